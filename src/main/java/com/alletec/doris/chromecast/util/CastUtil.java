package com.alletec.doris.chromecast.util;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.gms.cast.framework.CastContext;

public final class CastUtil {

  private CastUtil() {}

  /**
   * The shared CastContext, or null where Cast is not available.
   */
  @Nullable
  public static CastContext obtainCastContext(Context context) {
    try {
      return CastContext.getSharedInstance(context);
    } catch (RuntimeException e) {
      return null;
    }
  }
}
