package com.alletec.doris.service;

import androidx.annotation.Nullable;

import com.alletec.doris.common.ad.pal.PalSdkService;

/**
 * The services shared by the player, its extensions and the UI. Any of them may be missing.
 */
public final class ServiceContainer {

  @Nullable private final QueueService queueService;
  @Nullable private final SourceResolverService sourceResolverService;

  private ServiceContainer(Builder b) {
    queueService = b.queueService;
    sourceResolverService = b.sourceResolverService;
  }

  @Nullable
  public QueueService getQueueService() {
    return queueService;
  }

  @Nullable
  public SourceResolverService getSourceResolverService() {
    return sourceResolverService;
  }

  public static final class Builder {
    private QueueService queueService;
    private SourceResolverService sourceResolverService;

    /** This and the next three are taken for their callers; nothing reads them from the container. */
    public Builder beaconService(@Nullable BeaconService beaconService) {
      return this;
    }

    public Builder localizationService(@Nullable LocalizationService localizationService) {
      return this;
    }

    public Builder palSdkService(@Nullable PalSdkService palSdkService) {
      return this;
    }

    public Builder pipService(@Nullable PictureInPictureService pipService) {
      return this;
    }

    public Builder queueService(@Nullable QueueService queueService) {
      this.queueService = queueService;
      return this;
    }

    public Builder sourceResolverService(@Nullable SourceResolverService sourceResolverService) {
      this.sourceResolverService = sourceResolverService;
      return this;
    }

    public ServiceContainer build() {
      return new ServiceContainer(this);
    }
  }
}
