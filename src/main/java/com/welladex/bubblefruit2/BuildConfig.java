package com.welladex.bubblefruit2;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
