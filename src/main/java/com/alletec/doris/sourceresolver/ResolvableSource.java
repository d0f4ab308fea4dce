package com.alletec.doris.sourceresolver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

/**
 * Content to play, named by its id on the platform; a SourceResolverService turns it into a
 * playable Source.
 */
public final class ResolvableSource {

  private final String id;
  private final boolean isLive;
  private final long startFrom;
  private final List<WatchContext> watchContextList;

  private ResolvableSource(Builder builder) {
    id = builder.id;
    isLive = builder.isLive;
    startFrom = builder.startFrom;
    watchContextList = builder.watchContextList;
  }

  @NonNull
  public String getId() {
    return id;
  }

  public boolean isLive() {
    return isLive;
  }

  /**
   * The start position in milliseconds; a negative value means none (0 is the start).
   */
  public long getStartFrom() {
    return startFrom;
  }

  /**
   * The context the content is watched in: the first of the list, or null.
   */
  @Nullable
  public WatchContext getWatchContext() {
    return watchContextList.isEmpty() ? null : watchContextList.get(0);
  }

  public static final class Builder {
    private String id = "";
    private boolean isLive;
    private long startFrom = -1;
    private List<WatchContext> watchContextList = Collections.emptyList();

    public Builder() {}

    public Builder(@NonNull ResolvableSource source) {
      id = source.id;
      isLive = source.isLive;
      startFrom = source.startFrom;
      watchContextList = source.watchContextList;
    }

    public Builder setId(@NonNull String id) {
      this.id = id;
      return this;
    }

    public Builder setIsLive(boolean isLive) {
      this.isLive = isLive;
      return this;
    }

    public Builder setStartFrom(long startFrom) {
      this.startFrom = startFrom;
      return this;
    }

    @NonNull
    public List<WatchContext> getWatchContextList() {
      return watchContextList;
    }

    /**
     * Returns nothing, so that Kotlin can also assign it as the watchContextList property.
     */
    public void setWatchContextList(@NonNull List<WatchContext> watchContextList) {
      this.watchContextList = watchContextList;
    }

    public ResolvableSource build() {
      return new ResolvableSource(this);
    }
  }
}
