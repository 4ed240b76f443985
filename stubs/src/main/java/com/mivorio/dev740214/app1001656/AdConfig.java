package com.mivorio.dev740214.app1001656;

/**
 * Ad stand-in: the ad network is not part of this build. This holds the banner kind the app asks
 * for.
 */
public final class AdConfig {

    public enum BannerType {
        CONTENT
    }
}
