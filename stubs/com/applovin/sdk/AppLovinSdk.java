// Stand-in for the AppLovin MAX SDK, which the game brings: only the members that ApplovinAdapter
// calls. It shows no ads and reaches no server.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;
    private final AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration();
    private String mediationProvider;

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    /** Calls back at once, on the caller's thread. */
    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        AppLovinSdk sdk = getInstance(context);
        Log.d("AppLovinSdk", "initialized, mediation provider " + sdk.mediationProvider);
        listener.onSdkInitialized(sdk.configuration);
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    public void showMediationDebugger() {
        // Only logs here; the real SDK opens its mediation debugger screen.
        Log.d("AppLovinSdk", "mediation debugger opened");
    }
}
