// A stand-in of the ad SDK's AdError, not the SDK itself.
package com.google.android.gms.ads;

/**
 * Empty in this stub, unlike the SDK's AdError, which carries a code, message and domain.
 */
public class AdError {
}
