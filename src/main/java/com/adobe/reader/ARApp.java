package com.adobe.reader;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.util.Log;

import com.galvivan.vedatmilor.foliomodel.Dimension;
import com.galvivan.vedatmilor.image.BitmapPool;
import com.galvivan.vedatmilor.utils.DeviceUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.inject.Inject;

public class ARApp {

	private static final String	NEXUS_7									= "Nexus 7";
	@Inject static DeviceUtils	_deviceUtils;
	@Inject static BitmapPool	_bitmapPool;

	private static ARBitmapPool	_arBitmapPool							= null;

	/** Application context. */
	private static Context		_context								= null;

	private static double		sMaxHeapLimit							= 0;
	private static final double	PRE_HONEYCOMB_MAX_HEAP_LIMIT			= 0.70;
	private static final double	POST_HONEYCOMB_MAX_HEAP_LIMIT			= 0.80;

	private static final int	HONEYCOMB								= 11;
	private static final int	ICE_CREAM_SANDWICH						= 14;

	/** Sets the application context for usage through out the app. */
	public static void init(Context context) {
		_context = context;
		// The pool wraps whatever _bitmapPool holds at this moment, so static injection must run
		// before init. A later injection does not reach this wrapper.
		_arBitmapPool = new ARBitmapPool(_bitmapPool);
	}

	// Release all resources hold by the app.
	public static void close() {
		// Throws NullPointerException if init was never called. The pool object is kept, so
		// getBitmapPool still returns the cleared pool after close.
		_arBitmapPool.clear();
		_context = null;
	}

	/**
	 * Returns null before init or after close. The memory methods in this class dereference the
	 * result directly, so they require init first.
	 */
	public static final Context getAppContext() {
		Context appContext = null;

		if (_context == null) {
			Log.e("ARApp", "NULL context"); //$NON-NLS-1$
		} else {
			appContext = _context.getApplicationContext();
		}
		return appContext;
	}

	/**
	 * First launch detection is disabled.
	 * 
	 * @return always false
	 */
	public static boolean checkAndUpdateFirstLaunch() {
		return false;
	}

	/**
	 * gets the current memory usage of the application. This can be used to purge caches, bitmap pools etc to reduce memory usage of the app.
	 * 
	 * @return - the total memory used by the application heap.
	 */
	public static int getCurrentMemoryUsage() {
		int memUsage = 0;
		int pid = android.os.Process.myPid();
		int[] pidList = { pid };
		ActivityManager am = (ActivityManager) ARApp.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
		// Only one pid was passed, so the result holds a single entry at index 0. The PSS values
		// are in kilobytes.
		Debug.MemoryInfo[] memInfo = am.getProcessMemoryInfo(pidList);

		// From ICS the Dalvik figure is used alone. Earlier versions take the total minus native
		// memory.
		if (ARApp.runningOnICSOrAbove()) {
			memUsage = memInfo[0].dalvikPss;
		} else {
			memUsage = memInfo[0].getTotalPss() - memInfo[0].nativePss;
		}
		Log.d("ARApp.getCurrentMemoryUsage", "memUsage = " + memUsage + "  dalvikPss = " + memInfo[0].dalvikPss + "  otherPss = " + memInfo[0].otherPss + "  nativePss = "
				+ memInfo[0].nativePss + "  totalPss = " + memInfo[0].getTotalPss());
		return memUsage;
	}

	/**
	 * Checks if the current android version is Honeycomb or above
	 * 
	 * @return Returns true if Honeycomb or is above Honeycomb, false otherwise
	 */
	public static boolean runningOnHoneycombOrAbove() {
		return Build.VERSION.SDK_INT >= HONEYCOMB;
	}

	/**
	 * Checks if the device is a Nexus 7
	 * 
	 * @return Returns true if its a Nexus 7 device, false otherwise
	 */
	public static boolean isNexus7() {
		// Matches the whole model name, ignoring case only.
		return Build.MODEL.equalsIgnoreCase(NEXUS_7);
	}

	/**
	 * Gets the maximum heap memory size that can be used by the application. The limit depends on the Android version : Pre 3.0 - 70% of the allocated heap size. 3.0 and
	 * above - 80% of the allocated heap size.
	 * 
	 * @return - maximum heap size.
	 */
	public static double getMaxHeapLimit() {
		// Zero means "not computed yet", and the limit is then cached for the life of the process.
		// It is in kilobytes, to compare with getCurrentMemoryUsage. A 64 MB class gives 64 * 1024
		// * 0.80 = 52428.8 from Honeycomb on, and 45875.2 before.
		if (sMaxHeapLimit == 0) {
			int actualMemoryClass = getMemoryClass();
			if (runningOnHoneycombOrAbove()) {
				sMaxHeapLimit = actualMemoryClass * 1024 * POST_HONEYCOMB_MAX_HEAP_LIMIT;
			} else {
				sMaxHeapLimit = actualMemoryClass * 1024 * PRE_HONEYCOMB_MAX_HEAP_LIMIT;
			}
			Log.d("MemoryLog ARApp.getMaxHeapLimit", "Actual heap limit = " + actualMemoryClass + "  maxHeapLimit = " + sMaxHeapLimit + "  API level = " + Build.VERSION.SDK_INT);
		}
		return sMaxHeapLimit;
	}

	/**
	 * Gets the heap memory class of the application in MB.
	 * 
	 * @return Memory class in MB
	 */
	private static int getMemoryClass() {
		ActivityManager am = (ActivityManager) ARApp.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
		int memoryClass = am.getMemoryClass();
		int largeMemoryClass = memoryClass;
		if (runningOnHoneycombOrAbove()) {
			// getLargeMemoryClass exists only from API 11, so it is called by reflection. Any
			// reflection failure keeps the standard memory class.
			try {
				Method getLargeMemoryClassMethod = ActivityManager.class.getMethod("getLargeMemoryClass");
				Integer largeMemClass = (Integer) getLargeMemoryClassMethod.invoke(am);
				largeMemoryClass = largeMemClass.intValue();
			} catch (NoSuchMethodException nsme) {
			} catch (IllegalArgumentException ex) {
			} catch (IllegalAccessException ae) {
			} catch (InvocationTargetException ite) {
			}
		}
		Log.d("MemoryLog ARApp.getMemoryClass", "Memory class = " + memoryClass + "  Large memory class = " + largeMemoryClass);
		return largeMemoryClass;
	}

	/**
	 * Checks if the current android version is ICS or above
	 * 
	 * @return Returns true if ICS or is above ICS, false otherwise
	 */
	public static boolean runningOnICSOrAbove() {
		return Build.VERSION.SDK_INT >= ICE_CREAM_SANDWICH;
	}

	public static void setViewModePreference(int viewMode) {
	}

	public static int getViewModePreference() {
		return 2;
	}

	public static void setNightModePreference(boolean nightMode) {
	}

	public static boolean getNightModePreference() {
		return false;
	}

	public static ARBitmapPool getBitmapPool() {
		return _arBitmapPool;
	}

	public static Dimension getDeviceScreenDimension() {
		return _deviceUtils.getUsableScreenDimensions();
	}
}
