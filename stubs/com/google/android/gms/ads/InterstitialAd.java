// Stand-in for the AdMob SDK's InterstitialAd: it serves no ad, so none is ever loaded or shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	
	public InterstitialAd(Context context) {}
	
	public void setAdUnitId(String adUnitId) {}
	
	public void setAdListener(AdListener adListener) {}
	
	public void loadAd(AdRequest adRequest) {}
	
	/**
	 * Always false here. The SDK's turns true once loaded.
	 */
	public boolean isLoaded() {
		return false;
	}
	
	public void show() {}
}
