package cn.dradelin.tw;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
