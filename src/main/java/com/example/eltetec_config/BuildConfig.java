package com.example.eltetec_config;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
