package com.example.dmoanalyticsunity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
