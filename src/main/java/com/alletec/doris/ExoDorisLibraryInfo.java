package com.alletec.doris;

import androidx.media3.common.util.Log;

/**
 * Information about the ExoDoris library.
 */
public final class ExoDorisLibraryInfo {

  /**
   * Log tag, also used for errors while reading version values.
   */
  public static final String TAG = "ExoDoris";

  private String version;
  private int versionCode;

  /**
   * Version name and code are copied from the generated BuildConfig.
   */
  public ExoDorisLibraryInfo() {
    try {
      this.version = BuildConfig.RELEASE_VERSION_NAME;
      this.versionCode = BuildConfig.RELEASE_VERSION_CODE;
    } catch (Exception e) {
      Log.e(TAG, e.getMessage());
    }
  }

  /**
   * @return the version name
   */
  public String getVersion() {
    return this.version;
  }

  /**
   * @return the version code
   */
  public int getVersionCode() {
    return this.versionCode;
  }
}
