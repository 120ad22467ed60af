// Stand-in for LevelPlay (not served here; ads are not rebuilt): the reward of a watched rewarded ad.
package com.unity3d.mediation.rewarded;

public final class LevelPlayReward {
    private final String name;
    private final int amount;

    public LevelPlayReward(String name, int amount) {
        this.name = name;
        this.amount = amount;
    }

    @Override
    public String toString() {
        return "LevelPlayReward{name=" + name + ", amount=" + amount + "}";
    }
}
