package nl.wellaria.android.cavmctl;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "nl.wellaria.android.cavmctl";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prodStick";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
