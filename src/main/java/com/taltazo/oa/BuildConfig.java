package com.taltazo.oa;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
