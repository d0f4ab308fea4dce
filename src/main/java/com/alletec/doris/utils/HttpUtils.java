/*
 * Builds a user-agent string from a given version, the device's Android release and the calling
 * app's package name.
 */
package com.alletec.doris.utils;

import android.content.Context;
import android.os.Build;

/**
 * HTTP helpers.
 */
public final class HttpUtils {

  /**
   * Holds only static helpers.
   */
  private HttpUtils() {}

  /**
   * For example "ExoDoris/5.5.5-2 (Linux; Android 15) com.example.app".
   */
  public static String getDorisUserAgent(Context context, String version) {
    return "ExoDoris/" + version + " (Linux; Android " + Build.VERSION.RELEASE + ") "
        + context.getPackageName();
  }
}
