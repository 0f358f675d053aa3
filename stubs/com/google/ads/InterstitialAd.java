// Stand-in for the AdMob SDK's interstitial ad (an ad service, not rebuilt here): only named, never shown.
package com.google.ads;

public class InterstitialAd {
}
