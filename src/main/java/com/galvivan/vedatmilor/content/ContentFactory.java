/*
 * Turns a Tile into the IContent view that shows it, choosing the view from the runtime type of
 * the tile's content. Raster and PDF content become a CrossfadeView over three AssetView slots,
 * each slot with its own renderer and load priority. HTML content becomes an HtmlAssetView. The
 * builders rely on the injected fields, so they need an injected instance.
 */
package com.galvivan.vedatmilor.content;

import android.content.Context;

import com.galvivan.vedatmilor.debug.log.DpsLog;
import com.galvivan.vedatmilor.debug.log.DpsLogCategory;
import com.galvivan.vedatmilor.foliomodel.HtmlAsset;
import com.galvivan.vedatmilor.foliomodel.PdfAsset;
import com.galvivan.vedatmilor.foliomodel.RasterAsset;
import com.galvivan.vedatmilor.foliomodel.Tile;
import com.galvivan.vedatmilor.folioview.controller.FolioViewUtils;
import com.galvivan.vedatmilor.folioview.model.FolioViewModel;
import com.galvivan.vedatmilor.image.BitmapFactory;
import com.galvivan.vedatmilor.model.Article;
import com.galvivan.vedatmilor.pdf.PdfManager;
import com.galvivan.vedatmilor.signal.SignalFactory;
import com.galvivan.vedatmilor.utils.ActivityLifecycleService;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The class keeps no per-tile state, only injected collaborators, so one shared instance can serve
 * every tile.
 */
@Singleton
public class ContentFactory {
    @Inject RendererFactory    _rendererFactory;
    @Inject FolioViewUtils      _folioViewUtils;
    @Inject BitmapFactory       _bitmapFactory;
    @Inject PdfManager          _pdfManager;
    @Inject FolioViewModel      _folioViewModel;
    @Inject SignalFactory       _signalFactory;
    @Inject ActivityLifecycleService _activityLifecycleService;
    
    @Inject
    public ContentFactory(){}

    /**
     * Generate an IContent view for the given {@link Tile}
     */
    public IContent contentForTile(final Article article, final Tile tile, final Context context) {
        // Returns null when the tile is null or when its content is not a RasterAsset, PdfAsset or
        // HtmlAsset, so callers must handle null.
        IContent result = null;
        if(null != tile) {
            // A thumbnail of any other type is passed on as null, and the raster and PDF builders
            // then leave the background slot empty.
            final RasterAsset browseThumbnail = (tile.browseThumbnail instanceof RasterAsset)?(RasterAsset)tile.browseThumbnail:null;
            if(tile.content instanceof RasterAsset) {
                result = contentForRasterAsset(article, (RasterAsset)tile.content, browseThumbnail, context);
            }else if(tile.content instanceof PdfAsset) {
                result = contentForPdfAsset(article, (PdfAsset)tile.content, browseThumbnail, context);
            }else if(tile.content instanceof HtmlAsset) {
                result = contentForHtmlAsset(article, (HtmlAsset)tile.content, browseThumbnail, context);
            }
        }
        return result;
    }
    
    private CrossfadeView contentForRasterAsset(final Article article, final RasterAsset asset, final RasterAsset browseThumbnail, final Context context) {
        // The slots go to CrossfadeView in order as background, foreground and a third slot, which
        // stays null for raster content.
        final AssetView[] assets = new AssetView[3];
        if(null != browseThumbnail) {
            // The thumbnail gets its own renderer and the TILE_BACKGROUND priority, separate from
            // the asset's TILE_FOREGROUND.
            IRenderer thumbnailRenderer = _rendererFactory.rendererForAsset(article, browseThumbnail);
            assets[0] = new AssetView(context, browseThumbnail, thumbnailRenderer, LoadPriority.ContentType.TILE_BACKGROUND, _signalFactory);
        }
        IRenderer assetRenderer = _rendererFactory.rendererForAsset(article, asset);
        assets[1] = new AssetView(context, asset, assetRenderer, LoadPriority.ContentType.TILE_FOREGROUND, _signalFactory);
        return new CrossfadeView(context, LoadPriority.ContentType.TILE_BACKGROUND, assets[0], assets[1], assets[2], _signalFactory, -1);
    }
    
    private CrossfadeView contentForPdfAsset(final Article article, final PdfAsset asset, final RasterAsset browseThumbnail, final Context context) {
        // The thumbnail uri is read only when a thumbnail exists; otherwise null is logged.
        DpsLog.d(DpsLogCategory.FOLIO_VIEW, "%s -- %s", asset.uri.toString(), null == browseThumbnail ? null : browseThumbnail.uri.toString());
        final AssetView[] assets = new AssetView[3];
        if(null != browseThumbnail) {
            IRenderer thumbnailRenderer = _rendererFactory.rendererForAsset(article, browseThumbnail);
            assets[0] = new AssetView(context, browseThumbnail, thumbnailRenderer, LoadPriority.ContentType.TILE_BACKGROUND, _signalFactory);
        }
        // Both AssetViews wrap the same PdfAsset and differ only in the renderer's last flag and
        // the priority: false with TILE_FOREGROUND in slot 1, true with TILE_VIEWPORT in slot 2. A
        // PDF tile with a thumbnail therefore fills all three slots.
        assets[1] = new AssetView(context, asset, _rendererFactory.rendererForPdfAsset(article, asset, false, false), LoadPriority.ContentType.TILE_FOREGROUND, _signalFactory);
        assets[2] = new AssetView(context, asset, _rendererFactory.rendererForPdfAsset(article, asset, false, true), LoadPriority.ContentType.TILE_VIEWPORT, _signalFactory);
        return new CrossfadeView(context, LoadPriority.ContentType.TILE_BACKGROUND, assets[0], assets[1], assets[2], _signalFactory, -1);
    }
    
    private IContent contentForHtmlAsset(final Article article, final HtmlAsset asset, final RasterAsset browseThumbnail, final Context context) {
        DpsLog.v(DpsLogCategory.HTML, "contentForHtmlAsset");
        // The thumbnail is not used here; the article supplies the named anchor and the
        // trusted-content flag.
        return new HtmlAssetView(context, asset, LoadPriority.ContentType.TILE_FOREGROUND, article.getAndResetNamedAnchor(), article.isTrustedContent(), _signalFactory, _activityLifecycleService);
    }

}
