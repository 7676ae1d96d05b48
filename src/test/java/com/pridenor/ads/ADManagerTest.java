/*
 * Drives ADManager as Unity would and checks both what Unity receives and what is logged.
 * UnityPlayer.UnitySendMessage only logs under the tag "Unity", so unity() reads those lines back
 * and rebuilds each as "method value value…" for whole-sequence assertEquals. listener() reaches
 * the adapter's SDK listeners by reflection to fire callbacks only a user causes. ADManager and
 * the consent flag are static, so setUp resets them before each test.
 */
package com.pridenor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinPrivacySettings;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Each job of the plug-in, called on ADManager as Unity calls it, and the messages Unity receives.
 */
@RunWith(RobolectricTestRunner.class)
public class ADManagerTest {
    /**
     * One applovin entry. The blank second insert id gives the adapter a blank unit, whose load
     * fails with Ad_Error in the interstitial test, and video-2 gives a second rewarded unit.
     */
    private static final String CONFIG = "[{\"sdk\":\"applovin\",\"appkey\":\"key\",\"insert\":[\"inter-1\",\"\"],"
            + "\"video\":[\"video-1\",\"video-2\"],\"banner\":[\"banner-1\"],\"native\":[\"native-1\"]}]";
    private static final String TAG = "com.pridenor.ads.ApplovinAdapter ";
    /**
     * Init success as unity() renders it: method, msg, then the text, here the SDK callback's
     * name.
     */
    private static final String SUCCESS = "OnInitMessage InitSDK_Success applovin onSdkInitialized";

    private Activity activity;

    @Before
    public void setUp() {
        // The tests null m_activity before every Init meant to take effect; a second Init while it
        // is set keeps the first adapter and sends nothing.
        ADManager.m_activity = null;
        ADManager.m_adsList.clear();
        ADManager.SetDebug(false);
        ADManager.SetRunOnUiThread(false);
        // AppLovinSdkConfiguration reads this property; cleared, it reports UNKNOWN.
        System.clearProperty("applovin.consentDialogState");
        AppLovinPrivacySettings.setHasUserConsent(false, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowLog.clear();
    }

    /** What Unity received through the given method ("On" for all), the JSON's values after sdk. */
    private static List<String> unity(String method) throws JSONException {
        List<String> received = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (!item.msg.startsWith("PrideNorADS." + method)) {
                continue;
            }
            // A line reads "PrideNorADS.OnADMessage {json}", so the first space splits method from
            // message; e.g. an interstitial load becomes "OnADMessage Insert Ad_Loaded inter-1
            // StandIn".
            int space = item.msg.indexOf(' ');
            JSONObject message = new JSONObject(item.msg.substring(space + 1));
            StringBuilder line = new StringBuilder(item.msg.substring("PrideNorADS.".length(), space));
            Iterator<String> keys = message.keys();
            // sdk must come first and be applovin, so it is checked and left out; the other values
            // follow in the order PrideNorADMsgSender put them.
            assertEquals("sdk", keys.next());
            assertEquals("applovin", message.getString("sdk"));
            while (keys.hasNext()) {
                line.append(' ').append(message.getString(keys.next()));
            }
            received.add(line.toString());
        }
        return received;
    }

    private static List<String> logs(String tag) {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /** The listener that ApplovinAdapter gave the SDK's ad, to play what only a user does. */
    private static MaxAdListener listener(String ads, String adId) throws Exception {
        // ads names the adapter's map field (insertAds or videoAds), keyed by unit id; listener is
        // declared on MaxFullscreenAd, the superclass of both SDK ad classes.
        Field map = ApplovinAdapter.class.getDeclaredField(ads);
        map.setAccessible(true);
        Object ad = ((Map<?, ?>) map.get(ADManager.m_adsList.get("applovin"))).get(adId);
        Field listener = ad.getClass().getSuperclass().getDeclaredField("listener");
        listener.setAccessible(true);
        return (MaxAdListener) listener.get(ad);
    }

    @Test
    public void initStartsAnAdapterForApplovinAndGrantsConsent() throws Exception {
        ADManager.Init(activity, CONFIG);

        assertTrue(ADManager.m_adsList.get("applovin") instanceof ApplovinAdapter);
        assertEquals(Arrays.asList(SUCCESS), unity("On"));
        // Consent is granted during Init because the consent state is UNKNOWN, not APPLIES.
        assertTrue(AppLovinPrivacySettings.hasUserConsent(activity));
        assertFalse(logs("AppLovinSdk").contains("mediation debugger opened"));
    }

    @Test
    public void initRefusesAnEmptyListAMissingAppkeyAndASecondCall() throws Exception {
        for (String config : new String[] {"[]", "[{\"sdk\":\"applovin\"}]"}) {
            ADManager.m_activity = null;
            ADManager.Init(activity, config);
            assertTrue(config, ADManager.m_adsList.isEmpty());
        }
        assertTrue(logs("PrideNorADS").contains("sdklist is null or 0 elements!"));

        ADManager.m_activity = null;
        // Only the applovin entry becomes an adapter; the unknown sdk and the entry without sdk
        // add nothing.
        ADManager.Init(activity, "[{\"sdk\":\"unknown\",\"appkey\":\"key\"},{\"sdk\":\"applovin\"},{\"appkey\":\"key\"}]");
        assertEquals(Arrays.asList("applovin"), new ArrayList<String>(ADManager.m_adsList.keySet()));
        BaseADS first = ADManager.m_adsList.get("applovin");

        // m_activity is still set, so this Init keeps the first adapter, and unity() still holds
        // the one success from the Init before.
        ADManager.Init(activity, CONFIG);
        assertEquals(first, ADManager.m_adsList.get("applovin"));
        assertEquals(Arrays.asList(SUCCESS), unity("On"));
    }

    @Test
    public void gdprConsentWaitsForAcceptGdprOnlyWhereItApplies() throws Exception {
        System.setProperty("applovin.consentDialogState", "APPLIES");
        ADManager.Init(activity, CONFIG);
        assertEquals(Arrays.asList("OnInitMessage InitSDK_GDPR applovin InitSDK_GDPR", SUCCESS), unity("On"));
        assertFalse(AppLovinPrivacySettings.hasUserConsent(activity));
        ADManager.AcceptGdpr();
        assertTrue(AppLovinPrivacySettings.hasUserConsent(activity));

        setUp();
        System.setProperty("applovin.consentDialogState", "DOES_NOT_APPLY");
        ADManager.Init(activity, CONFIG);
        assertEquals(Arrays.asList(SUCCESS), unity("On"));
        assertTrue(AppLovinPrivacySettings.hasUserConsent(activity));
    }

    @Test
    public void debugOpensTheMediationDebuggerOnceTheSdkStarted() {
        ADManager.SetDebug(true);
        assertTrue(ADManager.IsDebug());
        ADManager.Init(activity, CONFIG);
        assertEquals(Arrays.asList("initialized, mediation provider max", "mediation debugger opened"), logs("AppLovinSdk"));
    }

    @Test
    public void runOnUiThreadRunsInitAndLaterCallsOnTheUiThread() throws Exception {
        ADManager.SetRunOnUiThread(true);
        Thread unityThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ADManager.Init(activity, CONFIG);
                ADManager.LoadInterstitial("applovin", "inter-1");
            }
        });
        unityThread.start();
        unityThread.join();
        assertTrue(unity("On").isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(SUCCESS, "OnADMessage Insert Ad_Loaded inter-1 StandIn"), unity("On"));
    }

    @Test
    public void interstitialReportsLoadShowCloseClickAndErrors() throws Exception {
        ADManager.Init(activity, CONFIG);
        ADManager.LoadInterstitial("applovin", "inter-1");
        // A repeat load while the unit is ready reports Ad_Loaded with network "none".
        ADManager.LoadInterstitial("applovin", "inter-1");
        ADManager.ShowInterstitial("applovin", "inter-1");
        // The second show finds the unit no longer ready, so it only logs "not ready"; revenue
        // goes to OnADRevenueMessage and is filtered out here.
        ADManager.ShowInterstitial("applovin", "inter-1");
        // An id not in the config only logs "is not in map" and sends Unity nothing.
        ADManager.LoadInterstitial("applovin", "inter-9");
        // The blank unit's load fails, so Unity gets Ad_Error with an empty unit id and network
        // "none".
        ADManager.LoadInterstitial("applovin", "");
        // Clicks come only from a user, so the SDK listener is called directly.
        listener("insertAds", "inter-1").onAdClicked(new MaxAd("inter-1", MaxAdFormat.INTERSTITIAL));

        assertEquals(Arrays.asList(
                "OnADMessage Insert Ad_Loaded inter-1 StandIn",
                "OnADMessage Insert Ad_Loaded inter-1 none",
                "OnADMessage Insert Ad_Played inter-1 StandIn",
                "OnADMessage Insert Ad_Cancel inter-1 StandIn",
                "OnADMessage Insert Ad_Error  none",
                "OnADMessage Insert Ad_Click inter-1 StandIn"), unity("OnADMessage"));
        assertTrue(logs("PrideNorADS").contains("applovin interstitialAd inter-1not ready"));
        assertTrue(logs("PrideNorADS").contains("applovin interstitialAd inter-9is not in map"));
    }

    @Test
    public void rewardedVideoSendsTheRewardBeforeTheClose() throws Exception {
        ADManager.Init(activity, CONFIG);
        ADManager.LoadVideo("applovin", "video-1");
        ADManager.ShowRewardVideo("applovin", "video-1");

        assertEquals(Arrays.asList(
                "OnADMessage Video Ad_Loaded video-1 StandIn",
                "OnADMessage Video Ad_Played video-1 StandIn",
                "OnADMessage Video Ad_VideoReward video-1 StandIn",
                "OnADMessage Video Ad_Cancel video-1 StandIn"), unity("OnADMessage"));
    }

    @Test
    public void rewardIsSentOnlyForTheRewardedUnitAndOnlyOnce() throws Exception {
        ADManager.Init(activity, CONFIG);
        MaxRewardedAdListener listener = (MaxRewardedAdListener) listener("videoAds", "video-1");
        MaxAd one = new MaxAd("video-1", MaxAdFormat.REWARDED);
        listener.onAdHidden(one);
        listener.onUserRewarded(one, new MaxReward());
        // video-1's reward is not sent when video-2 hides, and it is dropped: the later video-1
        // hide also sends only Ad_Cancel.
        listener.onAdHidden(new MaxAd("video-2", MaxAdFormat.REWARDED));
        listener.onAdHidden(one);

        assertEquals(Arrays.asList(
                "OnADMessage Video Ad_Cancel video-1 StandIn",
                "OnADMessage Video Ad_Cancel video-2 StandIn",
                "OnADMessage Video Ad_Cancel video-1 StandIn"), unity("OnADMessage"));
    }

    @Test
    public void eachPaidImpressionSendsItsSevenRevenueFields() throws Exception {
        // Under the French locale, the country code is FR, and revenue still shows a dot, so the
        // value is written without the locale's decimal comma.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.FRANCE);
        try {
            ADManager.Init(activity, CONFIG);
            ADManager.LoadInterstitial("applovin", "inter-1");
            ADManager.ShowInterstitial("applovin", "inter-1");
            ADManager.LoadVideo("applovin", "video-2");
            ADManager.ShowRewardVideo("applovin", "video-2");
        } finally {
            Locale.setDefault(locale);
        }

        // The seven "&"-joined fields: revenue, country, network, unit id, format label,
        // placement, creative id.
        assertEquals(Arrays.asList(
                "OnADRevenueMessage Ad_Revenue 0.0015&FR&StandIn&inter-1&INTER&default&inter-1-creative",
                "OnADRevenueMessage Ad_Revenue 0.0015&FR&StandIn&video-2&REWARDED&default&video-2-creative"),
                unity("OnADRevenueMessage"));
    }

    @Test
    public void bannerAndNativeCallsOnlyLogForARegisteredSdk() throws Exception {
        ADManager.Init(activity, CONFIG);
        ShadowLog.clear();
        for (String sdk : new String[] {"applovin", "admob"}) {
            ADManager.LoadBanner(sdk);
            ADManager.ShowBanner(sdk);
            ADManager.HideBanner(sdk);
            ADManager.LoadNative(sdk);
            ADManager.ShowNative(sdk);
            ADManager.HideNative(sdk);
        }

        assertEquals(Arrays.asList(TAG + "try LoadBanner:banner-1", TAG + "ShowBanner:banner-1",
                TAG + "HideBanner:banner-1", TAG + "try LoadNative:native-1", TAG + "ShowNative:native-1",
                TAG + "HideNative:native-1"), logs("PrideNorADS"));
        assertTrue(unity("On").isEmpty());
    }

    @Test
    public void lifecycleCallsReachTheRegisteredAdapter() {
        ADManager.Init(activity, CONFIG);
        ShadowLog.clear();
        ADManager.onPause();
        ADManager.onResume();
        ADManager.onDestory();

        assertEquals(Arrays.asList(TAG + "onPause", TAG + "onResume", TAG + "onDestory"), logs("PrideNorADS"));
    }
}
