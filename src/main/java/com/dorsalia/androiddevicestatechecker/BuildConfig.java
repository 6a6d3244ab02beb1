package com.dorsalia.androiddevicestatechecker;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
