/*
 * Fills the seven @Inject service fields of ReadingApiMediator and then hands the same object to
 * the binding for JsApiMediator's own members. Dagger's linker calls attach first to resolve one
 * binding per field, and only after that can injectMembers read values from them, since every
 * field here stays null until attach runs. getDependencies reports all of these bindings as member
 * injections, because this adapter never calls a constructor.
 */
package com.galvivan.vedatmilor.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for members of {@link ReadingApiMediator}. Note that this
 * does not actually participate in the construction of objects.
 */
public final class ReadingApiMediator$$InjectAdapter extends Binding<ReadingApiMediator>
        implements MembersInjector<ReadingApiMediator>
{
    private Binding<TransactionApi> _transactionApi;
    private Binding<DialogApi> _dialogApi;
    private Binding<DeviceApi> _deviceApi;
    private Binding<ConfigurationApi> _configurationApi;
    private Binding<AnalyticsApi> _analyticsApi;
    private Binding<ReadingApi> _readingApi;
    private Binding<FolioDataApi> _folioDataApi;
    private Binding<JsApiMediator> supertype;

    public ReadingApiMediator$$InjectAdapter()
    {
        // The null provide key means this binding cannot hand out new instances; it only has the
        // members key, so it can fill fields on an object that was built elsewhere.
        super(null, "members/com.galvivan.vedatmilor.jsapi.ReadingApiMediator", false, ReadingApiMediator.class);
    }

    @Override
    public void attach(Linker linker)
    {
        _transactionApi =
            (Binding<TransactionApi>)linker.requestBinding( "com.galvivan.vedatmilor.jsapi.TransactionApi", ReadingApiMediator.class);
        _dialogApi =
            (Binding<DialogApi>)linker.requestBinding( "com.galvivan.vedatmilor.jsapi.DialogApi", ReadingApiMediator.class);
        _deviceApi =
            (Binding<DeviceApi>)linker.requestBinding( "com.galvivan.vedatmilor.jsapi.DeviceApi", ReadingApiMediator.class);
        _configurationApi =
            (Binding<ConfigurationApi>)linker.requestBinding( "com.galvivan.vedatmilor.jsapi.ConfigurationApi",
                    ReadingApiMediator.class);
        _analyticsApi =
            (Binding<AnalyticsApi>)linker.requestBinding( "com.galvivan.vedatmilor.jsapi.AnalyticsApi", ReadingApiMediator.class);
        _readingApi =
            (Binding<ReadingApi>)linker.requestBinding( "com.galvivan.vedatmilor.jsapi.ReadingApi", ReadingApiMediator.class);
        _folioDataApi =
            (Binding<FolioDataApi>)linker.requestBinding( "com.galvivan.vedatmilor.jsapi.FolioDataApi", ReadingApiMediator.class);
        // The "members/" key requests the superclass's members injector rather than a provider;
        // the flags let JsApiMediator have no @Inject members and mark the request as library, as
        // in the other adapters.
        supertype =
            (Binding<JsApiMediator>)linker.requestBinding( "members/com.galvivan.vedatmilor.jsapi.JsApiMediator", ReadingApiMediator.class,
                    false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectedBindings)
    {
        // None of these go into getBindings because no constructor argument is needed; all of
        // them, including the superclass injector, are field-level dependencies.
        injectedBindings.add(_transactionApi);
        injectedBindings.add(_dialogApi);
        injectedBindings.add(_deviceApi);
        injectedBindings.add(_configurationApi);
        injectedBindings.add(_analyticsApi);
        injectedBindings.add(_readingApi);
        injectedBindings.add(_folioDataApi);
        injectedBindings.add(supertype);
    }

    @Override
    public void injectMembers(ReadingApiMediator object)
    {
        // This class's fields are set first, then injection continues up the hierarchy on the same
        // object, so superclass fields are filled last.
        object._transactionApi = _transactionApi.get();
        object._dialogApi = _dialogApi.get();
        object._deviceApi = _deviceApi.get();
        object._configurationApi = _configurationApi.get();
        object._analyticsApi = _analyticsApi.get();
        object._readingApi = _readingApi.get();
        object._folioDataApi = _folioDataApi.get();
        supertype.injectMembers(object);
    }
}
