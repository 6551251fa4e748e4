package com.dravevel.android.shunanzhuhai;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
