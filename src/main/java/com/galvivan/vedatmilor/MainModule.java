/*
 * Declares the dependency bindings: the classes listed in injects may have their fields filled
 * from this graph, ARApp receives static injection, the context is the one passed to the
 * constructor, and AuthenticationProvider resolves to the EntitlementService.
 */
package com.galvivan.vedatmilor;

import android.content.Context;

import com.adobe.reader.ARApp;
import com.galvivan.vedatmilor.auth.AuthenticationProvider;
import com.galvivan.vedatmilor.entitlement.EntitlementService;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/** The application's bindings: the classes that inject themselves, the context and the sign-in. */
@Module(
    injects = {
        LibraryActivity.class,
        com.galvivan.vedatmilor.library.CoverGridView.class,
        com.galvivan.vedatmilor.folioview.FolioActivity.class,
        com.galvivan.vedatmilor.library.settings.SettingsActivity.class,
        com.galvivan.vedatmilor.jsapi.ReadingApiMediator.class,
        com.galvivan.vedatmilor.jsapi.LibraryApiMediator.class,
        com.galvivan.vedatmilor.content.overlays.OverlayFactory.class,
        com.galvivan.vedatmilor.utils.ActivityLifecycleService.class
    },
    staticInjections = ARApp.class
)
public class MainModule
{
    private final Context _context;

    public MainModule(Context context)
    {
        _context = context;
    }

    @Provides
    Context provideContext()
    {
        return _context;
    }

    @Provides
    @Singleton
    AuthenticationProvider provideAuthenticationProvider(EntitlementService entitlementService)
    {
        // Requests for AuthenticationProvider get the graph's EntitlementService; @Singleton makes
        // the graph keep the first result and hand it out for every later request.
        return entitlementService;
    }
}
