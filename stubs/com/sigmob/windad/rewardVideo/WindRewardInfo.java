package com.sigmob.windad.rewardVideo;

/** Stand-in for the Sigmob SDK: the reward handed to onRewardAdRewarded after a full play. */
public class WindRewardInfo {
}
