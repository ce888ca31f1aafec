// Stand-in for Google Mobile Ads' initialization status (com.google.android.gms.ads.initialization).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
