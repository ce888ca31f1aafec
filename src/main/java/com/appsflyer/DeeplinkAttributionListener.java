/*
 * Merges incoming attribution values into the map passed in, saves the merged map as JSON under
 * "deeplinkAttribution" while the weakly held context survives, then hands it to AppsFlyerLib; on
 * error it saves the current map and forwards the message.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class DeeplinkAttributionListener implements s.c {
    private AppsFlyerLib appsFlyerLib;
    private Map attributionData;
    private WeakReference contextRef;

    DeeplinkAttributionListener(AppsFlyerLib appsFlyerLib, Map attributionData, WeakReference contextRef) {
        this.appsFlyerLib = appsFlyerLib;
        this.attributionData = attributionData;
        this.contextRef = contextRef;
    }

    // Stores the attribution data as JSON while the context is still alive.
    private void persistDeeplinkAttribution(Map<String, String> map) {
        // The context may already be collected; then nothing is saved.
        if (contextRef.get() != null) {
            String json = new JSONObject(map).toString();
            AppsFlyerLib.access$3900((Context) contextRef.get(), "deeplinkAttribution", json);
        }
    }

    @Override
    public final void ˊ(Map<String, String> attributionData) {
        // Incoming values replace equal keys in place, so {a=1} merged with {a=2,b=3} gives
        // {a=2,b=3}.
        for (String key : attributionData.keySet()) {
            this.attributionData.put(key, attributionData.get(key));
        }
        persistDeeplinkAttribution(this.attributionData);
        AppsFlyerLib.access$5600(this.attributionData);
    }

    @Override
    public final void ˎ(String error) {
        // When this static field is null, the error is dropped and nothing is saved.
        if (AppsFlyerLib.ˏॱ != null) {
            persistDeeplinkAttribution(this.attributionData);
            AppsFlyerLib.ˏॱ.onAttributionFailure(error);
        }
    }
}
