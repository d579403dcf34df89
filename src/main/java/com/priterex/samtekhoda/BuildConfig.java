package com.priterex.samtekhoda;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
