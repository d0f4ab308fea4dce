/*
 * Client-side IMA ad settings: optional pre-roll and mid-roll ad tag URIs, fixed at construction.
 * As a Source.AdProperties, they can go wherever that marker type is accepted.
 */
package com.alletec.doris.entity;

import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * The ad tags of IMA client-side adverts.
 */
public final class ImaCsaiProperties implements Source.AdProperties {

  @Nullable public final Uri preRollAdTagUri;
  @Nullable public final Uri midRollAdTagUri;

  public ImaCsaiProperties(@Nullable Uri preRollAdTagUri, @Nullable Uri midRollAdTagUri) {
    this.preRollAdTagUri = preRollAdTagUri;
    this.midRollAdTagUri = midRollAdTagUri;
  }
}
