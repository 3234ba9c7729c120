// Stand-in for the ad service's request, not the ad library itself: it carries nothing.
package com.google.ads;

/**
 * Has no members in this stub, unlike the ad library's request, which carries targeting options.
 */
public class AdRequest {
}
