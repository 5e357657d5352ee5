package app.norvator.tv.norvator.ds;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "app.norvator.tv.norvator.ds";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "appPlatform";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Fields from the variant
  public static final String API_ASPX_WITH_METHOD = "capi.aspx?z=";
}
