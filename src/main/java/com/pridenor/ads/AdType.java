/*
 * Only interstitial (Insert) and rewarded (Video) events carry a kind; banner and native calls
 * send Unity nothing.
 */
package com.pridenor.ads;

/**
 * Ad kind of an ad event, sent to Unity by name.
 */
public enum AdType {
    Insert,
    Video
}
