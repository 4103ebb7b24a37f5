/*
 * Creates the shared FontLoader once, on the first FontProvider construction, and exposes bold and
 * medium typefaces through static getters that return Typeface.DEFAULT until a provider has been
 * built.
 */
package app.core;

import android.content.Context;
import android.graphics.Typeface;

public final class FontProvider {
  public static FontLoader loader;

  public FontProvider(Context ctx) {
    if (FontLoader.instance == null)
      FontLoader.instance = new FontLoader(ctx);

    FontProvider.loader = FontLoader.instance;
  }

  public static Typeface getBoldTypeface() {
    if (loader != null)
      return loader.bold;

    return Typeface.DEFAULT;
  }

  public static Typeface getMediumTypeface() {
    if (loader != null)
      return loader.medium;

    return Typeface.DEFAULT;
  }
}
