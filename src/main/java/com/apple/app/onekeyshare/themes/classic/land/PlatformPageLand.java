/*
 * Landscape variant of the platform page, differing from the base only in the orientation it
 * requests and the adapter it supplies for the list items.
 */
package com.apple.app.onekeyshare.themes.classic.land;

import com.apple.app.onekeyshare.OnekeyShareThemeImpl;
import com.apple.app.onekeyshare.themes.classic.PlatformPage;
import com.apple.app.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPageLand extends PlatformPage {

	public PlatformPageLand(OnekeyShareThemeImpl theme) {
		super(theme);
	}

	@Override
	public void onCreate() {
		// Called before super.onCreate() so the orientation request comes before the base page's
		// own setup.
		requestLandscapeOrientation();
		super.onCreate();
	}


	@Override
	protected PlatformPageAdapter newAdapter(ArrayList<Object> listItems) {
		return new PlatformPageAdapterLand(this, listItems);
	}

}
