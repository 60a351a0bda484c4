/*
 * Drives the JS bridge by calling the WebView's "jsApi" interface postMessage directly with
 * single-quoted JSON, converted to double quotes, and reads replies from the last JavaScript the
 * WebView evaluated. detail cuts out the part after "detail: " and converts it back to single
 * quotes so expectations stay readable. Reading pages come from FolioActivity on the sample folio
 * and the banner from LibraryActivity. Each post idles the main looper so replies queued there are
 * evaluated before they are read.
 */
package com.galvivan.vedatmilor.jsapi;

import static com.galvivan.vedatmilor.TestUtils.findAll;
import static com.galvivan.vedatmilor.TestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galvivan.vedatmilor.LibraryActivity;
import com.galvivan.vedatmilor.MainApplication;
import com.galvivan.vedatmilor.R;
import com.galvivan.vedatmilor.content.HtmlAssetView;
import com.galvivan.vedatmilor.folioview.FolioActivity;
import com.galvivan.vedatmilor.library.EntitlementBannerView;
import com.galvivan.vedatmilor.library.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The JS bridge jobs: ready, actions, updates. */
@RunWith(RobolectricTestRunner.class)
public class ReadingApiMediatorTest
{
    private final MainApplication _app = (MainApplication) RuntimeEnvironment.getApplication();

    @Test
    public void readyAnswersWithEveryServiceInit() throws Exception
    {
        // Setting android_id fixes both deviceId and omnitureVisitorId to "d1" in the expected
        // reply.
        Settings.Secure.putString(_app.getContentResolver(), "android_id", "d1");
        WebView page = readingPage();
        // The reply lists the services in a fixed order; isPurchasingEnabled is false while no
        // package named com.android.vending is installed.
        assertEquals("[{'path':'readingService'},{'path':'transactionService'},{'path':'dialogService'},{'path':'deviceService',"
            + "'update':{'deviceId':'d1','os':'Android " + Build.VERSION.RELEASE + "','deviceName':'robolectric robolectric',"
            + "'isPurchasingEnabled':false,'isOnline':true,'networkType':'MOBILE','omnitureVisitorId':'d1'}},{'path':'configurationService',"
            + "'update':{'applicationID':'com.galvivan.vedatmilor','applicationVersion':'1.0','adobeApplicationVersion':'"
            + MainApplication.VIEWER_VERSION + "'}},{'path':'analyticsService'},{'path':'folioDataService'}]", detail(page));

        shadowOf(_app.getPackageManager()).addPackage("com.android.vending");
        // Once that package exists, a fresh ReadingAPIReady must report purchasing as enabled.
        assertTrue(detail(post(page, "ReadingAPIReady", "{}")).contains("'isPurchasingEnabled':true"));
    }

    @Test
    public void analyticsActionsAreTrackedWhileOptedIn() throws Exception
    {
        WebView page = readingPage();
        String actions = "[" + track("trackPurchaseStart", "") + "," + track("trackPurchaseComplete", "")
            + "," + track("trackCustomEvent", "'analyticsEvent':'customEvent3',") + "]";
        // The same three actions are posted once opted in and once opted out, and only the first
        // batch appears; the log maps entitlementCategory single to SINGLE and customEvent3 to
        // CUSTOM_EVENT3, and omits the price on the purchase-start event.
        optIn(true);
        post(page, "ReadingAPIActions", actions);
        optIn(false);
        post(page, "ReadingAPIActions", actions);
        assertEquals("[FOLIO_PURCHASE_START {purchaseType=SINGLE, productId=p1}, "
            + "FOLIO_PURCHASE_COMPLETE {purchaseType=SINGLE, productId=p1, purchasePrice=9}, "
            + "CUSTOM_EVENT3 {productId=p1, purchasePrice=9}]", logs("ANALYTICS"));
    }

    private static String track(String method, String name)
    {
        // name is inserted before "variables", so a non-empty name must end with a comma.
        return "{'path':'analyticsService','data':{'method':'" + method + "','event':{" + name
            + "'variables':{'productId':'p1','purchasePrice':'9','entitlementCategory':'single'}}}}";
    }

    @Test
    public void canOpenUrlAnswersAndBadActionsAreDropped() throws Exception
    {
        WebView page = readingPage();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "b";
        shadowOf(_app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://a.b/")), browser);
        assertEquals("[{'update':{'callbackId':'c7','urlCanBeOpened':true}}]", canOpen(page, "https://a.b/"));
        assertEquals("[{'update':{'callbackId':'c7','urlCanBeOpened':false}}]", canOpen(page, "no:x"));

        // An unknown path, an action without data and one whose data lacks a method must each log
        // one JS_BRIDGE error.
        post(page, "ReadingAPIActions", "[{'path':'noService','data':{'method':'canOpenURL'}},"
            + "{'path':'configurationService'},{'path':'analyticsService','data':{}}]");
        assertTrue(detail(page).contains("false"));
        assertEquals("[No service for path noService, Method not found on call action, Method not found on call action]", logs("JS_BRIDGE"));
    }

    private static String canOpen(WebView page, String url)
    {
        return detail(post(page, "ReadingAPIActions", "[{'path':'configurationService','data':{'method':'canOpenURL','url':'"
            + url + "','callbackId':'c7'}}]"));
    }

    private String network(WebView page, boolean on)
    {
        // Sets the active network to Wi-Fi, connected or not, and sends CONNECTIVITY_ACTION; after
        // idling, the banner's last reply is the pushed update, which reports UNKNOWN as the type
        // when disconnected.
        shadowOf(_app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            on ? DetailedState.CONNECTED : DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, on ? State.CONNECTED : State.DISCONNECTED));
        _app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        return detail(page);
    }

    @Test
    public void networkSignInAndOptInArePushed()
    {
        View root = Robolectric.setupActivity(LibraryActivity.class).getWindow().getDecorView();
        // The banner is a WebView bridged through "jsApi"; it must receive LibraryAPIReady before
        // LibraryAPIActions.
        WebView banner = post(findAll(root, EntitlementBannerView.class).get(0), "LibraryAPIReady", "{}");
        post(banner, "LibraryAPIActions", "[{'path':'authenticationService','data':{'method':'displaySignIn'}}]");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.sign_in_user)).setText("ann");
        ((EditText) dialog.findViewById(R.id.sign_in_password)).setText("pw");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The token must be 36 characters of hex digits and dashes, the shape of a UUID string.
        assertTrue(detail(banner).matches("\\[\\{'update':\\{'isUserAuthenticated':true,'userName':'ann','token':'[-0-9a-f]{36}'}}]"));

        assertEquals("[{'update':{'networkType':'WIFI','isOnline':true}}]", network(banner, true));
        assertEquals("[{'update':{'networkType':'UNKNOWN','isOnline':false}}]", network(banner, false));
        optIn(true);
        // Ticking the analytics box in a separate SettingsActivity must push a settingsService
        // update to the open banner.
        assertEquals("[{'path':'settingsService','update':{'analytics':{'update':{'isEnabled':true}}}}]", detail(banner));
    }

    private static void optIn(boolean on)
    {
        ((CheckBox) Robolectric.setupActivity(SettingsActivity.class).findViewById(R.id.allow_usage_analytics)).setChecked(on);
    }

    private WebView readingPage() throws Exception
    {
        View root = Robolectric.buildActivity(FolioActivity.class, new Intent(_app, FolioActivity.class).putExtra("folioId", "sample"))
            .setup().get().getWindow().getDecorView();
        waitFor(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                // Waits until the reader has created an HtmlAssetView, since the bridge is read
                // from that view.
                return !findAll(root, HtmlAssetView.class).isEmpty();
            }
        });
        // Sends ReadingAPIReady first, so that the page has an answer before any test posts
        // actions.
        return post(findAll(root, HtmlAssetView.class).get(0), "ReadingAPIReady", "{}");
    }

    private static WebView post(WebView page, String type, String json)
    {
        ((JsApiMediator.Bridge) shadowOf(page).getJavascriptInterface("jsApi")).postMessage(type, json.replace('\'', '"'));
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static String detail(WebView page)
    {
        String js = shadowOf(page).getLastEvaluatedJavascript();
        // Adding 8 skips "detail: " itself, and the cut stops at the last "}))", leaving only the
        // payload.
        return js.substring(js.indexOf("detail: ") + 8, js.lastIndexOf("}))")).replace('"', '\'');
    }

    private static String logs(String tag)
    {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
        {
            messages.add(item.msg);
        }
        return messages.toString();
    }
}
