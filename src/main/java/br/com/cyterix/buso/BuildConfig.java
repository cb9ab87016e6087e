package br.com.cyterix.buso;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "br.com.cyterix.buso";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "3.0.0";
  public static final String SINGLE_CITY = null;
  public static final String HOST_BUSO_SERVER = System.getProperty("buso.server", "http://transit-server.example/busoserver/api/v1/");
  public static final String INFOBUS_API_VERSION = "v2";
  public static final boolean IGNORE_GPS_USE_CITY_CENTER = false;
  public static final String DEVELOPER_GOOGLE_PLACES_KEY = "YOUR_GOOGLE_PLACES_API_KEY";
  public static final String GOOGLE_API_HOST = System.getProperty("google.api.host", "http://maps.googleapis.com/");
  public static final String VIDEO_THUMBNAIL_HOST = System.getProperty("video.thumbnail.host", "http://img.youtube.com/");
}
