// Stand-in for an AppLovin MAX reward.
package com.applovin.mediation;

public final class MaxReward {
    public MaxReward() {}
}
