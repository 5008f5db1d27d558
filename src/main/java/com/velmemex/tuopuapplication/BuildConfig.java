package com.velmemex.tuopuapplication;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
