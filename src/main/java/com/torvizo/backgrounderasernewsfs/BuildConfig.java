package com.torvizo.backgrounderasernewsfs;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
