/*
 * Exposes the user's sign-in state and entitlement token to page script, and lets script ask for
 * the sign-in screen. getInitJson and the signal handlers installed by onActivate all build their
 * payload through getUpdateJson. getUpdateJson reads the user name and token only when the
 * provider is also an EntitlementService. call handles one method, displaySignIn, which opens
 * authentication on the current LibraryActivity when the user is not signed in.
 */
package com.galvivan.vedatmilor.jsapi;

import android.app.Activity;

import com.galvivan.vedatmilor.LibraryActivity;
import com.galvivan.vedatmilor.MainApplication;
import com.galvivan.vedatmilor.auth.AuthenticationProvider;
import com.galvivan.vedatmilor.debug.log.DpsLog;
import com.galvivan.vedatmilor.debug.log.DpsLogCategory;
import com.galvivan.vedatmilor.entitlement.EntitlementService;
import com.galvivan.vedatmilor.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class AuthenticationApi extends JsApiService
{
    private AuthenticationProvider _authenticationProvider;
    /**
     * The handlers are kept in fields so the next onActivate can remove exactly the instances it
     * added earlier. Without that, each activation would stack another handler and every change
     * would be sent once per activation.
     */
    private Signal.Handler<Boolean> _authenticationChangedHandler = null;
    private Signal.Handler<String> _tokenChangedHandler = null;

    @Inject
    AuthenticationApi(AuthenticationProvider authenticationProvider)
    {
        _authenticationProvider = authenticationProvider;
    }

    @Override
    public String getName()
    {
        return "authenticationService";
    }

    /**
     * Pushes an update whenever authentication changes. Token changes are pushed only when the
     * provider is also an EntitlementService. The handlers of an earlier activation are replaced.
     */
    @Override
    public JSONObject onActivate()
    {
        _authenticationProvider.getAuthenticationChangedSignal().remove(_authenticationChangedHandler);
        _authenticationChangedHandler = new Signal.Handler<Boolean>()
        {
            @Override
            public void onDispatch(Boolean isAuthenticated)
            {
                try
                {
                    // A null path leaves the path key out, since org.json's put removes a key
                    // whose value is null.
                    sendUpdate(getUpdateJson(null, isAuthenticated));
                }
                catch (JSONException e)
                {
                    DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
                }
            }
        };

        _authenticationProvider.getAuthenticationChangedSignal().add(_authenticationChangedHandler);

        if (_authenticationProvider instanceof EntitlementService)
        {
            ((EntitlementService)_authenticationProvider).getTokenChangedSignal().remove(_tokenChangedHandler);
            _tokenChangedHandler = new Signal.Handler<String>()
            {
                @Override
                public void onDispatch(String token)
                {
                    try
                    {
                        // The dispatched token is ignored: getUpdateJson rereads it from the
                        // EntitlementService, and the null flag limits the payload to the token
                        // key.
                        sendUpdate(getTokenUpdateJson(null));
                    }
                    catch (JSONException e)
                    {
                        DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
                    }
                }
            };

            ((EntitlementService)_authenticationProvider).getTokenChangedSignal().add(_tokenChangedHandler);
        }

        return super.onActivate();
    }

    @Override
    protected JSONObject getInitJson()
    {
        JSONObject result = null;
        try
        {
            // Unlike pushed updates, the init payload carries the service name as its path,
            // together with the current authentication state.
            result = getUpdateJson(getName(), _authenticationProvider.isAuthenticated());
        }
        catch (JSONException e)
        {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }

        return result;
    }

    @Override
    protected void call(JsApiAction action)
    {
        try
        {
            String method = action.data.getString("method");

            // Any other method is ignored without a log entry.
            if (method.equals("displaySignIn"))
            {
                if (!_authenticationProvider.isAuthenticated())
                {
                    // The sign-in screen is shown only from a LibraryActivity; with any other
                    // current activity, or none, the request is dropped. showAuthentication is
                    // posted to run on that activity's UI thread.
                    final Activity currentActivity = MainApplication.getCurrentActivity();
                    if (currentActivity instanceof LibraryActivity)
                    {
                        currentActivity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                ((LibraryActivity)currentActivity).showAuthentication();
                            }
                        });
                    }
                }
            }
        }
        catch (JSONException e)
        {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
        }
    }

    private JSONObject getTokenUpdateJson(String path) throws JSONException
    {
        return getUpdateJson(path, null);
    }

    /**
     * Builds {path, update}. With a Boolean flag, the update holds isUserAuthenticated, userName
     * and token; with null, as for token changes, it holds token alone. A missing name or token
     * becomes an empty string; for example, an authenticated provider that is not an
     * EntitlementService yields update {isUserAuthenticated: true, userName: "", token: ""}.
     */
    private JSONObject getUpdateJson(String path, Boolean isAuthenticated) throws JSONException
    {
        JSONObject result = new JSONObject();
        JSONObject update = new JSONObject();

        String userName = null;
        String token = null;
        EntitlementService entitlementService = null;

        if (_authenticationProvider instanceof EntitlementService)
        {
            entitlementService = (EntitlementService)_authenticationProvider;
            token = entitlementService.getToken();
            userName = entitlementService.getUserName();
        }

        result.put("path", path);

        if (isAuthenticated != null)
        {
            update.put("isUserAuthenticated", isAuthenticated);
            update.put("userName", userName == null ? "" : userName);
        }

        update.put("token", token == null ? "" : token);

        result.put("update", update);

        return result;
    }
}
