// Stand-in for the AdMob SDK's AdSize: only the banner size that Main asks for.
package com.google.android.gms.ads;

public final class AdSize {
	
	public static final AdSize SMART_BANNER = new AdSize();
	
	private AdSize() {}
}
