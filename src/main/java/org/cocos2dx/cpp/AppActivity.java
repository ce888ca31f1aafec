/*
 * Game activity that, once created, publishes itself as Bridge.activity and tells the IAP
 * singleton before it is destroyed.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bridge.activity = this;
    }

    @Override
    protected void onDestroy() {
        IAPAndroid.getInstance().appDestroyed();
        super.onDestroy();
    }
}
