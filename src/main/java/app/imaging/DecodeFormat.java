package app.imaging;

/**
 * Preferred pixel format for decoded images.
 */
public enum DecodeFormat {
  PREFER_ARGB_8888,

  /**
   * Still a valid constant, so any switch over this enum must keep handling it.
   */
  @Deprecated
  PREFER_ARGB_8888_DISALLOW_HARDWARE,

  PREFER_RGB_565
}
