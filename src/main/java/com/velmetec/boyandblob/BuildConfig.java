package com.velmetec.boyandblob;

// Fields from default config.
public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean(null);
}
