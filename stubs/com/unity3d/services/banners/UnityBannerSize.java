package com.unity3d.services.banners;

/** Stand-in for the Unity Ads banner size; the stand-in banner draws nothing, so it is not kept. */
public class UnityBannerSize {

    public UnityBannerSize(int width, int height) {
    }
}
