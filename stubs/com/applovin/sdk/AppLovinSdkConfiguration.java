// Stand-in for the AppLovin MAX SDK's configuration: the system property
// applovin.consentDialogState (UNKNOWN, APPLIES, DOES_NOT_APPLY) places the user inside or outside
// the GDPR region; UNKNOWN when unset.
package com.applovin.sdk;

import java.util.Locale;

public class AppLovinSdkConfiguration {
    public enum ConsentDialogState { UNKNOWN, APPLIES, DOES_NOT_APPLY }

    public ConsentDialogState getConsentDialogState() {
        return ConsentDialogState.valueOf(System.getProperty("applovin.consentDialogState", "UNKNOWN"));
    }

    public String getCountryCode() {
        // Read from the default locale here; the real SDK reports the country it determined for
        // the user.
        return Locale.getDefault().getCountry();
    }
}
