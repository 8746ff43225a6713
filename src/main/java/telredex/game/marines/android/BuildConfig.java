package telredex.game.marines.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ht.sjsb.mi";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.39";
  public static final int VERSION_CODE = 28;
}
