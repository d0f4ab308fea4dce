package com.alletec.doris.service;

import androidx.annotation.NonNull;

import com.alletec.doris.entity.Source;
import com.alletec.doris.sourceresolver.ResolvableSource;
import com.alletec.doris.sourceresolver.data.ContentData;

/**
 * Turns a {@link ResolvableSource} into a playable {@link Source} and its {@link ContentData}.
 */
public interface SourceResolverService {

  /**
   * Called once, on the main thread.
   */
  interface Callback {
    void onResolved(@NonNull Source source, @NonNull ContentData contentData);

    void onError(@NonNull Throwable error);
  }

  void resolve(@NonNull ResolvableSource source, @NonNull Callback callback);
}
