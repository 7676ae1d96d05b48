/*
 * Holds the configuration shared by ad network adapters and gives default versions of the ad
 * operations, which only log. Init parses ids and keys from a JSON object into public fields that
 * subclasses read, such as the interstitial and video id arrays that ApplovinAdapter iterates. The
 * GetInsertId and GetVideoId helpers look up or check ids against those arrays and return an empty
 * string on any miss. Subclasses override the operations they support; the shown adapter calls
 * super first, so the base log line is kept.
 */
package com.pridenor.ads;

import android.app.Activity;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseADS {
    public String deviceId;
    /**
     * Both arrays start empty, so length() can be called before Init or when the config lacks the
     * video or insert key.
     */
    public JSONArray videoIds = new JSONArray();
    public JSONArray interstitialIds = new JSONArray();
    /**
     * Banner and native each keep one id, taken from the first element of their config array.
     */
    public String nativeId;
    public String bannerId;
    public String appid;
    public String appkey;
    /**
     * Set to true by SetInit; Init itself does not set it.
     */
    public boolean hasInit;
    public String debug;
    public String tag;

    /**
     * Each key is optional, and a missing key leaves its field untouched. A JSONException from any
     * getter, such as an empty banner array or a key of the wrong type, stops parsing at that key.
     * Later keys then keep their previous values, tag is not assigned, and the log lines print tag
     * as null.
     */
    public void Init(Activity mAcitvity, JSONObject config) {
        try {
            if (config.has("deviceId")) {
                deviceId = config.getString("deviceId");
            }
            if (config.has("appid")) {
                appid = config.getString("appid");
            }

            if (config.has("appkey")) {
                appkey = config.getString("appkey");
            }

            if (config.has("debug")) {
                debug = config.getString("debug");
            }
            if (config.has("insert")) {
                interstitialIds = config.getJSONArray("insert");
            }
            if (config.has("banner")) {
                JSONArray bannerIds =  config.getJSONArray("banner");
                bannerId = bannerIds.getString(0);
            }
            if (config.has("native")) {
                JSONArray nativeIds =  config.getJSONArray("native");
                nativeId = nativeIds.getString(0);
            }
            if (config.has("video")) {
                videoIds =  config.getJSONArray("video");

            }
            // Set to the runtime class name, so the subclass name appears in every log line of the
            // base methods.
            tag=this.getClass().getName();
            Log.d("PrideNorADS", tag + " appid:" + appid + " appkey:" + appkey);
            Log.d("PrideNorADS", tag + " insert:" + interstitialIds.toString() + " banner:" + bannerId + " native:" + nativeId + " video:" + videoIds.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void AcceptGdpr(Activity mAcitvity) {
        Log.d("PrideNorADS", tag + " AcceptGdpr");
    }

    public void LoadBanner(Activity mAcitvity) {
        Log.d("PrideNorADS", tag + " try LoadBanner:" + bannerId);
    }

    public void LoadNative(Activity mAcitvity) {
        Log.d("PrideNorADS", tag + " try LoadNative:" + nativeId);
    }

    public void LoadInterstitial(Activity mAcitvity, String adId) {
        Log.d("PrideNorADS", tag + " try LoadInterstitial:" + adId);
    }

    public void LoadVideo(Activity mAcitvity, String adId) {
        Log.d("PrideNorADS", tag + " try LoadVideo:" + adId);
    }

    public void ShowInterstitial(Activity mAcitvity, String adId) {
        Log.d("PrideNorADS", tag + " ShowInterstitial:" + adId);
    }

    public void ShowRewardVideo(Activity mAcitvity, String adId) {
        Log.d("PrideNorADS", tag + " ShowRewardVideo:" + adId);
    }

    public void ShowBanner(Activity mAcitvity) {
        Log.d("PrideNorADS", tag + " ShowBanner:" + bannerId);
    }

    /**
     * Returns the id at index, or empty when the array is empty or the index is out of range,
     * because getString throws and the exception is caught. With ids [a, b], index 1 gives b and
     * index 5 gives empty.
     */
    public String GetInsertId(int index) {
        try {
            if (interstitialIds != null && interstitialIds.length() > 0)
                return interstitialIds.getString(index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Null or empty input selects the first configured id. Any other input is returned unchanged
     * only if it is in the list. With ids [a, b], input b gives b and input c gives empty.
     */
    public String GetInsertId(String adUnitId) {
        try {
            if (interstitialIds != null && interstitialIds.length() > 0) {
                if (adUnitId == null || adUnitId.equals("")) {
                    return interstitialIds.getString(0);
                } else {
                    for (int i = 0; i < interstitialIds.length(); i++) {
                        if (interstitialIds.getString(i).equals(adUnitId)) {
                            return adUnitId;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same lookup as GetInsertId(int), over videoIds.
     */
    public String GetVideoId(int index) {
        try {
            if (videoIds != null && videoIds.length() > 0)
                return videoIds.getString(index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same rules as GetInsertId(String), over videoIds.
     */
    public String GetVideoId(String adUnitId) {
        try {
            if (videoIds != null && videoIds.length() > 0) {
                if (adUnitId == null || adUnitId.equals("")) {
                    return videoIds.getString(0);
                } else {
                    for (int i = 0; i < videoIds.length(); i++) {
                        if (videoIds.getString(i).equals(adUnitId)) {
                            return adUnitId;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void HideBanner(Activity mAcitvity) {
        Log.d("PrideNorADS", tag + " HideBanner:" + bannerId);
    }

    public void ShowNative(Activity mAcitvity) {
        Log.d("PrideNorADS", tag + " ShowNative:" + nativeId);
    }

    public void HideNative(Activity mAcitvity) {
        Log.d("PrideNorADS", tag + " HideNative:" + nativeId);
    }

    public void onResume(Activity mAcitvity) {
        Log.d("PrideNorADS", tag + " onResume");
    }

    public void onPause(Activity mAcitvity) {
        Log.d("PrideNorADS", tag + " onPause");
    }

    public void onDestory(Activity mAcitvity) {
        Log.d("PrideNorADS", tag + " onDestory");
    }

    /**
     * Sets hasInit to true for subclasses; nothing in this class resets it.
     */
    protected void SetInit() {
        hasInit = true;
    }
}
