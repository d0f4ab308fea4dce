package com.alletec.doris.entity;

/**
 * The ad technology an ad event or extension belongs to.
 */
public enum AdType {
  IMA_CSAI
}
