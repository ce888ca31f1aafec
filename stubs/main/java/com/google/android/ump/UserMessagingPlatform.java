// Stand-in for Google's consent SDK (UMP, com.google.android.ump, not served by any registry here):
// no form is ever required, so none is shown, unless a test's own call made the next one fail.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    private static FormError nextFormError;

    // Test hook
    public static void failNextForm(int errorCode, String message) {
        nextFormError = new FormError(errorCode, message);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation();
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        FormError error = nextFormError;
        nextFormError = null;
        post(() -> listener.onConsentFormDismissed(error));
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
