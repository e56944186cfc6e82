/*
 * Portrait share-grid adapter with four cells per row; PlatformPage copies that count to the
 * GridView.
 */
package com.apple.app.onekeyshare.themes.classic.port;

import com.apple.app.onekeyshare.themes.classic.PlatformPage;
import com.apple.app.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

// 竖屏每行 4 个
public class PlatformPageAdapterPort extends PlatformPageAdapter {

	public PlatformPageAdapterPort(PlatformPage page, ArrayList<Object> cells) {
		super(page, cells, 4);
	}
}
