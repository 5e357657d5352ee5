package app.norvator.tv.norvator;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "nl.wellaria.vbr";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "vaibr";
  public static final int VERSION_CODE = 1534761998;
  public static final String VERSION_NAME = "4.7.1-60cb325-201808201046";
  public static final boolean DEVELOPMENT = false;
  public static final boolean GZIP_DISABLE = false;
}
