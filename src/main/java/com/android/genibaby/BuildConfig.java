package com.android.genibaby;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
