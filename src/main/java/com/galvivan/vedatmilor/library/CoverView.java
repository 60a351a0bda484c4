/*
 * Shows one folio as a cover image above its title, and a click opens FolioActivity with the
 * folio's id. setFolio rebinds the view: it clears the old image and asks the preview provider for
 * the new cover, using the next priority from the shared generator. The bitmap comes later, or at
 * once when it is cached, and is shown only if the view still holds that folio.
 */
package com.galvivan.vedatmilor.library;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivan.vedatmilor.folioview.FolioActivity;
import com.galvivan.vedatmilor.library.preview.FolioPreviewProvider;
import com.galvivan.vedatmilor.library.preview.PreviewLoadPriority;
import com.galvivan.vedatmilor.model.Folio;
import com.galvivan.vedatmilor.signal.Signal;

/** A folio's cover and title; a click opens the folio in the reader. */
public class CoverView extends LinearLayout
{
    private final Activity _activity;
    private final PreviewLoadPriority.PreviewLoadPriorityGenerator _loadPriorityGenerator;
    private final FolioPreviewProvider _previewProvider;
    private final ImageView _coverImage;
    private final TextView _title;
    /**
     * Stays null while the view is empty; a click does nothing then.
     */
    private Folio _folio = null;

    public CoverView(Activity activity, PreviewLoadPriority.PreviewLoadPriorityGenerator loadPriorityGenerator, FolioPreviewProvider previewProvider)
    {
        super(activity);
        _activity = activity;
        _loadPriorityGenerator = loadPriorityGenerator;
        _previewProvider = previewProvider;
        setOrientation(VERTICAL);

        _coverImage = new ImageView(activity);
        // With adjustViewBounds and a wrap_content height, the image's height follows the bitmap's
        // aspect ratio at the column width.
        _coverImage.setAdjustViewBounds(true);
        _coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(_coverImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        _title = new TextView(activity);
        _title.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(_title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (_folio != null)
                {
                    Intent intent = new Intent(_activity, FolioActivity.class);
                    intent.putExtra(FolioActivity.EXTRA_FOLIO_ID, _folio.id);
                    _activity.startActivity(intent);
                }
            }
        });
    }

    // A null folio hides the cover but keeps its place in the row
    public void setFolio(final Folio folio)
    {
        _folio = folio;
        // The image is cleared first, so a reused view does not show the previous folio's cover
        // while the new one loads.
        _coverImage.setImageBitmap(null);
        if (folio == null)
        {
            _title.setText(null);
            setVisibility(INVISIBLE);
            return;
        }
        setVisibility(VISIBLE);
        _title.setText(folio.title);
        setContentDescription(folio.title);
        // Each call draws a new, higher priority, so the covers bound most recently are decoded
        // before older waiting requests.
        _previewProvider.loadPreview(folio, _loadPriorityGenerator.next(), new Signal.Handler<Bitmap>()
        {
            @Override
            public void onDispatch(Bitmap bitmap)
            {
                // A recycled view may show another folio by now
                if (_folio == folio)
                {
                    _coverImage.setImageBitmap(bitmap);
                }
            }
        });
    }
}
