package com.mirafen.woshi.S_SiWangTieLu_OPPO_X;

@SuppressWarnings("ALL")
public final class BuildConfig {
  public static final String APPLICATION_ID = "com.yd.txkj.mi";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 10030;
  public static final String VERSION_NAME = "30.261016.147";
}
