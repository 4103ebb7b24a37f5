/*
 * Wraps the private SharedPreferences file named config behind a lazily created singleton, with
 * typed put and get methods plus the stored app country and language. Writes go through commit, so
 * each put finishes its disk write before returning; getInt, getBoolean and putString swallow
 * exceptions, falling back to the default or skipping the write.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public final class PrefsHelper {
  public static PrefsHelper instance = null;

  public SharedPreferences prefs = null;

  public PrefsHelper(Context ctx) {
    // Reading this makes sure AppConfig has been initialised
    String configFile = AppConfig.configFile;
    this.prefs = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
  }

  /**
   * The context passed on later calls is ignored once the instance exists.
   */
  public static PrefsHelper getInstance(Context ctx) {
    if (PrefsHelper.instance == null)
      PrefsHelper.instance = new PrefsHelper(ctx);

    return PrefsHelper.instance;
  }

  public void putInt(String name, int value) {
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.putInt(name, value);
    editor.commit();
  }

  public void putString(String name, String value) {
    try {
      SharedPreferences.Editor editor = this.prefs.edit();
      editor.putString(name, value);
      editor.commit();
    } catch (Exception ignored) {
      // ignored
    }
  }

  public void putBoolean(String name, boolean value) {
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.putBoolean(name, value);
    editor.commit();
  }

  public int getInt(String name, int defaultValue) {
    int i = defaultValue;

    try {
      i = this.prefs.getInt(name, defaultValue);
    } catch (Exception ignored) {
      // ignored
    }

    return i;
  }

  /**
   * Unlike getInt and getBoolean, a value stored under this name with another type throws
   * ClassCastException here instead of yielding the default.
   */
  public String getString(String name, String defaultValue) {
    return this.prefs.getString(name, defaultValue);
  }

  public boolean getBoolean(String name, boolean defaultValue) {
    boolean booleanData = defaultValue;

    try {
      booleanData = this.prefs.getBoolean(name, defaultValue);
    } catch (Exception ignored) {
      // ignored
    }

    return booleanData;
  }

  public String getCountry() {
    // Falls back to KOREA, matching the initial AppConfig.countryCode; the language default is
    // empty.
    return this.getString("AppCountry", "KOREA");
  }

  public String getLanguage() {
    return this.getString("AppLanguage", "");
  }

  public void setCountry(String pCountry) {
    Log.i("", "setCountry : " + pCountry);
    this.putString("AppCountry", pCountry);
  }

  public void setLanguage(String pLanguage) {
    Log.i("", "setLanguage : " + pLanguage);
    this.putString("AppLanguage", pLanguage);
  }
}
