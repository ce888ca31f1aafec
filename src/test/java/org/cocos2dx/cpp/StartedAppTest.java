package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/**
 * Starts the app as a launcher would, from the launcher intent that the package manager resolves,
 * and plays the native game's part through ShadowBridge.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StartedAppTest {
    protected ActivityController<? extends Activity> controller;

    // Each test is a new start of the process, so the project's singletons begin anew.
    @Before
    public void startNewProcess() throws Exception {
        ReflectionHelpers.setStaticField(IAPAndroid.class, "instance", null);
        ReflectionHelpers.setStaticField(AnalyticsAndroid.class, "instance", null);
        startApp();
    }

    protected void startApp() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        controller = Robolectric.buildActivity(launcher, launch).setup();
        idle();
        ShadowBridge.calls.clear();
    }

    @After
    public void stopApp() {
        controller.destroy();
        idle();
        BillingClient.resetStore();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static List<Object> call(Object... nameAndArguments) {
        return Arrays.asList(nameAndArguments);
    }
}
