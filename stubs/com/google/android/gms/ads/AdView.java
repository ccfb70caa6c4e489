// Stand-in for the AdMob SDK's AdView: an empty banner view that serves no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	
	public AdView(Context context) {
		super(context);
	}
	
	public void setAdUnitId(String adUnitId) {}
	
	public void setAdSize(AdSize adSize) {}
	
	/**
	 * Fetches nothing, unlike the SDK.
	 */
	public void loadAd(AdRequest adRequest) {}
	
	public void destroy() {}
}
