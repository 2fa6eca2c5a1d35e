package cn.com.fenvolio.cutfabricswatch;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "cn.com.fenvolio.cutfabricswatch";
  public static final String BUILD_TYPE = "release";
  public static final String MODULEID = "STK.CutFabricSwatch";
  public static final String API_BASE_URL = "https://app.example/api/";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "1.12.20211027";
}
