package com.evverio.englishburmesdictionary;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
