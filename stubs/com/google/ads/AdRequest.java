// Stand-in for the ad SDK's AdRequest: an ad service is not rebuilt here, so a request carries
// nothing.
package com.google.ads;

public class AdRequest {}
