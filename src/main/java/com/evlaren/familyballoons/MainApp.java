/*
 * Application class that installs MultiDex when its base context is attached and stores itself in
 * a static field in onCreate, so getInstance and getAppContext work only once onCreate has run.
 */
package com.evlaren.familyballoons;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

public class MainApp extends MultiDexApplication {
    private static MainApp instance;

    public static MainApp getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        // Before onCreate sets instance this throws a NullPointerException.
        return instance.getApplicationContext();
    }

    @Override
    protected void attachBaseContext(Context base){
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate(){
        super.onCreate();
        instance = this;
    }
}
