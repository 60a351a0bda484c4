package com.galvivan.vedatmilor.library.model;

import com.galvivan.vedatmilor.model.Folio;
import com.galvivan.vedatmilor.signal.Signal;
import com.galvivan.vedatmilor.signal.SignalFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The folios the library screen shows, recomputed from the model on request. */
@Singleton
public class LibraryViewModel
{
    private final LibraryModel _libraryModel;
    private final Signal<Void> _changedSignal;
    private volatile List<Folio> _displayableFolios = Collections.emptyList();

    @Inject
    public LibraryViewModel(LibraryModel libraryModel, SignalFactory signalFactory)
    {
        _libraryModel = libraryModel;
        _changedSignal = signalFactory.createSignal();
    }

    public List<Folio> getDisplayableFolios()
    {
        return _displayableFolios;
    }

    // May run off the UI thread (CoverAdapter's filter); the first call copies the bundled folios
    public void updateDisplayableFolios()
    {
        _displayableFolios = Collections.unmodifiableList(new ArrayList<Folio>(_libraryModel.getFolios()));
        _changedSignal.dispatch(null);
    }

    public Signal<Void> getChangedSignal()
    {
        return _changedSignal;
    }
}
