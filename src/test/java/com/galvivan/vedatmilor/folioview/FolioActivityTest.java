/*
 * Opens FolioActivity on the "sample" folio and examines the views under folio_scroll. One test
 * checks how tiles become views: raster tiles as two-layer CrossfadeViews, HTML tiles with the
 * "jsApi" interface only in the first article, and a PDF tile whose page fails to render yet still
 * reaches READY. Another ties the progress view's visibility to content readiness. The gesture
 * test swaps in a listener that counts onUp calls, then drives swipes and a pinch through touch,
 * which shares _t with swipe so that every event in one gesture has the same down time.
 */
package com.galvivan.vedatmilor.folioview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.adobe.reader.ARApp;
import com.galvivan.vedatmilor.R;
import com.galvivan.vedatmilor.TestUtils;
import com.galvivan.vedatmilor.content.AssetView;
import com.galvivan.vedatmilor.content.CrossfadeView;
import com.galvivan.vedatmilor.content.HtmlAssetView;
import com.galvivan.vedatmilor.content.delegates.ContentLifecycleDelegate;
import com.galvivan.vedatmilor.content.delegates.IContentLifecycle.ReadyState;
import com.galvivan.vedatmilor.foliomodel.Dimension;
import com.galvivan.vedatmilor.foliomodel.PdfAsset;
import com.galvivan.vedatmilor.foliomodel.Tile;
import com.galvivan.vedatmilor.folioview.gesture.FolioViewGestureDetector;
import com.galvivan.vedatmilor.folioview.gesture.FolioViewGestureListener;
import com.galvivan.vedatmilor.folioview.model.FolioViewModel;
import com.galvivan.vedatmilor.model.Article;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Reader: tiles (raster, PDF, HTML), content readiness, and gestures (fling, pinch, lift). */
@RunWith(RobolectricTestRunner.class)
public class FolioActivityTest
{
    /**
     * Set by open(); touch dispatches its events here, so open() must run before any gesture
     * helper.
     */
    private FolioActivity _activity;
    /**
     * Down time of the gesture in progress; each event time is _t plus the offset passed to touch.
     */
    private long _t;

    private FolioActivity open()
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolioActivity.class).putExtra("folioId", "sample");
        return _activity = Robolectric.buildActivity(FolioActivity.class, intent).setup().get();
    }

    private static <T extends View> List<T> find(FolioActivity activity, Class<T> type)
    {
        return TestUtils.findAll(activity.findViewById(R.id.folio_scroll), type);
    }

    private static Bitmap bitmap(AssetView view)
    {
        // Returns null while no drawable is set, so polling conditions can test for it.
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void tilesAreBuiltByType() throws Exception
    {
        FolioActivity activity = open();
        CrossfadeView raster = find(activity, CrossfadeView.class).get(0);
        List<AssetView> layers = TestUtils.findAll(raster, AssetView.class);
        // The first raster tile must hold exactly two AssetView layers; once loaded, layer 0's
        // bitmap is 24 px wide and layer 1's is 96 px.
        assertEquals(2, layers.size());
        TestUtils.waitFor(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                return bitmap(layers.get(0)) != null && bitmap(layers.get(1)) != null;
            }
        });
        assertEquals(24, bitmap(layers.get(0)).getWidth());
        assertEquals(96, bitmap(layers.get(1)).getWidth());
        HtmlAssetView html = find(activity, HtmlAssetView.class).get(0);
        assertTrue(shadowOf(html).getLastLoadedUrl().matches("file://.*/page\\.html"));
        assertNotNull(shadowOf(html).getJavascriptInterface("jsApi"));

        FolioViewModel model = activity._viewModel;
        model.goToArticle("second", "top");
        // After goToArticle the first crossfade has only one layer, and the HTML view loads
        // second.html with the "#top" anchor and has no "jsApi" interface.
        assertEquals(1, TestUtils.findAll(find(activity, CrossfadeView.class).get(0), AssetView.class).size());
        html = find(activity, HtmlAssetView.class).get(0);
        assertTrue(shadowOf(html).getLastLoadedUrl().endsWith("/second.html#top"));
        assertNull(shadowOf(html).getJavascriptInterface("jsApi"));

        Tile tile = new Tile();
        // A PDF tile for page 3 of a file URI that the test never creates, reusing the browse
        // thumbnail from the sample's first tile.
        tile.content = new PdfAsset(Uri.parse("file:///none.pdf"), 3, new Dimension(10, 10));
        tile.browseThumbnail = model.getFolio().articles.get(0).tiles.get(0).browseThumbnail;
        CrossfadeView pdf = (CrossfadeView) activity._contentFactory.contentForTile(new Article(), tile, activity);
        assertEquals(3, pdf.getChildCount());
        // Attaching the view to the activity is what lets its lifecycle delegate run towards
        // READY.
        activity.addContentView(pdf, new ViewGroup.LayoutParams(10, 10));
        TestUtils.waitFor(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                return pdf.getLifecycleDelegate().getReadyState() == ReadyState.READY;
            }
        });
        int failures = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FOLIO_VIEW"))
        {
            failures += item.msg.startsWith("PdfManager: cannot render page 3") ? 1 : 0;
        }
        // Exactly two "cannot render page 3" messages must be logged under FOLIO_VIEW, yet the
        // delegate still reached READY.
        assertEquals(2, failures);
        ARApp.getBitmapPool().clear();
        // Clearing the shared pool must recycle the larger raster layer's bitmap, so that bitmap
        // has to come from ARApp's pool.
        assertTrue(bitmap(layers.get(1)).isRecycled());
    }

    @Test
    public void progressFollowsReadiness() throws Exception
    {
        FolioActivity activity = open();
        View progress = activity.findViewById(R.id.folio_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        for (WebView web : find(activity, WebView.class))
        {
            // The test calls each WebView client's onPageFinished itself, with the last loaded
            // URL, so that the pages count as finished.
            shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        }
        TestUtils.waitFor(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                return progress.getVisibility() == View.GONE;
            }
        });
        ContentLifecycleDelegate tile = (ContentLifecycleDelegate) find(activity, CrossfadeView.class).get(0).getLifecycleDelegate();
        // Readiness changes take effect synchronously: NOT_READY on one tile shows progress again,
        // and PREVIEW is enough to hide it.
        tile.setReadyState(ReadyState.NOT_READY);
        assertEquals(View.VISIBLE, progress.getVisibility());
        tile.setReadyState(ReadyState.PREVIEW);
        assertEquals(View.GONE, progress.getVisibility());
    }

    private void touch(int ms, int action, float... xy)
    {
        // xy holds x,y pairs, one per pointer, with ids 0 to n-1; an odd trailing value is
        // ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++)
        {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Uses the full MotionEvent.obtain form so several pointers fit in one event; meta state,
        // button state, device, edge flags, source and flags are 0, and both precisions are 1.
        _activity.dispatchTouchEvent(MotionEvent.obtain(_t, _t + ms, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private void swipe(float dx, float dy)
    {
        // Six events 10 ms apart from (300,300), each moved by dx,dy; for example dx of -60 ends
        // at x 0 after five steps.
        _t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 5; i++)
        {
            touch(10 * i, i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 300 + dx * i, 300 + dy * i);
        }
    }

    @Test
    public void gesturesPageZoomAndLift() throws Exception
    {
        FolioActivity activity = open();
        FolioViewModel model = activity._viewModel;
        FolioViewGestureDetector detector = activity._gestureDetector;
        int[] ups = {0};
        // Replaces the detector's private _gestureListener by reflection with one that counts onUp
        // and returns false, leaving the real model-driven listener behaviour otherwise.
        Field field = FolioViewGestureDetector.class.getDeclaredField("_gestureListener");
        field.setAccessible(true);
        field.set(detector, new FolioViewGestureListener(model)
        {
            @Override
            public boolean onUp(MotionEvent e)
            {
                ups[0]++;
                return false;
            }
        });

        List<CrossfadeView> fades = find(activity, CrossfadeView.class);
        swipe(-60, 0);
        swipe(0, -60);
        // A leftward swipe moves to the next article and the vertical swipe leaves it there; a
        // rightward swipe goes back.
        assertEquals(1, model.getCurrentArticleIndex());
        swipe(60, 0);
        assertEquals(0, model.getCurrentArticleIndex());
        fades.addAll(find(activity, CrossfadeView.class));
        swipe(-60, 0);
        assertEquals(1, model.getCurrentArticleIndex());
        assertTrue(shadowOf(find(activity, HtmlAssetView.class).get(0)).getLastLoadedUrl().endsWith("/second.html"));
        // Four swipes, each ending in ACTION_UP, give four onUp calls.
        assertEquals(4, ups[0]);
        fades.addAll(find(activity, CrossfadeView.class));
        // Fades advance the clock: let them end before timing the pinch.
        TestUtils.waitFor(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                for (CrossfadeView fade : fades)
                {
                    if (fade.getLifecycleDelegate().getReadyState() != ReadyState.READY)
                    {
                        return false;
                    }
                }
                return true;
            }
        });
        // Runs whatever is still queued once every fade is READY, so the pinch timing below starts
        // from an idle looper.
        ShadowLooper.idleMainLooper();

        _t = SystemClock.uptimeMillis();
        touch(0, MotionEvent.ACTION_DOWN, 200, 200);
        // 0x100 puts pointer index 1 in the action's pointer-index bits, which start at bit 8,
        // marking the second finger going down.
        touch(10, MotionEvent.ACTION_POINTER_DOWN | 0x100, 200, 200, 300, 200);
        for (int i = 1; i <= 4; i++)
        {
            // Each step pushes the fingers 40 px further apart, from 100 px to 420 px after four
            // steps, which must raise the zoom above 1.
            touch(10 + 10 * i, MotionEvent.ACTION_MOVE, 200 - 40 * i, 200, 300 + 40 * i, 200);
        }
        assertTrue(detector.isScaling());
        assertTrue(model.getZoom() > 1f);
        // The zoom must be applied exactly, with delta 0, as scaleX on the article view.
        assertEquals(model.getZoom(), ((ViewGroup) activity.findViewById(R.id.folio_scroll)).getChildAt(0).getScaleX(), 0f);
        touch(60, MotionEvent.ACTION_POINTER_UP | 0x100, 40, 200, 460, 200);
        touch(70, MotionEvent.ACTION_UP, 40, 200);
        // Lifting after the pinch adds one onUp, making five, and does not change the article.
        assertEquals(5, ups[0]);
        assertEquals(1, model.getCurrentArticleIndex());
        // Scaling must stay true for 100 ms after the lift: still true after 99 ms, false after 1
        // ms more.
        ShadowLooper.idleMainLooper(99, TimeUnit.MILLISECONDS);
        assertTrue(detector.isScaling());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertFalse(detector.isScaling());
    }
}
