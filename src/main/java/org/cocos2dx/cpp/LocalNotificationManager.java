/*
 * Declares static notification entry points whose bodies are empty, with getPendingIntent
 * returning null.
 */
package org.cocos2dx.cpp;

import android.app.PendingIntent;
import android.content.Context;

public class LocalNotificationManager {
    static int JOB = 0;

    private static PendingIntent getPendingIntent(String s) {
        return null;
    }

    public static void schedule(int id, String title, String body) {

    }

    public static void cancelAll() {

    }

    public static void askPermissions() {

    }

    public static void show(Context context, String message) {

    }

}
