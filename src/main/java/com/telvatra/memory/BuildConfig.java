package com.telvatra.memory;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
