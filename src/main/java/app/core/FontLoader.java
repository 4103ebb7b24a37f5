/*
 * Loads the Noto Sans KR weights from the app's assets into one typeface field per weight, so
 * screens can share them through the static instance that FontProvider fills on first use. Each
 * public field that comes back null falls back to Typeface.DEFAULT, so callers can apply a field
 * without a null check.
 */
package app.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

public final class FontLoader {
  public static FontLoader instance;

  public Typeface black = null;
  public Typeface bold = null;
  public Typeface demiLight = null;
  public Typeface light = null;
  public Typeface medium = null;
  public Typeface regular = null;

  public FontLoader(Context ctx) {
    AssetManager manager = ctx.getAssets();

    // Paths are relative to the assets root, so each file must sit under assets/font/ with exactly
    // this name.
    this.black = Typeface.createFromAsset(manager, "font/NotoSansKR-Black.otf");
    this.bold = Typeface.createFromAsset(manager, "font/NotoSansKR-Bold.otf");
    this.demiLight = Typeface.createFromAsset(manager, "font/NotoSansKR-DemiLight.otf");
    this.light = Typeface.createFromAsset(manager, "font/NotoSansKR-Light.otf");
    this.medium = Typeface.createFromAsset(manager, "font/NotoSansKR-Medium.otf");
    this.regular = Typeface.createFromAsset(manager, "font/NotoSansKR-Regular.otf");

    Typeface thin = Typeface.createFromAsset(manager, "font/NotoSansKR-Thin.otf");

    if (black == null)
      black = Typeface.DEFAULT;

    if (bold == null)
      bold = Typeface.DEFAULT;

    if (demiLight == null)
      demiLight = Typeface.DEFAULT;

    if (light == null)
      light = Typeface.DEFAULT;

    if (medium == null)
      medium = Typeface.DEFAULT;

    if (regular == null)
      regular = Typeface.DEFAULT;

    if (thin == null)
      thin = Typeface.DEFAULT;
  }
}
