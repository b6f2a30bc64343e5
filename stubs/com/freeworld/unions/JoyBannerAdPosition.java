/* Stand-in for the ad SDK's banner positions. */
package com.freeworld.unions;

public enum JoyBannerAdPosition {
    POS_LEFT_TOP
}
