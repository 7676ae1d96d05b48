/*
 * Names the events sent to Unity; PrideNorADMsgSender sends each constant's name() as the msg
 * field.
 */
package com.pridenor.ads;

/**
 * Kinds of message that the adapters send to Unity, sent by name.
 */
public enum ADMessage {
    InitSDK_Success,
    InitSDK_GDPR,
    Ad_Loaded,
    Ad_Played,
    Ad_Cancel,
    Ad_Click,
    Ad_Error,
    Ad_VideoReward,
    Ad_Revenue
}
