package com.allatia.glass;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
