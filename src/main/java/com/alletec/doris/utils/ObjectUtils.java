package com.alletec.doris.utils;

import androidx.annotation.Nullable;

/**
 * Object helpers.
 */
public final class ObjectUtils {

  private ObjectUtils() {}

  /**
   * Null-safe equals: two nulls are equal.
   */
  public static boolean areEqual(@Nullable Object a, @Nullable Object b) {
    return a == null ? b == null : a.equals(b);
  }
}
