// A stand-in of the ad SDK's LoadAdError, not the SDK itself.
package com.google.android.gms.ads;

/**
 * Empty here; the SDK's LoadAdError also carries the load's ResponseInfo.
 */
public class LoadAdError extends AdError {
}
