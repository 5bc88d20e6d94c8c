package com.talnora.bombme;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
