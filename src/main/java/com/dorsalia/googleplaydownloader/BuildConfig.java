package com.dorsalia.googleplaydownloader;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
