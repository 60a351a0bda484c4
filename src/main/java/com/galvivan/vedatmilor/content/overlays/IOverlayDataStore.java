package com.galvivan.vedatmilor.content.overlays;

/** Keeps overlay state (such as a multi-state overlay's index) across rebuilds of the views. */
public interface IOverlayDataStore {
	Object getData(String key);

	void setData(String key, Object value);
}
