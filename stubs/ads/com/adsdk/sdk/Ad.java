// Stand-in for the ad SDK (com.adsdk.sdk), which can't be had here: an ad that the stand-in never serves.
package com.adsdk.sdk;

public interface Ad {
}
