// Stand-in for Facebook's ad error, which is not rebuilt here.
package com.facebook.ads;

/**
 * This stub has no error code or message, unlike the real AdError.
 */
public class AdError {
}
