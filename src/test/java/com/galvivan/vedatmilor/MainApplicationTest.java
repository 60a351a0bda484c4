/*
 * Verifies that ARApp exposes the running Robolectric application and a bitmap pool, then launches
 * LibraryActivity and polls until its cover grid has adapter items and at least one visible
 * CoverView. It prints each visible cover's description and whether the first entitlement banner
 * is visible, but only asserts that the first visible cover reads "Sample Folio". visibleCovers
 * rescans the grid's view tree on every call, so each use reflects the grid's state at that
 * moment.
 */
package com.galvivan.vedatmilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.adobe.reader.ARApp;
import com.galvivan.vedatmilor.library.CoverGridView;
import com.galvivan.vedatmilor.library.CoverView;
import com.galvivan.vedatmilor.library.EntitlementBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The app starts: the graph injects ARApp, and the library shows the sample folio. Also the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest
{
    @Test
    public void startsAndShowsTheSampleFolio() throws Exception
    {
        // assertSame compares identity, so ARApp must hand back the exact application instance
        // Robolectric created, not an equal copy or a wrapper.
        assertSame(RuntimeEnvironment.getApplication(), ARApp.getAppContext());
        assertNotNull(ARApp.getBitmapPool());

        final LibraryActivity activity = Robolectric.setupActivity(LibraryActivity.class);
        final CoverGridView grid = activity.findViewById(R.id.cover_grid);
        TestUtils.waitFor(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                // A positive adapter count alone does not guarantee a visible CoverView, and the
                // final assertion reads index 0 of the visible list, so both checks must hold.
                return grid.getAdapter().getCount() > 0 && !visibleCovers(grid).isEmpty();
            }
        });

        for (CoverView cover : visibleCovers(grid))
        {
            System.out.println("Cover: " + cover.getContentDescription());
        }
        List<EntitlementBannerView> banners = TestUtils.findAll(grid, EntitlementBannerView.class);
        // Only printed, never asserted; checking isEmpty first reports false instead of throwing
        // when no banner exists.
        System.out.println("Entitlement banner shown: " + (!banners.isEmpty() && banners.get(0).getVisibility() == View.VISIBLE));
        assertEquals("Sample Folio", visibleCovers(grid).get(0).getContentDescription());
    }

    /**
     * findAll walks the subtree depth-first, including the root, so the result keeps tree order
     * and get(0) is the first visible cover; INVISIBLE and GONE covers are both dropped.
     */
    private static List<CoverView> visibleCovers(CoverGridView grid)
    {
        List<CoverView> covers = new ArrayList<CoverView>();
        for (CoverView cover : TestUtils.findAll(grid, CoverView.class))
        {
            if (cover.getVisibility() == View.VISIBLE)
            {
                covers.add(cover);
            }
        }
        return covers;
    }
}
