package com.galvivan.vedatmilor.jsapi;

import com.galvivan.vedatmilor.analytics.TrackerService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link SettingsApi}. This class ties together the binding
 * for members injection, which does not ensure that dependencies are available,
 * and the binding for a {@link Provider} to {@link SettingsApi}.
 */
public final class SettingsApi$$InjectAdapter extends Binding<SettingsApi>
        implements MembersInjector<SettingsApi>, Provider<SettingsApi>
{
    private Binding<TrackerService> trackerService;
    private Binding<JsApiService> supertype;

    public SettingsApi$$InjectAdapter()
    {
        // Offers both a provider key and a members key. Because singleton is false, every request
        // creates a new instance.
        super("com.galvivan.vedatmilor.jsapi.SettingsApi" /* provides */,
              "members/com.galvivan.vedatmilor.jsapi.SettingsApi" /* members */, false /* singleton */,
              SettingsApi.class);
    }

    @Override
    public void attach(Linker linker)
    {
        trackerService =
            (Binding<TrackerService>)linker.requestBinding("com.galvivan.vedatmilor.analytics.TrackerService" /* key */,
                    SettingsApi.class);
        supertype =
            (Binding<JsApiService>)linker.requestBinding( "members/com.galvivan.vedatmilor.jsapi.JsApiService", SettingsApi.class,
                    false, true /* library */ );
    }

    /**
     * TrackerService is a constructor argument, so it goes into getBindings. Only the superclass
     * fields are injected after construction.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectedBindings)
    {
        getBindings.add(trackerService);
        injectedBindings.add(supertype);
    }

    @Override
    public SettingsApi get()
    {
        SettingsApi result = new SettingsApi(trackerService.get());
        injectMembers(result);

        return result;
    }

    @Override
    public void injectMembers(SettingsApi object)
    {
        supertype.injectMembers(object);
    }
}
