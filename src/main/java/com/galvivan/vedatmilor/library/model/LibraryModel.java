/*
 * Holds the library's folio list and passes on sign-in changes. The first getFolios call lists the
 * bundled folios under the "folios" assets, copies each one whose folio.json is not yet in the
 * app's files folder, parses it with FolioParser, and keeps the result as an unmodifiable list for
 * every later call. A folio that fails to copy or parse is logged and left out, and the others
 * still load. Each authentication change is dispatched on the changed signal as one "isSignedIn"
 * property change.
 */
package com.galvivan.vedatmilor.library.model;

import android.content.Context;
import android.content.res.AssetManager;

import com.galvivan.vedatmilor.auth.AuthenticationProvider;
import com.galvivan.vedatmilor.debug.log.DpsLog;
import com.galvivan.vedatmilor.debug.log.DpsLogCategory;
import com.galvivan.vedatmilor.model.Folio;
import com.galvivan.vedatmilor.model.FolioParser;
import com.galvivan.vedatmilor.model.PropertyChange;
import com.galvivan.vedatmilor.signal.Signal;
import com.galvivan.vedatmilor.signal.SignalFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The library's folios (the bundled ones, copied to files once) and the sign-in state. */
@Singleton
public class LibraryModel
{
    /**
     * The same name is used for the asset folder and for the folder under getFilesDir.
     */
    private static final String FOLIOS = "folios";

    private final Context _context;
    private final AuthenticationProvider _authenticationProvider;
    private final Signal<List<PropertyChange<LibraryModel>>> _changedSignal;
    /**
     * Null until the first getFolios call; after that it is never reloaded.
     */
    private List<Folio> _folios = null;

    @Inject
    public LibraryModel(Context context, AuthenticationProvider authenticationProvider, SignalFactory signalFactory)
    {
        _context = context;
        _authenticationProvider = authenticationProvider;
        _changedSignal = signalFactory.createSignal();
        // The handler does not use the boolean; listeners read isSignedIn, which asks the provider
        // directly.
        _authenticationProvider.getAuthenticationChangedSignal().add(new Signal.Handler<Boolean>()
        {
            @Override
            public void onDispatch(Boolean isAuthenticated)
            {
                List<PropertyChange<LibraryModel>> changes = new ArrayList<PropertyChange<LibraryModel>>();
                changes.add(new PropertyChange<LibraryModel>(LibraryModel.this, "isSignedIn"));
                _changedSignal.dispatch(changes);
            }
        });
    }

    /**
     * Synchronized, so threads that call at the same time load and copy the folios only once.
     */
    public synchronized List<Folio> getFolios()
    {
        if (_folios == null)
        {
            _folios = Collections.unmodifiableList(loadBundledFolios());
        }
        return _folios;
    }

    /**
     * A linear scan that returns the first folio whose id equals the argument; a null id matches
     * nothing and gives null.
     */
    public Folio getFolio(String id)
    {
        for (Folio folio : getFolios())
        {
            if (folio.id != null && folio.id.equals(id))
            {
                return folio;
            }
        }
        return null;
    }

    public boolean isSignedIn()
    {
        return _authenticationProvider.isAuthenticated();
    }

    public Signal<List<PropertyChange<LibraryModel>>> getChangedSignal()
    {
        return _changedSignal;
    }

    private List<Folio> loadBundledFolios()
    {
        List<Folio> folios = new ArrayList<Folio>();
        AssetManager assets = _context.getAssets();
        File root = new File(_context.getFilesDir(), FOLIOS);
        try
        {
            // Some asset managers list the files below a folder too, so a folio is the first part of each name
            Set<String> ids = new TreeSet<String>();
            // The TreeSet removes duplicates and sorts them: names "a" and "a/folio.json" both
            // give the id "a", and folios load in sorted id order.
            for (String name : assets.list(FOLIOS))
            {
                ids.add(name.split("/")[0]);
            }
            for (String id : ids)
            {
                try
                {
                    File dir = new File(root, id);
                    // A folder that already has folio.json counts as copied, so each folio is
                    // copied once and then read from files.
                    if (!new File(dir, "folio.json").isFile())
                    {
                        copyAsset(assets, FOLIOS + "/" + id, dir);
                    }
                    folios.add(FolioParser.parse(dir));
                }
                catch (Exception e)
                {
                    DpsLog.w(DpsLogCategory.LIBRARY, e, "Cannot load the bundled folio %s", id);
                }
            }
        }
        catch (IOException e)
        {
            // Only the listing of the root can land here; the list is then empty, and getFolios
            // keeps that empty list.
            DpsLog.e(DpsLogCategory.LIBRARY, e);
        }
        return folios;
    }

    /**
     * Copies recursively: a path that lists children is made into a folder, and a path that lists
     * none is opened and copied as a file.
     */
    private static void copyAsset(AssetManager assets, String path, File target) throws IOException
    {
        String[] children = assets.list(path);
        if (children != null && children.length > 0)
        {
            if (!target.isDirectory() && !target.mkdirs())
            {
                throw new IOException("Cannot create " + target);
            }
            for (String child : children)
            {
                copyAsset(assets, path + "/" + child, new File(target, child));
            }
            return;
        }
        try (InputStream in = assets.open(path); OutputStream out = new FileOutputStream(target))
        {
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at the end of the stream, which stops the loop.
            while ((count = in.read(buffer)) > 0)
            {
                out.write(buffer, 0, count);
            }
        }
    }
}
