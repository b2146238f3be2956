package com.evlaren.familyballoons;

import android.content.Context;

import c.j.a;
import c.j.b_2;

/**
 * instance is set only in onCreate, so getInstance returns null before then.
 */
public class MainApp extends b_2 {
    private static MainApp instance;

    public static MainApp getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base){
        super.attachBaseContext(base);
        a.l(this);
    }

    @Override
    public void onCreate(){
        super.onCreate();
        instance = this;
    }
}
