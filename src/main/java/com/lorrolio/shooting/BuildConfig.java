package com.lorrolio.shooting;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
