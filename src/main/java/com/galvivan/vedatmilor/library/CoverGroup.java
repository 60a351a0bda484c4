/*
 * Builds one horizontal row of covers with equal widths. All covers share the activity, priority
 * generator and preview provider passed in, and the caller fills them by index through
 * getCoverView.
 */
package com.galvivan.vedatmilor.library;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.galvivan.vedatmilor.library.preview.FolioPreviewProvider;
import com.galvivan.vedatmilor.library.preview.PreviewLoadPriority;

/** One row of the cover grid: numColumns equally wide covers. */
public class CoverGroup extends LinearLayout
{
    private final CoverView[] _coverViews;

    public CoverGroup(Activity activity, int numColumns, int horizontalSpacing, int verticalSpacing, PreviewLoadPriority.PreviewLoadPriorityGenerator loadPriorityGenerator, FolioPreviewProvider previewProvider)
    {
        super(activity);
        setOrientation(HORIZONTAL);
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // Spacing goes left of every cover and right of the last one, and below the row
        setPadding(0, 0, horizontalSpacing, verticalSpacing);

        _coverViews = new CoverView[numColumns];
        for (int i = 0; i < numColumns; i++)
        {
            CoverView coverView = new CoverView(activity, loadPriorityGenerator, previewProvider);
            // A width of 0 with weight 1 splits the space left after margins and padding evenly.
            // With 340px, 3 columns and a spacing of 10, the space is 340 - 30 - 10 = 300, so each
            // cover is 100 wide.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F);
            params.leftMargin = horizontalSpacing;
            addView(coverView, params);
            _coverViews[i] = coverView;
        }
    }

    public int getNumColumns()
    {
        return _coverViews.length;
    }

    public CoverView getCoverView(int index)
    {
        // The index must be from 0 to numColumns - 1; any other value throws
        // ArrayIndexOutOfBoundsException.
        return _coverViews[index];
    }
}
