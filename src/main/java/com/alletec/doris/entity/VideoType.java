package com.alletec.doris.entity;

/**
 * Whether the content is on demand or live.
 */
public enum VideoType {
  VOD,
  LIVE
}
