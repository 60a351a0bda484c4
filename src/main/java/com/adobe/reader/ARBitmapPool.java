package com.adobe.reader;

import com.galvivan.vedatmilor.image.BitmapPool;

/** The reader's handle on the app's bitmap pool. */
public class ARBitmapPool {

	private final BitmapPool	_bitmapPool;

	public ARBitmapPool(BitmapPool bitmapPool) {
		_bitmapPool = bitmapPool;
	}

	public void clear() {
		_bitmapPool.clear();
	}
}
