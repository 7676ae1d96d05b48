// Stand-in for the AppLovin MAX SDK's reward, which ApplovinAdapter only receives.
package com.applovin.mediation;

public class MaxReward {
}
