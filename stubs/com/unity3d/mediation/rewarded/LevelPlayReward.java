// Stand-in for LevelPlay (not served here; ads are not rebuilt): the reward of a watched rewarded ad.
package com.unity3d.mediation.rewarded;

public final class LevelPlayReward {
}
