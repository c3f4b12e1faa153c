package com.tortenix.tfwhj.ad5;

public final class BuildConfig {
  public static final boolean DEBUG  = false;
}
