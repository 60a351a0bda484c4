/*
 * Runs FolioActivity on the "sample" folio and checks the views that OverlayFactory places in the
 * article view, which is folio_scroll's first child. Overlay i of the current article is read as
 * child i+1 through the at helper. The tests cover each overlay's view class and layout bounds,
 * image loading, timed image sequences and multi-state slideshows, web and video sources, audio
 * notifications, button navigation, link confirmation and analytics, media state across pause,
 * resume and recreate, landscape filtering, and drag scrolling. factory() and model() come from
 * the application graph, and the tests treat that model as the running activity's model, expecting
 * its current article to change after a button click. start() must run first so _controller is
 * set.
 */
package com.galvivan.vedatmilor.content.overlays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvivan.vedatmilor.MainApplication;
import com.galvivan.vedatmilor.R;
import com.galvivan.vedatmilor.TestUtils;
import com.galvivan.vedatmilor.content.HtmlAssetView;
import com.galvivan.vedatmilor.content.overlays.web.WebOverlayView;
import com.galvivan.vedatmilor.foliomodel.AudioOverlay;
import com.galvivan.vedatmilor.foliomodel.Dimension;
import com.galvivan.vedatmilor.foliomodel.MultiStateOverlay;
import com.galvivan.vedatmilor.foliomodel.ImageOverlay;
import com.galvivan.vedatmilor.foliomodel.ImageSequenceOverlay;
import com.galvivan.vedatmilor.foliomodel.Overlay;
import com.galvivan.vedatmilor.foliomodel.PdfAsset;
import com.galvivan.vedatmilor.foliomodel.RasterAsset;
import com.galvivan.vedatmilor.folioview.FolioActivity;
import com.galvivan.vedatmilor.folioview.model.FolioViewModel;
import com.galvivan.vedatmilor.folioview.model.VideoOverlayViewModel;
import com.galvivan.vedatmilor.model.Article;
import com.galvivan.vedatmilor.model.Orientation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Overlays: each overlay type of OverlayFactory shows and acts in FolioActivity; the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class OverlayFactoryTest
{
    /**
     * One expected view class per overlay of the welcome article, in overlay order; entry i is
     * checked against child i+1, so two buttons sit at children 2 and 3.
     */
    private static final Class<?>[] TYPES = {ImageOverlayView.class, ButtonOverlayView.class, ButtonOverlayView.class,
        MultiStateOverlayView.class, WebOverlayView.class, VideoOverlayView.class, ScrollableFrameOverlayView.class,
        ImageSequenceOverlayView.class, ImagePanOverlayView.class, AudioOverlayView.class};

    /**
     * Assigned by start(); null until then, and used to reach, pause, resume and recreate the
     * activity.
     */
    private ActivityController<FolioActivity> _controller;

    @Test
    public void showsAndActsOnEachOverlayOfTheSample() throws Exception
    {
        start();
        Article welcome = model().getCurrentArticle();
        for (int i = 0; i < TYPES.length; i++)
        {
            View view = at(i + 1);
            assertEquals(TYPES[i], view.getClass());
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) view.getLayoutParams();
            // The rectangle is rebuilt from margins plus the fixed width and height, so the
            // factory must use absolute FrameLayout sizes; for example margins 10,20 with size
            // 100x50 give Rect(10,20,110,70), which must equal the overlay's portraitBounds.
            assertEquals(welcome.overlays.get(i).portraitBounds, new Rect(p.leftMargin, p.topMargin, p.leftMargin + p.width, p.topMargin + p.height));
        }
        assertEquals("Red image", at(1).getContentDescription());
        // Images arrive asynchronously, so this polls. drawn casts to ImageView, so the button at
        // child 3 must be an ImageView subclass for the wait to work.
        TestUtils.waitFor(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                return drawn(at(1)) && drawn(at(3));
            }
        });
        // No polling here: the scrollable frame's first child and the pan view at child 9 must
        // already have drawables once children 1 and 3 do.
        assertTrue(drawn(((ViewGroup) at(7)).getChildAt(0)) && drawn(at(9)));

        ViewGroup states = (ViewGroup) at(4);
        View sequence = at(8);
        assertEquals(View.VISIBLE, states.getChildAt(0).getVisibility());
        Bitmap frame = frame(sequence);
        // Bitmaps are compared by identity; stepping 1 ms at a time stops exactly on a frame
        // change, which aligns the clock for the timing checks below.
        while (frame == frame(sequence))
        {
            idle(1);
        }
        frame = frame(sequence);
        // From a fresh frame, 249 ms keep the same bitmap and the next 1 ms replaces it, which
        // pins the sequence's frame interval at 250 ms.
        idle(249);
        assertSame(frame, frame(sequence));
        idle(1);
        assertNotSame(frame, frame(sequence));
        // After 2000 more ms the multi-state overlay shows state 1, and the model records that
        // index under the key "slideshow".
        idle(2000);
        assertEquals(View.VISIBLE, states.getChildAt(1).getVisibility());
        assertEquals(1, model().getData("slideshow"));

        WebView web = (WebView) at(5);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("sample/web.html"));
        assertNotNull(shadowOf(web).getJavascriptInterface("jsApi"));
        assertTrue(shadowOf((VideoOverlayView) at(6)).getVideoURIString().endsWith("sample/clip.mp4"));

        // the frames' folio.json entries give no size
        assertNull(((RasterAsset) ((ImageSequenceOverlay) welcome.overlays.get(7)).images.get(0)).dimension);
        String sound = ((AudioOverlay) welcome.overlays.get(9)).uri.getPath();
        // Robolectric's MediaPlayer shadow only accepts data sources registered this way; this
        // registers the sound file's path with a 60000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The first click must post a notification using the audio_notification layout titled
        // "Playing sound.wav"; a second click must leave no notifications.
        at(10).performClick();
        ShadowNotificationManager manager = shadowOf((NotificationManager) _controller.get().getSystemService(Context.NOTIFICATION_SERVICE));
        Notification posted = manager.getAllNotifications().get(0);
        assertEquals(R.layout.audio_notification, posted.contentView.getLayoutId());
        assertEquals("Playing sound.wav", "" + posted.extras.get(Notification.EXTRA_TITLE));
        at(10).performClick();
        assertTrue(manager.getAllNotifications().isEmpty());

        // The first button navigates inside the folio: the current article becomes "second", and
        // its HTML view loads second.html with the "#top" anchor.
        at(2).performClick();
        assertEquals("second", model().getCurrentArticle().id);
        assertTrue(shadowOf(TestUtils.findAll(articleView(), HtmlAssetView.class).get(0)).getLastLoadedUrl().endsWith("second.html#top"));
    }

    @Test
    public void linkAsksFirstWhenToldAndButtonsAreTracked() throws Exception
    {
        start();
        // The second button must not start any activity until the dialog's positive button is
        // clicked; idle(0) then runs the queued start, whose VIEW intent carries the link's URI.
        at(3).performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertNull(app.getNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(Uri.parse("https://example.com/"), app.getNextStartedActivity().getData());
        at(2).performClick();
        // After clicks on both buttons there is exactly one ANALYTICS entry, and it names the
        // link's URL.
        assertEquals(1, ShadowLog.getLogsForTag("ANALYTICS").size());
        assertEquals("overlay button: click https://example.com/", ShadowLog.getLogsForTag("ANALYTICS").get(0).msg);
    }

    @Test
    public void pauseStopsMediaResumeRestartsSlideshowsAndStateIsKept() throws Exception
    {
        start();
        VideoOverlayView video = (VideoOverlayView) at(6);
        // The shadow VideoView never prepares by itself; invoking its prepared listener directly,
        // with a null player, lets seekTo(1500) take effect.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        video.seekTo(1500);
        idle(2000);
        Bitmap frame = frame(at(8));
        // While paused, 2000 ms of clock leave the sequence frame and the slideshow state
        // unchanged, so both timers must stop on pause.
        _controller.pause();
        idle(2000);
        assertSame(frame, frame(at(8)));
        assertEquals(View.VISIBLE, ((ViewGroup) at(4)).getChildAt(1).getVisibility());
        // After resume the sequence frame moves again and the slideshow shows state 0 two seconds
        // later.
        _controller.resume();
        idle(2000);
        assertNotSame(frame, frame(at(8)));
        assertEquals(View.VISIBLE, ((ViewGroup) at(4)).getChildAt(0).getVisibility());
        idle(2000);
        Article welcome = model().getCurrentArticle();
        // The 1500 ms position set before pausing must be stored in the VideoOverlayViewModel that
        // the model returns for this overlay and article.
        assertEquals(1500, ((VideoOverlayViewModel) model().getOverlay(welcome.overlays.get(5), welcome)).getPosition());

        // recreate builds a new activity and new views; the slideshow shows state 1 at once, and
        // the new video seeks to the stored 1500 ms after preparing, so both states must come from
        // the model.
        _controller.recreate();
        assertEquals(View.VISIBLE, ((ViewGroup) at(4)).getChildAt(1).getVisibility());
        video = (VideoOverlayView) at(6);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(1500, video.getCurrentPosition());
    }

    @Test
    @Config(qualifiers = "land")
    public void noViewWithoutAssetOrBoundsForOrientation() throws Exception
    {
        // In landscape, child 1 is still an ImageOverlayView and the article view has only two
        // children, so overlays without landscape bounds or asset get no view.
        assertEquals(ImageOverlayView.class, start().getChildAt(1).getClass());
        assertEquals(2, articleView().getChildCount());

        Article welcome = model().getCurrentArticle();
        MultiStateOverlay.State portraitOnly = new MultiStateOverlay.State();
        portraitOnly.overlays.add(welcome.overlays.get(9));
        // A state holding only the audio overlay produces an empty state view in landscape, so the
        // orientation filter also applies to views built for multi-state states.
        assertEquals(0, factory().createStateView(_controller.get(), welcome, portraitOnly, model(), Orientation.LANDSCAPE, null).getChildCount());
        ImageOverlay pdf = new ImageOverlay();
        pdf.contentDescriptionForAutomation = "Page";
        // This PDF overlay has only a portrait asset (page 0, size 40x30); its thumbnail reuses
        // the raster asset of image overlay 0.
        pdf.portraitAsset = new PdfAsset(Uri.parse("file:///doc.pdf"), 0, new Dimension(40, 30));
        pdf.portraitPdfThumbnail = ((ImageOverlay) welcome.overlays.get(0)).portraitAsset;
        // The first button and the PDF overlay have nothing for landscape, so contentForOverlay
        // returns null for both.
        assertNull(make(welcome, welcome.overlays.get(1), Orientation.LANDSCAPE));
        assertNull(make(welcome, pdf, Orientation.LANDSCAPE));
        IOverlayView view = make(welcome, pdf, Orientation.PORTRAIT);
        // A portrait PDF asset yields a CrossfadeOverlayView, whose view must carry the overlay's
        // contentDescriptionForAutomation.
        assertEquals(CrossfadeOverlayView.class, view.getClass());
        assertEquals("Page", view.getView().getContentDescription());

        welcome.trusted = false;
        // Once the article is marked untrusted, the web overlay's WebView gets no "jsApi"
        // interface.
        assertNull(shadowOf((WebView) make(welcome, welcome.overlays.get(4), Orientation.PORTRAIT)).getJavascriptInterface("jsApi"));
    }

    @Test
    public void dragOnScrollableFrameScrollsTheFrameInATallArticle() throws Exception
    {
        start();
        View frame = at(7);
        int[] at = new int[2];
        frame.getLocationInWindow(at);
        // Six events 50 ms apart start 20,25 inside the frame and move up 10 px per step, ending
        // 50 px above the start.
        for (int i = 0; i <= 5; i++)
        {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            _controller.get().dispatchTouchEvent(MotionEvent.obtain(0, i * 50, action, at[0] + 20, at[1] + 25 - i * 10, 0));
        }
        // The frame scrolls while folio_scroll stays at 0, so the frame must consume the vertical
        // drag before the outer scroll view does.
        assertTrue(frame.getScrollY() > 0);
        assertEquals(0, _controller.get().findViewById(R.id.folio_scroll).getScrollY());
    }

    private IOverlayView make(Article article, Overlay overlay, Orientation orientation)
    {
        // Builds a view through the factory for the given orientation without adding it to any
        // layout.
        return factory().contentForOverlay(_controller.get(), article, overlay, model(), orientation);
    }

    private ViewGroup start()
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolioActivity.class).putExtra("folioId", "sample");
        _controller = Robolectric.buildActivity(FolioActivity.class, intent).setup();
        return articleView();
    }

    private View at(int index)
    {
        return articleView().getChildAt(index);
    }

    private ViewGroup articleView()
    {
        // The article's views are children of folio_scroll's first child, so at(i) indexes
        // straight into that child.
        return (ViewGroup) ((ViewGroup) _controller.get().findViewById(R.id.folio_scroll)).getChildAt(0);
    }

    private static OverlayFactory factory()
    {
        return ((MainApplication) RuntimeEnvironment.getApplication()).getApplicationGraph().get(OverlayFactory.class);
    }

    private static FolioViewModel model()
    {
        // Reads the factory's package-visible _folioViewModel field directly.
        return factory()._folioViewModel;
    }

    private static boolean drawn(View view)
    {
        return ((ImageView) view).getDrawable() != null;
    }

    private static Bitmap frame(View view)
    {
        // Requires a BitmapDrawable; returning the Bitmap lets callers detect frame changes by
        // identity.
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    private static void idle(long ms)
    {
        // Moves the main looper's clock forward by ms and runs every task that becomes due, so
        // timed overlays step deterministically.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
