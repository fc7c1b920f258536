package com.belriria.jincaozhongyi;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
