package com.galvivan.vedatmilor.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.galvivan.vedatmilor.debug.log.DpsLog;
import com.galvivan.vedatmilor.debug.log.DpsLogCategory;
import com.galvivan.vedatmilor.foliomodel.PdfAsset;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Renders PDF pages to bitmaps. */
@Singleton
public class PdfManager {
    @Inject
    public PdfManager(final Context context) {
    }

    /**
     * Renders the asset's page at the asset's size (or the page's own), halved unless for the
     * viewport; white behind the page unless transparent. Null on failure.
     */
    public Bitmap renderPage(final PdfAsset asset, final boolean transparent, final boolean viewport) {
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(asset.uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd);
             PdfRenderer.Page page = renderer.openPage(asset.page)) {
            int width = null != asset.dimension ? asset.dimension.width : page.getWidth();
            int height = null != asset.dimension ? asset.dimension.height : page.getHeight();
            if (!viewport) {
                width /= 2;
                height /= 2;
            }
            final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
            if (!transparent) bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        } catch (Exception | LinkageError e) {
            // LinkageError: the native renderer is absent off-device (e.g. under Robolectric).
            DpsLog.w(DpsLogCategory.FOLIO_VIEW, e, "PdfManager: cannot render page %d of %s", asset.page, asset.uri);
            return null;
        }
    }
}
