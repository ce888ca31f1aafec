// Stand-in for the consent SDK's consent information (com.google.android.ump): each update succeeds
// unless a test's own call made the next one fail.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private static FormError nextUpdateError;

    // Test hook
    public static void failNextUpdate(int errorCode, String message) {
        nextUpdateError = new FormError(errorCode, message);
    }

    /**
     * Ignores the activity and parameters and contacts no consent server, unlike the SDK; only a
     * failNextUpdate call makes it fail.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        FormError error = nextUpdateError;
        nextUpdateError = null;
        UserMessagingPlatform.post(() -> {
            if (error != null) {
                failureListener.onConsentInfoUpdateFailure(error);
            }
            else {
                successListener.onConsentInfoUpdateSuccess();
            }
        });
    }
}
