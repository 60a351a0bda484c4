/*
 * Turns folio assets into IRenderer objects that do their work off the UI thread. A raster asset
 * is decoded by the bitmap factory and a PDF asset is rendered by the PDF manager; both wrap that
 * work in an AsyncRenderer, which runs it on the background executor and then posts the bitmap, or
 * null after an exception, to the UI thread for the handler.
 */
package com.galvivan.vedatmilor.content;

import android.graphics.Bitmap;

import com.galvivan.vedatmilor.debug.log.DpsLog;
import com.galvivan.vedatmilor.debug.log.DpsLogCategory;
import com.galvivan.vedatmilor.foliomodel.Asset;
import com.galvivan.vedatmilor.foliomodel.PdfAsset;
import com.galvivan.vedatmilor.foliomodel.RasterAsset;
import com.galvivan.vedatmilor.image.BitmapFactory;
import com.galvivan.vedatmilor.model.Article;
import com.galvivan.vedatmilor.pdf.PdfManager;
import com.galvivan.vedatmilor.signal.Signal;
import com.galvivan.vedatmilor.utils.concurrent.BackgroundExecutor;
import com.galvivan.vedatmilor.utils.concurrent.ThreadUtils;

import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Builds renderers that decode or render an asset on the background executor. */
@Singleton
public class RendererFactory {
    private final BitmapFactory _bitmapFactory;
    private final PdfManager _pdfManager;
    private final BackgroundExecutor _executor;
    private final ThreadUtils _threadUtils;

    @Inject
    public RendererFactory(final BitmapFactory bitmapFactory, final PdfManager pdfManager, final BackgroundExecutor executor, final ThreadUtils threadUtils) {
        _bitmapFactory = bitmapFactory;
        _pdfManager = pdfManager;
        _executor = executor;
        _threadUtils = threadUtils;
    }

    /** A renderer for a raster or PDF asset; null for any other asset. */
    public IRenderer rendererForAsset(final Article article, final Asset asset) {
        // A null asset fails both instanceof tests and takes the null path below; callers must
        // handle a null renderer, as AssetView does by reporting READY at once.
        if (asset instanceof RasterAsset) {
            return new AsyncRenderer(new Callable<Bitmap>() {
                @Override
                public Bitmap call() {
                    return _bitmapFactory.decode(asset.uri);
                }
            });
        } else if (asset instanceof PdfAsset) {
            // The general path renders PDF pages neither transparent nor as a viewport;
            // rendererForPdfAsset is used directly for the other flag combinations.
            return rendererForPdfAsset(article, (PdfAsset) asset, false, false);
        }
        DpsLog.w(DpsLogCategory.FOLIO_VIEW, "RendererFactory: no renderer for %s", asset);
        return null;
    }

    public IRenderer rendererForPdfAsset(final Article article, final PdfAsset asset, final boolean transparent, final boolean viewport) {
        return new AsyncRenderer(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                return _pdfManager.renderPage(asset, transparent, viewport);
            }
        });
    }

    private class AsyncRenderer implements IRenderer {
        private final Callable<Bitmap> _work;

        AsyncRenderer(final Callable<Bitmap> work) {
            _work = work;
        }

        @Override
        public void render(final Signal.Handler<Bitmap> handler) {
            // Nothing is cached: each render call queues the work again.
            _executor.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    try {
                        bitmap = _work.call();
                    } catch (Exception e) {
                        DpsLog.w(DpsLogCategory.FOLIO_VIEW, e, "RendererFactory: render failed");
                    }
                    // A final copy is needed for the inner Runnable to capture the result.
                    final Bitmap result = bitmap;
                    // The handler is posted even when the work threw, so each render that runs
                    // ends in exactly one callback.
                    _threadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handler.onDispatch(result);
                        }
                    });
                }
            });
        }
    }
}
