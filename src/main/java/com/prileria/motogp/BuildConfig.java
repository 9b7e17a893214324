package com.prileria.motogp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
