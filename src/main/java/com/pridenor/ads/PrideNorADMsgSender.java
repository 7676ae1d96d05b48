/*
 * Turns ad events into Unity messages: each public method picks the receiving method on the
 * PrideNorADS object and passes Send alternating field names and values, which Send packs into one
 * JSON object. Enum arguments travel as their constant names, so Unity sees plain strings.
 */
package com.pridenor.ads;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends each message to the Unity game object "PrideNorADS" as a JSON object that holds the
 * call's arguments under their parameter names.
 */
public class PrideNorADMsgSender {
    private static final String GAME_OBJECT = "PrideNorADS";

    public static void SendInitMessageToUnity(String sdk, ADMessage msg, String text) {
        Send("OnInitMessage", "sdk", sdk, "msg", msg.name(), "text", text);
    }

    public static void SendADMessageToUnity(String sdk, AdType adType, ADMessage msg, String adUnitId, String networkName) {
        Send("OnADMessage", "sdk", sdk, "adType", adType.name(), "msg", msg.name(), "adUnitId", adUnitId, "networkName", networkName);
    }

    /**
     * value is the "&"-joined revenue string built by the adapter, sent unchanged.
     */
    public static void SendADRevenueMessageToUnity(String sdk, ADMessage msg, String value) {
        Send("OnADRevenueMessage", "sdk", sdk, "msg", msg.name(), "value", value);
    }

    // namesAndValues alternates each field's name and its value.
    private static void Send(String methodName, String... namesAndValues) {
        try {
            JSONObject message = new JSONObject();
            // Names and values must come in pairs; an odd count would read one past the array's
            // end.
            for (int i = 0; i < namesAndValues.length; i += 2) {
                message.put(namesAndValues[i], namesAndValues[i + 1]);
            }
            UnityPlayer.UnitySendMessage(GAME_OBJECT, methodName, message.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
