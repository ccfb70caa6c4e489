// Stand-in for the AdMob SDK's AdListener: callbacks that do nothing, for Main to override.
package com.google.android.gms.ads;

public class AdListener {
	
	public void onAdLoaded() {}
	
	public void onAdFailedToLoad(int errorCode) {}
	
	public void onAdClosed() {}
}
