/*
 * A multidex Application that, while its base context is attached, records the device class and a
 * shortened model name into AppConfig fields.
 */
package com.brabezo.vena_talk.core;

import android.content.Context;
import android.os.Build;

import app.core.AppConfig;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

public class GlobalApplication extends MultiDexApplication {
    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        // If anything in this block throws, both AppConfig fields keep their earlier values.
        try {
            // Masking screenLayout with 15 keeps Android's screen size bits; large (3) and xlarge
            // (4) give Tablet, and every other size, including undefined, gives Phone.
            AppConfig.deviceType = (getResources().getConfiguration().screenLayout & 15) == 3 || (getResources().getConfiguration().screenLayout & 15) == 4 ? "Tablet" : "Phone";
            String model = Build.MODEL;
            try {
                // A model longer than 10 characters is cut to its first 9, so a 12-character name
                // becomes 9 characters; a name of exactly 10 is kept whole.
                if (model.length() > 10) {
                    model = model.substring(0, 9);
                }
            } catch (Exception e) {
            }
            AppConfig.deviceModel = model;
        } catch (Exception e2) {
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
    }
}
