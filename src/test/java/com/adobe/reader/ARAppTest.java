/*
 * Robolectric tests of ARApp's static state in a started application. A custom ActivityManager
 * shadow supplies the memory figures that ARApp reads. Opening a reader activity produces a
 * rendered tile bitmap, which shows that close recycles it and drops the context. The screen
 * dimension is compared with the display metrics.
 */
package com.adobe.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Debug;

import com.galvivan.vedatmilor.TestUtils;
import com.galvivan.vedatmilor.content.AssetView;
import com.galvivan.vedatmilor.foliomodel.Dimension;
import com.galvivan.vedatmilor.folioview.FolioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.concurrent.Callable;

/** ARApp in the started app: context, bitmap pool, memory budget, screen size. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ARAppTest.DeviceActivityManager.class)
public class ARAppTest
{
    /** The device's ActivityManager: Robolectric answers no process memory info and no large memory class. */
    @Implements(ActivityManager.class)
    public static class DeviceActivityManager extends ShadowActivityManager
    {
        @Implementation
        protected int getLargeMemoryClass()
        {
            // Echoes the normal memory class, so setMemoryClass also sets the large class.
            return getMemoryClass();
        }

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids)
        {
            // One fixed process entry. The usage test expects 2048, the dalvik figure alone, so
            // nativePss does not enter the result.
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            info.dalvikPss = 2048;
            info.nativePss = 1024;
            return new Debug.MemoryInfo[] { info };
        }
    }

    @Test
    public void closeRecyclesTheRenderedBitmapsAndDropsTheContext() throws Exception
    {
        assertSame(RuntimeEnvironment.getApplication(), ARApp.getAppContext());
        // The folio id "sample" picks the folio the reader opens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolioActivity.class).putExtra(FolioActivity.EXTRA_FOLIO_ID, "sample");
        FolioActivity reader = Robolectric.buildActivity(FolioActivity.class, intent).setup().get();
        final AssetView tile = TestUtils.findAll(reader.getWindow().getDecorView(), AssetView.class).get(0);
        // The tile's bitmap arrives after setup returns, so poll until its drawable becomes a
        // BitmapDrawable.
        TestUtils.waitFor(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                return tile.getDrawable() instanceof BitmapDrawable;
            }
        });
        Bitmap bitmap = ((BitmapDrawable) tile.getDrawable()).getBitmap();
        // Checked before close, so the recycled assertion afterwards proves that close did the
        // recycling.
        assertFalse(bitmap.isRecycled());

        ARApp.close();

        assertTrue(bitmap.isRecycled());
        assertNull(ARApp.getAppContext());
    }

    @Test
    public void memoryFiguresComeFromTheActivityManager()
    {
        ActivityManager activityManager = RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
        org.robolectric.Shadows.shadowOf(activityManager).setMemoryClass(64);

        // With both memory classes at 64, the expected limit is 64 × 1024 × 0.8 = 52428.8.
        assertEquals(52428.8, ARApp.getMaxHeapLimit(), 0.001);
        // Matches the dalvikPss of 2048 set in the shadow.
        assertEquals(2048, ARApp.getCurrentMemoryUsage());
    }

    @Test
    public void screenDimensionIsTheDisplays()
    {
        Dimension dimension = ARApp.getDeviceScreenDimension();
        // Width and height must equal the display metrics' pixel sizes.
        assertEquals(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels, dimension.width);
        assertEquals(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels, dimension.height);
    }
}
