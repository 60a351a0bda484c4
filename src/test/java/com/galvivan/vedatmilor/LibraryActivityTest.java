/*
 * Robolectric tests of the library screen at xhdpi. setUp starts the activity, waits for the
 * grid's adapter to hold three items, and keeps the banner WebView's shadow and its "jsApi"
 * bridge. Tests play the page's part by posting messages to that bridge. They read what the app
 * sends back from the last JavaScript evaluated on the page. Helpers build action JSON, fill in
 * and submit the sign-in dialog, measure the grid at a width in dp to get its first row, and count
 * a signal's handlers through reflection.
 */
package com.galvivan.vedatmilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.galvivan.vedatmilor.entitlement.EntitlementService;
import com.galvivan.vedatmilor.folioview.FolioActivity;
import com.galvivan.vedatmilor.jsapi.JsApiMediator;
import com.galvivan.vedatmilor.library.CoverGridView;
import com.galvivan.vedatmilor.library.CoverGroup;
import com.galvivan.vedatmilor.library.EntitlementBannerView;
import com.galvivan.vedatmilor.library.model.LibraryModel;
import com.galvivan.vedatmilor.library.settings.SettingsActivity;
import com.galvivan.vedatmilor.signal.Signal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

/** Library screen jobs: the cover grid and its filter, the entitlement banner, sign-in and settings from the banner. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class LibraryActivityTest
{
    private LibraryActivity _activity;
    private CoverGridView _grid;
    /**
     * Shadow of the banner WebView; getLastEvaluatedJavascript gives the latest script the app
     * pushed to the page.
     */
    private ShadowWebView _page;
    /**
     * The object the app registered under "jsApi"; calling postMessage on it stands in for the
     * page's JavaScript.
     */
    private JsApiMediator.Bridge _bridge;

    @Before
    public void setUp() throws Exception
    {
        _activity = Robolectric.setupActivity(LibraryActivity.class);
        _grid = _activity.findViewById(R.id.cover_grid);
        // Two headers (banner, spacer), then the rows the filter's change signal brought in
        TestUtils.waitFor(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                // Three items means the two headers plus one row; row() later reads that row at
                // position 2.
                return _grid.getAdapter().getCount() == 3;
            }
        });
        _page = shadowOf(banner());
        // The cast fails if the registered interface is not the mediator's Bridge.
        _bridge = (JsApiMediator.Bridge) _page.getJavascriptInterface("jsApi");
    }

    @Test
    public void coversAreRowsOfFoliosThatOpenTheReader() throws Exception
    {
        // 360 dp in portrait falls in the 300–511 band, hence two columns.
        CoverGroup row = row(360);
        assertEquals(2, row.getNumColumns());
        assertEquals("Sample Folio", row.getCoverView(0).getContentDescription());
        // With one folio, the second slot is INVISIBLE instead of GONE, so it keeps its space in
        // the row.
        assertEquals(View.INVISIBLE, row.getCoverView(1).getVisibility());
        ImageView image = (ImageView) row.getCoverView(0).getChildAt(0);
        // The cover image loads after the row is built, so wait for a drawable before clicking.
        TestUtils.waitFor(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                return image.getDrawable() != null;
            }
        });

        // Clicking a cover must start FolioActivity carrying that folio's id.
        row.getCoverView(0).performClick();
        Intent intent = shadowOf(_activity).getNextStartedActivity();
        assertEquals(FolioActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("sample", intent.getStringExtra(FolioActivity.EXTRA_FOLIO_ID));
    }

    @Test
    public void columnsFollowWidthInDpAndOrientation() throws Exception
    {
        // Pairs of width in dp and expected column count placed on each side of a step. For
        // example, 299 gives 1 and 300 gives 2, so portrait steps at 300, 512 and 1024 dp.
        int[] portrait = {299, 1, 300, 2, 511, 2, 512, 3, 1023, 3, 1024, 4};
        for (int i = 0; i < portrait.length; i += 2)
        {
            assertEquals("portrait " + portrait[i], portrait[i + 1], row(portrait[i]).getNumColumns());
        }
        // Switching qualifiers to landscape changes the bands, with steps at 400, 500, 700 and
        // 1024 dp.
        RuntimeEnvironment.setQualifiers("+land");
        int[] landscape = {399, 2, 400, 3, 499, 3, 500, 4, 699, 4, 700, 5, 1023, 5, 1024, 6};
        for (int i = 0; i < landscape.length; i += 2)
        {
            assertEquals("landscape " + landscape[i], landscape[i + 1], row(landscape[i]).getNumColumns());
        }
    }

    @Test
    public void bannerShowsUntilSignInWithAutoHide() throws Exception
    {
        // Signed out at start, so the banner is visible.
        assertEquals(View.VISIBLE, banner().getVisibility());

        // The banner hides after sign-in without a synchronous update, so the test polls for GONE.
        _activity._entitlementService.signIn("reader", "secret");
        TestUtils.waitFor(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                return banner().getVisibility() == View.GONE;
            }
        });
        // A second sign-in keeps it hidden
        _activity._entitlementService.signIn("other", "secret");
        // Idling the main looper runs anything the second sign-in posted before visibility is
        // checked again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner().getVisibility());
    }

    @Test
    public void bannerSignInRefusesEmptyFieldsThenUpdatesThePage() throws Exception
    {
        // The page must announce readiness first, otherwise it gets no updates. The first update
        // reports a signed-out user.
        _bridge.postMessage("LibraryAPIReady", "{}");
        assertTrue(_page.getLastEvaluatedJavascript().contains("\"isUserAuthenticated\":false"));

        // An empty password is refused with a toast, and the service stays unauthenticated.
        signIn("reader", "");
        assertEquals(_activity.getString(R.string.sign_in_missing_fields), ShadowToast.getTextOfLatestToast());
        EntitlementService service = _activity._entitlementService;
        assertFalse(service.isAuthenticated());

        signIn("reader", "secret");
        // A successful sign-in pushes a LibraryAPIActions script carrying the authenticated flag,
        // the user name and the service's current token.
        String js = _page.getLastEvaluatedJavascript();
        assertTrue(js, js.contains("LibraryAPIActions") && js.contains("\"isUserAuthenticated\":true")
            && js.contains("\"userName\":\"reader\"") && js.contains("\"token\":\"" + service.getToken() + "\""));
    }

    @Test
    public void bannerSettingsOpenTheOptInAndUpdateThePage() throws Exception
    {
        _bridge.postMessage("LibraryAPIReady", "{}");
        // This settings action opens SettingsActivity, not a dialog.
        call(act("settingsService", "displaySettingsDialog"));
        Intent intent = shadowOf(_activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        CheckBox box = settings.findViewById(R.id.allow_usage_analytics);
        assertFalse(box.isChecked());
        // The opt-in starts off; one click turns it on, and the page is told isEnabled true.
        box.performClick();
        String js = _page.getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"analytics\":{\"update\":{\"isEnabled\":true}}"));
        // A freshly built SettingsActivity shows the box checked, so the choice is stored and not
        // only held in the first activity.
        settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        assertTrue(((CheckBox) settings.findViewById(R.id.allow_usage_analytics)).isChecked());
    }

    @Test
    public void bridgeSkipsBadActionsAndSignedInUsers() throws Exception
    {
        // Without LibraryAPIReady the page gets no updates
        _activity._entitlementService.signIn("reader", "secret");
        // The page never sent LibraryAPIReady, so the sign-in pushed no script.
        assertNull(_page.getLastEvaluatedJavascript());
        // Bad actions are skipped, the rest still run; a signed-in user gets no dialog
        call("{\"path\":\"nothing\"}", "{\"path\":\"settingsService\",\"type\":\"call\"}",
            act("authenticationService", "displaySignIn"), act("settingsService", "displaySettingsDialog"));
        // Runs the posted actions. An entry without a known path or without data is skipped.
        // displaySignIn opens no dialog for a signed-in user, and settings still starts.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNotNull(shadowOf(_activity).getNextStartedActivity());
    }

    @Test
    public void aDestroyedScreenLeavesNoHandlersOnTheModels() throws Exception
    {
        // The model field is private to CoverGridView, so reflection reaches it to get the sign-in
        // model's signal.
        Field model = CoverGridView.class.getDeclaredField("_libraryModel");
        model.setAccessible(true);
        Signal<?> signIn = ((LibraryModel) model.get(_grid)).getChangedSignal();
        Signal<?> folios = _activity._libraryViewModel.getChangedSignal();
        // Counts are taken before a second screen is created, to compare after it is destroyed.
        int signInHandlers = handlerCount(signIn);
        int folioHandlers = handlerCount(folios);

        // A whole second lifecycle runs. Equal counts afterwards mean that whatever handlers it
        // added were removed on destroy.
        Robolectric.buildActivity(LibraryActivity.class).setup().pause().stop().destroy();
        assertEquals(signInHandlers, handlerCount(signIn));
        assertEquals(folioHandlers, handlerCount(folios));
    }

    private static int handlerCount(Signal<?> signal) throws Exception
    {
        // _handlers is private to Signal; reflection reads its size.
        Field handlers = Signal.class.getDeclaredField("_handlers");
        handlers.setAccessible(true);
        return ((List<?>) handlers.get(signal)).size();
    }

    private void signIn(String user, String password)
    {
        // The dialog appears via the main looper, so idle before fetching the latest one.
        call(act("authenticationService", "displaySignIn"));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.sign_in_user)).setText(user);
        ((EditText) dialog.findViewById(R.id.sign_in_password)).setText(password);
        // The positive button submits the fields; the second idle runs whatever the submit posted.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void call(String... actions)
    {
        // The bridge takes a JSON array of actions. For example, act("a", "b") becomes
        // [{"path":"a","type":"call","data":{"method":"b"}}].
        _bridge.postMessage("LibraryAPIActions", "[" + String.join(",", actions) + "]");
    }

    private static String act(String path, String method)
    {
        // Builds one call action whose method is carried in its data.
        return "{\"path\":\"" + path + "\",\"type\":\"call\",\"data\":{\"method\":\"" + method + "\"}}";
    }

    // The first row after measuring the grid at the given width in dp
    private CoverGroup row(int dp)
    {
        // At xhdpi the density is 2, so 360 dp becomes 720 px.
        int px = Math.round(dp * _activity.getResources().getDisplayMetrics().density);
        // The height is a fixed 800 px; only the exact width decides the columns.
        _grid.measure(View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Position 2 is the first row after the banner and spacer headers.
        return (CoverGroup) _grid.getAdapter().getView(2, null, _grid);
    }

    private EntitlementBannerView banner()
    {
        // Position 0 is the banner header, which holds the banner view.
        return _grid.getAdapter().getView(0, null, _grid).findViewById(R.id.entitlement_banner_id);
    }
}
