/*
 * Fills ARApp's static DeviceUtils and BitmapPool fields for Dagger: attach asks the linker for
 * one binding per type, keyed by class name, and inject then copies each binding's value into
 * ARApp, so attach must run first.
 */
package com.adobe.reader;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

@SuppressWarnings("PMD")
public final class ARApp$$StaticInjection extends StaticInjection
{
	
	private Binding< com.galvivan.vedatmilor.utils.DeviceUtils > _deviceUtils;
	private Binding< com.galvivan.vedatmilor.image.BitmapPool > _bitmapPool;
	
	@Override
	public void attach( Linker linker )
	{
		_deviceUtils = (Binding< com.galvivan.vedatmilor.utils.DeviceUtils >) linker.requestBinding( "com.galvivan.vedatmilor.utils.DeviceUtils", ARApp.class );	
		_bitmapPool = (Binding< com.galvivan.vedatmilor.image.BitmapPool >) linker.requestBinding( "com.galvivan.vedatmilor.image.BitmapPool", ARApp.class );	
	}

	@Override
	public void inject()
	{
		// ARApp.init wraps _bitmapPool, so this must run before init.
		ARApp._deviceUtils = _deviceUtils.get();
		ARApp._bitmapPool = _bitmapPool.get();
	}
	
}
