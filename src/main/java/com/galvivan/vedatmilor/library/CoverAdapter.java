/*
 * Turns a flat list of folios into rows of _numColumns covers for a list view: each row item is a
 * sublist, and getView fills one CoverGroup per row. The list is replaced whenever the view
 * model's change signal fires; the swap is posted to the activity's UI thread and is skipped for
 * null or equal lists. Filtering does not filter here: it asks the view model to recompute its
 * displayable folios, and the new list arrives back through that same change signal. destroy must
 * be called to unregister the handler.
 */
package com.galvivan.vedatmilor.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.galvivan.vedatmilor.library.model.LibraryViewModel;
import com.galvivan.vedatmilor.library.preview.FolioPreviewProvider;
import com.galvivan.vedatmilor.library.preview.PreviewLoadPriority;
import com.galvivan.vedatmilor.model.Folio;
import com.galvivan.vedatmilor.signal.Signal;

import java.util.List;

/**
 * An adapter for handling more complex structures for
 * holding up the covers. A CoverAdapter is intended to
 * be used with a CoverGridView where there is more than
 * one column and each item in the grid is essentially
 * a row of covers.
 */
public class CoverAdapter extends BaseAdapter implements Filterable
{
    FolioPreviewProvider _previewProvider;
    private final Signal.Handler<Void> _changeHandler;
    private final PreviewLoadPriority.PreviewLoadPriorityGenerator _loadPriorityGenerator;

    private final Activity _activity;
    private List<Folio> _folioList = null;
    private LibraryViewModel _libraryViewModel;
    private CoverFilter _coverFilter = null;
    /**
     * Starts at 1 and only ever holds positive values, because setNumColumns rejects anything
     * else; getCount divides by it.
     */
    private int _numColumns = 1;
    /**
     * The spacing values are passed only when a new CoverGroup is built, so a recycled group keeps
     * the spacing it was created with.
     */
    private int _verticalSpacing;
    private int _horizontalSpacing;

    /**
     * Registers on the view model's change signal. While the handler stays registered, it keeps
     * this adapter reachable from the view model, until destroy removes it.
     */
    public CoverAdapter(Activity activity, final LibraryViewModel libraryViewModel, FolioPreviewProvider folioPreviewProvider, List<Folio> folioList)
    {
        _previewProvider = folioPreviewProvider;
        _activity = activity;
        _folioList = folioList;
        _libraryViewModel = libraryViewModel;
        _changeHandler = new Signal.Handler<Void>()
        {
            @Override
            public void onDispatch(Void value)
            {
                setFolioList(libraryViewModel.getDisplayableFolios());
            }
        };

        libraryViewModel.getChangedSignal().add(_changeHandler);
        _loadPriorityGenerator = new PreviewLoadPriority.PreviewLoadPriorityGenerator(PreviewLoadPriority.LoadReason.IN_VIEW);
    }

    public void setNumColumns(int newValue)
    {
        // Make sure we do a sanity check on the value
        if (newValue > 0 && _numColumns != newValue)
        {
            _numColumns = newValue;
            notifyDataSetChanged();
        }
    }

    // Called when the screen that shows this adapter is destroyed
    public void destroy()
    {
        _libraryViewModel.getChangedSignal().remove(_changeHandler);
    }

    public void setSpacing(int horizontal, int vertical)
    {
        _verticalSpacing = vertical;
        _horizontalSpacing = horizontal;
    }

    @Override
    public int getCount()
    {
        // Row count rounds up: for example, 7 folios in 3 columns give ceil(7/3.0) = 3 rows, and a
        // null list gives 0 rows.
        return (int)(_folioList == null ? 0 : Math.ceil((double)_folioList.size() / _numColumns));
    }

    @Override
    public int getViewTypeCount()
    {
        return 1;
    }

    @Override
    public Object getItem(int position)
    {
        if (_folioList == null)
        {
            return null;
        }

        // For example, row 2 with 3 columns and 7 folios gives start 6 and end min(9, 7) = 7, so a
        // one-folio sublist; the sublist is a view backed by _folioList.
        int startIndex = position * _numColumns;
        int endIndex = Math.min((startIndex + _numColumns), _folioList.size());

        return _folioList.subList(startIndex, endIndex);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CoverGroup coverGroup;

        // Recycle any covers that might exist
        if (convertView instanceof CoverGroup && ((CoverGroup)convertView).getNumColumns() == _numColumns)
        {
            coverGroup = (CoverGroup)convertView;
        }
        else 
        {
            coverGroup = new CoverGroup(_activity, _numColumns, _horizontalSpacing, _verticalSpacing, _loadPriorityGenerator, _previewProvider);
        }
        
        for (int i = 0; i < _numColumns; i++)
        {
            int folioPos = position * _numColumns + i;
            CoverView coverImage = coverGroup.getCoverView(i);

            // Slots past the end of the list, as in a short last row or while the list is null,
            // are cleared with a null folio so a recycled view does not show a stale cover.
            if (_folioList != null && folioPos < _folioList.size())
            {
                coverImage.setFolio(_folioList.get(folioPos));
            }
            else
            {
                coverImage.setFolio(null);
            }
        }

        return coverGroup;
    }

    private void setFolioList(final List<Folio> folioList)
    {
        // The change signal may dispatch off the UI thread, so the list swap and
        // notifyDataSetChanged are posted to the activity's UI thread.
        _activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // A null list is ignored, and a list equal to the current one by equals causes no
                // refresh.
                if (folioList != null && !folioList.equals(_folioList))
                {
                    _folioList = folioList;
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public Filter getFilter()
    {
        // Created on first request and reused for every later call.
        if (_coverFilter == null)
        {
            _coverFilter = new CoverFilter();
        }

        return _coverFilter;
    }

    private class CoverFilter extends Filter
    {
        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            // The constraint text is ignored, and null results are returned, so publishResults has
            // nothing to apply; the visible list changes only when the view model's change signal
            // calls setFolioList.
            _libraryViewModel.updateDisplayableFolios();

            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
        }
    }
}
