/*
 * Fills the four @Inject fields of CoverGridView from the application graph. The view's
 * constructors call inject(this) on that graph, and this adapter must have been attached by the
 * linker before injectMembers can read the bindings. No superclass binding is requested, so only
 * these four fields are set.
 */
package com.galvivan.vedatmilor.library;

import com.galvivan.vedatmilor.configuration.SettingsService;
import com.galvivan.vedatmilor.library.model.LibraryModel;
import com.galvivan.vedatmilor.utils.AssetUtils;
import com.galvivan.vedatmilor.utils.DeviceUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for members of {@link CoverGridView}.  Note that this
 * does not actually participate in the construction of objects.
 */
public final class CoverGridView$$InjectAdapter extends Binding<CoverGridView>
        implements MembersInjector<CoverGridView>
{
    private Binding<DeviceUtils> _deviceUtils;
    private Binding<SettingsService> _settingsService;
    private Binding<LibraryModel> _libraryModel;
    private Binding<AssetUtils> _assetUtils;

    public CoverGridView$$InjectAdapter()
    {
        // With a null provide key, Dagger never constructs the view; the view's constructor
        // creates itself and then requests member injection.
        super(null, "members/com.galvivan.vedatmilor.library.CoverGridView", false, CoverGridView.class);
    }

    @Override
    public void attach(Linker linker)
    {
        _deviceUtils = (Binding<DeviceUtils>)linker.requestBinding("com.galvivan.vedatmilor.utils.DeviceUtils", CoverGridView.class);
        _settingsService = (Binding<SettingsService>)linker.requestBinding("com.galvivan.vedatmilor.configuration.SettingsService", CoverGridView.class);
        _libraryModel = (Binding<LibraryModel>)linker.requestBinding("com.galvivan.vedatmilor.library.model.LibraryModel", CoverGridView.class);
        _assetUtils = (Binding<AssetUtils>)linker.requestBinding("com.galvivan.vedatmilor.utils.AssetUtils", CoverGridView.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectedBindings)
    {
        // All four are field dependencies, so getBindings stays empty.
        injectedBindings.add(_deviceUtils);
        injectedBindings.add(_settingsService);
        injectedBindings.add(_libraryModel);
        injectedBindings.add(_assetUtils);
    }

    @Override
    public void injectMembers(CoverGridView object)
    {
        // Each field is assigned straight from its binding's get(), with no null check on the
        // result.
        object._deviceUtils = _deviceUtils.get();
        object._settingsService = _settingsService.get();
        object._libraryModel = _libraryModel.get();
        object._assetUtils = _assetUtils.get();
    }
}
