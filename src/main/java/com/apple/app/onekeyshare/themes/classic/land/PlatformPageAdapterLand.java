/*
 * Landscape share-grid adapter with six cells per row; PlatformPage copies that count to the
 * GridView.
 */
package com.apple.app.onekeyshare.themes.classic.land;

import com.apple.app.onekeyshare.themes.classic.PlatformPage;
import com.apple.app.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

// 横屏每行 6 个
public class PlatformPageAdapterLand extends PlatformPageAdapter {

	public PlatformPageAdapterLand(PlatformPage page, ArrayList<Object> cells) {
		super(page, cells, 6);
	}
}
