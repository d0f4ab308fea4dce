package com.alletec.doris.entity;

import androidx.annotation.NonNull;

/**
 * An ad event; the extension that raises it tags it with its {@link AdType}.
 */
public class DorisAdEvent {

  private AdType adType;

  public AdType getAdType() {
    return adType;
  }

  public void setAdType(AdType adType) {
    this.adType = adType;
  }

  @NonNull
  @Override
  public String toString() {
    return getClass().getSimpleName() + "(adType=" + adType + ")";
  }
}
