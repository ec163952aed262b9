package com.fenterio.jalmelia;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
