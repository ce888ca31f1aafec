package org.cocos2dx.cpp;

import android.app.Application;

/**
 * Application subclass whose onCreate only calls the superclass and whose other method does
 * nothing.
 */
public class NinjaDashApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void initialiseDeltaAndAppsFlyer() {

    }

}
