/*
 * Wraps AppLovin MAX interstitial and rewarded ads behind the BaseADS interface and reports load,
 * display, click, close, error and revenue events to Unity through PrideNorADMsgSender. Init
 * stores the activity, sets the privacy flags and starts the SDK. Only the SDK's completion
 * callback builds one ad object per configured id, so Load and Show calls made before that find an
 * empty map. Each ad object gets a revenue listener and an event listener that turn callbacks into
 * typed messages. The rewarded listener shares the rewardId field across callbacks, so a reward
 * granted during playback reaches Unity only when the ad is closed.
 */
package com.pridenor.ads;

import android.app.Activity;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges AppLovin MAX interstitial and rewarded ads to Unity. Each SDK callback becomes a message
 * through PrideNorADMsgSender.
 */
public class ApplovinAdapter extends BaseADS {
    /**
     * Passed as the first argument of every message this class sends, so Unity can tell which
     * network sent it; it also prefixes the log lines.
     */
    public String sdk = "applovin";

    /**
     * Activity saved by Init. The ad constructors, the revenue listeners and AcceptGdpr read this
     * field, not a method argument.
     */
    private Activity mAcitvity;
    /**
     * Interstitial objects keyed by ad unit id, filled once by InitInsertAds. A duplicate id in
     * the config replaces the earlier entry.
     */
    private HashMap<String, MaxInterstitialAd> insertAds = new HashMap<String, MaxInterstitialAd>();
    /**
     * Rewarded objects keyed by ad unit id, filled by InitVideoAds under the same rules.
     */
    private HashMap<String, MaxRewardedAd> videoAds = new HashMap<String, MaxRewardedAd>();

    /**
     * Creates and wires one MaxInterstitialAd per entry of interstitialIds. It does not load them;
     * loading waits for LoadInterstitial.
     */
    private void InitInsertAds() {
        for (int i = 0; i < interstitialIds.length(); i++) {
            String adId = "";
            try {
                adId = interstitialIds.getString(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MaxInterstitialAd interstitialAd = new MaxInterstitialAd(adId, mAcitvity);
            interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    // ad.getRevenue() 获取此次展示的预估价值
                    double revenue = ad.getRevenue();
                    // The country code is read from the SDK configuration obtained at
                    // initialization, not from the ad.
                    String countryCode = AppLovinSdk.getInstance(mAcitvity).getConfiguration().getCountryCode();
                    // 此次展示的 adapter 网络
                    String networkName = ad.getNetworkName();
                    // 此次展示的广告位 ID
                    String adUnitId = ad.getAdUnitId();
                    // 此次展示的广告类型
                    MaxAdFormat adFormat = ad.getFormat();
                    // 此次展示的 placement
                    String placement = ad.getPlacement();
                    // 此次展示的 creative id
                    String creativeId = ad.getCreativeId();
                    Log.d("PrideNorADS", String.format("onAdRevenuePaid Revenue %f countryCode %s networkName %s adUnitId %s adFormat %s placement %s creativeId %s", revenue, countryCode, networkName, adUnitId, adFormat.getLabel(), placement, creativeId));
                    // Fields are joined with & in a fixed order that the Unity side must split the
                    // same way: revenue, country code, network, ad unit id, format label,
                    // placement, creative id. For example, revenue 0.5, country X and the other
                    // fields A to E give 0.5&X&A&B&C&D&E. A null field appears as the text null.
                    String value=revenue+"&"+countryCode+"&"+networkName+"&"+adUnitId+"&"+adFormat.getLabel()+"&"+placement+"&"+creativeId;
                    PrideNorADMsgSender.SendADRevenueMessageToUnity(sdk, ADMessage.Ad_Revenue, value);
                }
            });

            // Each listener event maps one to one onto a message of type Insert. The unit id and
            // network name identify the impression on the Unity side.
            interstitialAd.setListener(new MaxAdListener() {

                @Override
                public void onAdLoaded(final MaxAd ad) {
                    Log.d("PrideNorADS", sdk + " onAdLoaded");
                    PrideNorADMsgSender.SendADMessageToUnity( sdk,AdType.Insert, ADMessage.Ad_Loaded, ad.getAdUnitId(),ad.getNetworkName() );
                }

                @Override
                public void onAdDisplayed(final MaxAd ad) {
                    Log.d("PrideNorADS", sdk + " onAdDisplayed");
                    PrideNorADMsgSender.SendADMessageToUnity( sdk,AdType.Insert, ADMessage.Ad_Played, ad.getAdUnitId(),ad.getNetworkName() );
                    //广告被播
                }

                // Closing is reported as Ad_Cancel. No reload is started here, so another
                // LoadInterstitial call is needed before the next show.
                @Override
                public void onAdHidden(final MaxAd ad) {
                    Log.d("PrideNorADS", sdk + " onAdHidden");
                    //广告被关闭
                    PrideNorADMsgSender.SendADMessageToUnity( sdk,AdType.Insert, ADMessage.Ad_Cancel, ad.getAdUnitId(),ad.getNetworkName() );
                }

                @Override
                public void onAdClicked(final MaxAd ad) {
                    Log.d("PrideNorADS", sdk + " onAdClicked");
                    PrideNorADMsgSender.SendADMessageToUnity( sdk,AdType.Insert, ADMessage.Ad_Click, ad.getAdUnitId(), ad.getNetworkName() );
                    //广告被点击
                }

                // A load failure has no MaxAd, so the unit id comes from the callback argument and
                // the network is sent as none. The error code only goes to the log.
                @Override
                public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                    Log.d("PrideNorADS", sdk + " onAdLoadFailed:"+adUnitId+":"+error.getCode());
                    PrideNorADMsgSender.SendADMessageToUnity( sdk,AdType.Insert, ADMessage.Ad_Error, adUnitId,"none" );
                    //广告加载失败
                }

                // A display failure sends the same Ad_Error message as a load failure, so Unity
                // cannot tell the two apart from this message alone.
                @Override
                public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                    Log.d("PrideNorADS", sdk + " onAdDisplayFailed:"+ad.getAdUnitId()+":"+error.getCode());
                    PrideNorADMsgSender.SendADMessageToUnity( sdk,AdType.Insert, ADMessage.Ad_Error, ad.getAdUnitId(),"none" );
                    //广告加载完成,但是显示广告时失败
                }
            });

            insertAds.put(adId, interstitialAd);
        }
    }

    /**
     * Same wiring as InitInsertAds, for rewarded ads obtained through MaxRewardedAd.getInstance.
     * It adds reward bookkeeping shared between onUserRewarded and onAdHidden.
     */
    private void InitVideoAds() {
        for (int i = 0; i < videoIds.length(); i++) {
            String adId = "";
            try {
                adId = videoIds.getString(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MaxRewardedAd rewardedAd = MaxRewardedAd.getInstance(adId, mAcitvity);
            rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    // ad.getRevenue() 获取此次展示的预估价值
                    double revenue = ad.getRevenue();
                    String countryCode = AppLovinSdk.getInstance(mAcitvity).getConfiguration().getCountryCode();
                    // 此次展示的 adapter 网络
                    String networkName = ad.getNetworkName();
                    // 此次展示的广告位 ID
                    String adUnitId = ad.getAdUnitId();
                    // 此次展示的广告类型
                    MaxAdFormat adFormat = ad.getFormat();
                    // 此次展示的 placement
                    String placement = ad.getPlacement();
                    // 此次展示的 creative id
                    String creativeId = ad.getCreativeId();
                    Log.d("PrideNorADS", String.format("onAdRevenuePaid Revenue %f countryCode %s networkName %s adUnitId %s adFormat %s placement %s creativeId %s", revenue, countryCode, networkName, adUnitId, adFormat.getLabel(), placement, creativeId));
                    String value=revenue+"&"+countryCode+"&"+networkName+"&"+adUnitId+"&"+adFormat.getLabel()+"&"+placement+"&"+creativeId;
                    PrideNorADMsgSender.SendADRevenueMessageToUnity(sdk, ADMessage.Ad_Revenue, value);
                }
            });
            rewardedAd.setListener(new MaxRewardedAdListener() {

                @Override
                public void onAdLoaded(final MaxAd ad) {
                    Log.d("PrideNorADS", sdk + " onAdLoaded");
                    PrideNorADMsgSender.SendADMessageToUnity( sdk,AdType.Video, ADMessage.Ad_Loaded, ad.getAdUnitId(),ad.getNetworkName() );
                }

                @Override
                public void onAdDisplayed(final MaxAd ad) {
                    Log.d("PrideNorADS", sdk + " onAdDisplayed");
                    PrideNorADMsgSender.SendADMessageToUnity( sdk,AdType.Video, ADMessage.Ad_Played, ad.getAdUnitId(),ad.getNetworkName() );
                    //广告被播
                }

                @Override
                public void onAdHidden(final MaxAd ad) {
                    // The reward is sent before Ad_Cancel, and only if onUserRewarded recorded
                    // this same unit id. For example, if unit R grants a reward and then closes,
                    // Unity gets Ad_VideoReward and then Ad_Cancel. Closing early without a grant
                    // sends only Ad_Cancel.
                    if(rewardId!=null&&rewardId.equals(ad.getAdUnitId())){
                        Log.d("PrideNorADS", sdk + " sendReward");
                        PrideNorADMsgSender.SendADMessageToUnity( sdk,AdType.Video, ADMessage.Ad_VideoReward, ad.getAdUnitId(),ad.getNetworkName() );
                    }
                    // Cleared on every close, so a grant cannot carry over into the next showing.
                    rewardId="";
                    Log.d("PrideNorADS", sdk + " onAdHidden");
                    //广告被关闭
                    PrideNorADMsgSender.SendADMessageToUnity( sdk,AdType.Video, ADMessage.Ad_Cancel, ad.getAdUnitId(),ad.getNetworkName() );
                }

                @Override
                public void onAdClicked(final MaxAd ad) {
                    Log.d("PrideNorADS", sdk + " onAdClicked");
                    PrideNorADMsgSender.SendADMessageToUnity( sdk,AdType.Video, ADMessage.Ad_Click, ad.getAdUnitId(), ad.getNetworkName() );
                    //广告被点击
                }

                @Override
                public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                    Log.d("PrideNorADS", sdk + " onAdLoadFailed:"+adUnitId+":"+error.getCode());
                    PrideNorADMsgSender.SendADMessageToUnity( sdk,AdType.Video, ADMessage.Ad_Error, adUnitId,"none" );
                    //广告加载失败
                }

                @Override
                public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                    Log.d("PrideNorADS", sdk + " onAdDisplayFailed:"+ad.getAdUnitId()+":"+error.getCode());
                    PrideNorADMsgSender.SendADMessageToUnity( sdk,AdType.Video, ADMessage.Ad_Error, ad.getAdUnitId(),"none" );
                    //广告加载完成,但是显示广告时失败
                }

                // These two callbacks carry no @Override and send nothing to Unity; they only log.
                public void onRewardedVideoStarted(MaxAd ad) {
                    Log.d("PrideNorADS", sdk + " onRewardedVideoStarted");
                    // 激励视频开始播放的回调
                }

                public void onRewardedVideoCompleted(MaxAd ad) {
                    Log.d("PrideNorADS", sdk + " onRewardedVideoCompleted");
                    // 激励视频播放完成的回调
                }

                // The grant is only recorded here and delivered in onAdHidden, so Unity receives
                // the reward after the ad has been dismissed.
                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    Log.d("PrideNorADS", sdk + " onUserRewarded");
                    // 记下获得奖励的广告位，关闭时发放奖励
                    rewardId=ad.getAdUnitId();
                }
            });

            videoAds.put(adId, rewardedAd);
        }
    }

    /**
     * Called from the SDK initialization callback. Ad objects are built before InitSDK_Success is
     * sent, so Unity can request loads as soon as it hears of success.
     */
    private void InitSDK() {
        InitInsertAds();
        InitVideoAds();
        PrideNorADMsgSender.SendInitMessageToUnity(sdk, ADMessage.InitSDK_Success, sdk + " onSdkInitialized");
        Log.d("PrideNorADS", sdk + " onSdkInitialized");
    }

    /**
     * Grants consent once the user accepts, which is the follow-up to an InitSDK_GDPR message. It
     * passes the activity stored by Init, not the argument, so Init must have run first.
     */
    @Override
    public void AcceptGdpr(Activity mAcitvity) {
        super.AcceptGdpr(mAcitvity);
        AppLovinPrivacySettings.setHasUserConsent(true, this.mAcitvity);
        Log.d("PrideNorADS", "AcceptGdpr");
    }

    @Override
    public void Init(Activity mAcitvity,  JSONObject config) {
        super.Init(mAcitvity,config);
        this.mAcitvity = mAcitvity;
        // The privacy flags are set before initializeSdk is called, so they are already in place
        // when the SDK starts.
        AppLovinPrivacySettings.setIsAgeRestrictedUser(false, mAcitvity);
        AppLovinSdk.getInstance(mAcitvity).setMediationProvider("max");
        AppLovinSdk.initializeSdk( mAcitvity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // Only the APPLIES state leaves consent unset and sends InitSDK_GDPR so that Unity
                // can collect consent; AcceptGdpr then sets it. DOES_NOT_APPLY and any other state
                // set consent to true at once.
                if (configuration.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.APPLIES) {
                    //欧盟地区用户
                    PrideNorADMsgSender.SendInitMessageToUnity(sdk, ADMessage.InitSDK_GDPR, sdk + " InitSDK_GDPR");
                    Log.d("PrideNorADS", sdk + " ConsentDialogState:APPLIES");
                } else if(configuration.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.DOES_NOT_APPLY) {
                    //非欧盟地区用户
                    AppLovinPrivacySettings.setHasUserConsent(true, mAcitvity);
                    Log.d("PrideNorADS", sdk + " ConsentDialogState:DOES_NOT_APPLY");
                }
                else {
                    AppLovinPrivacySettings.setHasUserConsent(true, mAcitvity);
                    Log.d("PrideNorADS", sdk + " ConsentDialogState:NOT_FOUNT_STATE");
                }
                // The mediation debugger opens only when ADManager.IsDebug returns true;
                // initialization continues either way.
                if (ADManager.IsDebug()) {
                    AppLovinSdk.getInstance(mAcitvity).showMediationDebugger();
                }
                InitSDK();
            }
        } );
    }

    @Override
    public void LoadInterstitial(Activity mAcitvity, String adId) {
        super.LoadInterstitial(mAcitvity, adId);
        if (insertAds.containsKey(adId)) {
            MaxInterstitialAd ad = insertAds.get(adId);
            if (ad == null) {
                Log.d("PrideNorADS", sdk + " interstitialAd " + adId + "is null");
                return;
            }
            // A ready ad is reported as loaded at once with network none, without reloading.
            // Otherwise loadAd starts, and the result arrives later through onAdLoaded or
            // onAdLoadFailed.
            if (ad.isReady()) {
                PrideNorADMsgSender.SendADMessageToUnity(sdk, AdType.Insert, ADMessage.Ad_Loaded, adId, "none");
            } else {
                ad.loadAd();
                Log.d("PrideNorADS", sdk + " insert " + adId + "is loading");
            }
        } else {
            Log.d("PrideNorADS", sdk + " interstitialAd " + adId + "is not in map");
        }

    }

    /**
     * Mirrors LoadInterstitial for rewarded ads, reporting with AdType.Video.
     */
    @Override
    public void LoadVideo(Activity mAcitvity, String adId) {
        super.LoadVideo(mAcitvity, adId);
        if (videoAds.containsKey(adId)) {
            MaxRewardedAd ad = videoAds.get(adId);
            if (ad == null) {
                Log.d("PrideNorADS", sdk + " videoAd " + adId + "is null");
                return;
            }
            if (ad.isReady()) {
                PrideNorADMsgSender.SendADMessageToUnity(sdk, AdType.Video, ADMessage.Ad_Loaded, adId, "none");
            } else {
                ad.loadAd();
                Log.d("PrideNorADS", sdk + " videoAd " + adId + "is loading");
            }
        } else {
            Log.d("PrideNorADS", sdk + " videoAd " + adId + "is not in map");
        }
    }

    @Override
    public void ShowInterstitial(Activity mAcitvity, String adId) {
        super.ShowInterstitial(mAcitvity, adId);
        if (insertAds.containsKey(adId)) {
            MaxInterstitialAd ad = insertAds.get(adId);
            if (ad == null) {
                Log.d("PrideNorADS", sdk + " interstitialAd " + adId + "is null");
                return;
            }
            // Show acts only on a ready ad. When the ad is not ready or not in the map, this
            // method only logs and sends nothing to Unity, so callers should load first and wait
            // for Ad_Loaded.
            if (ad.isReady()) {
                ad.showAd();
            } else {
                Log.d("PrideNorADS", sdk + " interstitialAd " + adId + "not ready");
            }
        } else {
            Log.d("PrideNorADS", sdk + " interstitialAd " + adId + "not in map");
        }
    }

    /**
     * Mirrors ShowInterstitial for rewarded ads; the reward is handled later by the listener.
     */
    @Override
    public void ShowRewardVideo(Activity mAcitvity, String adId) {
        super.ShowRewardVideo(mAcitvity, adId);
        if (videoAds.containsKey(adId)) {
            MaxRewardedAd ad = videoAds.get(adId);
            if (ad == null) {
                Log.d("PrideNorADS", sdk + " videoAd " + adId + "is null");
                return;
            }
            if (ad.isReady()) {
                ad.showAd();
            } else {
                Log.d("PrideNorADS", sdk + " videoAd " + adId + "not ready");
            }
        } else {
            Log.d("PrideNorADS", sdk + " videoAd " + adId + "not in map");
        }
    }

    /**
     * Unit id of the rewarded ad whose grant is still pending, or empty when there is none.
     * onUserRewarded writes it; onAdHidden reads it and then clears it.
     */
    private String rewardId="";

    /**
     * These lifecycle overrides only delegate to BaseADS, which logs. The SDK objects are not
     * paused or released here.
     */
    @Override
    public void onDestory(Activity mAcitvity) {
        super.onDestory(mAcitvity);
    }

    @Override
    public void onPause(Activity mAcitvity) {
        super.onPause(mAcitvity);
    }

    @Override
    public void onResume(Activity mAcitvity) {
        super.onResume(mAcitvity);
    }

}
