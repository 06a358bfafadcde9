package com.evnetro.ethiopian.calendar;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
    public final static boolean DEBUG = true;
}
