/*
 * Stand-in for the ad SDK's request type (ad services are not rebuilt). MainActivity only
 * declares a field of it; it carries nothing.
 */
package com.google.ads;

public class AdRequest {
}
