/*
 * Builds a Folio from the folio.json file in a folio's folder. parse reads the file as UTF-8 and
 * walks it from the top: folio fields, then each article with its tiles and overlays, then each
 * overlay's type-specific fields and its common id, bounds and description. Relative file names
 * are resolved against _dir, so one parser instance serves one folio. Keys read with get* are
 * required and throw JSONException, which parse passes on; keys read with opt* are optional and
 * become null, false or zero. An unknown overlay type is dropped, and an unknown asset type
 * becomes null.
 */
package com.galvivan.vedatmilor.model;

import android.graphics.Rect;
import android.net.Uri;

import com.galvivan.vedatmilor.foliomodel.Asset;
import com.galvivan.vedatmilor.foliomodel.AudioOverlay;
import com.galvivan.vedatmilor.foliomodel.ButtonOverlay;
import com.galvivan.vedatmilor.foliomodel.Dimension;
import com.galvivan.vedatmilor.foliomodel.HtmlAsset;
import com.galvivan.vedatmilor.foliomodel.HyperlinkOverlay;
import com.galvivan.vedatmilor.foliomodel.ImageOverlay;
import com.galvivan.vedatmilor.foliomodel.ImagePanOverlay;
import com.galvivan.vedatmilor.foliomodel.ImageSequenceOverlay;
import com.galvivan.vedatmilor.foliomodel.MultiStateOverlay;
import com.galvivan.vedatmilor.foliomodel.OnEventOverlayBinding;
import com.galvivan.vedatmilor.foliomodel.OpenLinkAction;
import com.galvivan.vedatmilor.foliomodel.Overlay;
import com.galvivan.vedatmilor.foliomodel.PdfAsset;
import com.galvivan.vedatmilor.foliomodel.RasterAsset;
import com.galvivan.vedatmilor.foliomodel.ScrollableFrameOverlay;
import com.galvivan.vedatmilor.foliomodel.Tile;
import com.galvivan.vedatmilor.foliomodel.VideoOverlay;
import com.galvivan.vedatmilor.foliomodel.WebviewOverlay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** Reads a folio's folio.json into the model, resolving file names against the folio's folder. */
public class FolioParser {
    private final File _dir;

    private FolioParser(File dir) {
        _dir = dir;
    }

    public static Folio parse(File folioDir) throws IOException, JSONException {
        // The whole file is read into memory; a missing folio.json throws an IOException.
        String json = new String(Files.readAllBytes(new File(folioDir, "folio.json").toPath()), StandardCharsets.UTF_8);
        return new FolioParser(folioDir).folio(new JSONObject(json));
    }

    private Folio folio(JSONObject json) throws JSONException {
        Folio folio = new Folio();
        // id, title and articles are required; cover is optional.
        folio.id = json.getString("id");
        folio.title = json.getString("title");
        // The null default makes a missing cover a null Uri rather than a file named after an
        // empty string.
        folio.cover = uri(json.optString("cover", null));
        JSONArray articles = json.getJSONArray("articles");
        for (int i = 0; i < articles.length(); i++) {
            JSONObject a = articles.getJSONObject(i);
            Article article = new Article();
            article.id = a.getString("id");
            // optBoolean defaults to false, so an article is trusted only when "trusted" is true.
            article.trusted = a.optBoolean("trusted");
            JSONArray tiles = a.optJSONArray("tiles");
            // The null check in the loop condition turns a missing "tiles" into zero tiles; an
            // element that is not an object throws.
            for (int t = 0; tiles != null && t < tiles.length(); t++) {
                Tile tile = new Tile();
                tile.content = asset(tiles.getJSONObject(t).optJSONObject("content"));
                tile.browseThumbnail = asset(tiles.getJSONObject(t).optJSONObject("browseThumbnail"));
                article.tiles.add(tile);
            }
            overlays(a.optJSONArray("overlays"), article.overlays);
            folio.articles.add(article);
        }
        return folio;
    }

    /**
     * Used for articles and for multistate states, so states can nest overlays to any depth.
     */
    private void overlays(JSONArray array, List<Overlay> into) throws JSONException {
        for (int i = 0; array != null && i < array.length(); i++) {
            Overlay overlay = overlay(array.getJSONObject(i));
            if (overlay != null) {
                into.add(overlay);
            }
        }
    }

    private Overlay overlay(JSONObject json) throws JSONException {
        final Overlay overlay;
        switch (json.getString("type")) {
        case "image":
            ImageOverlay image = new ImageOverlay();
            image.portraitAsset = asset(json.optJSONObject("portraitAsset"));
            image.landscapeAsset = asset(json.optJSONObject("landscapeAsset"));
            image.portraitPdfThumbnail = asset(json.optJSONObject("portraitPdfThumbnail"));
            image.landscapePdfThumbnail = asset(json.optJSONObject("landscapePdfThumbnail"));
            overlay = image;
            break;
        case "hyperlink":
            HyperlinkOverlay link = new HyperlinkOverlay();
            link.uri = uri(json.optString("uri", null));
            link.requestNavigationConfirmation = json.optBoolean("requestNavigationConfirmation");
            link.openInApplication = json.optBoolean("openInApplication");
            link.upStateAssetUri = uri(json.optString("upStateAssetUri", null));
            link.downStateAssetUri = uri(json.optString("downStateAssetUri", null));
            overlay = link;
            break;
        case "button":
            ButtonOverlay button = new ButtonOverlay(null);
            button.portraitNormalAsset = asset(json.optJSONObject("portraitNormalAsset"));
            button.landscapeNormalAsset = asset(json.optJSONObject("landscapeNormalAsset"));
            button.portraitDownAsset = asset(json.optJSONObject("portraitDownAsset"));
            button.landscapeDownAsset = asset(json.optJSONObject("landscapeDownAsset"));
            JSONArray bindings = json.optJSONArray("bindings");
            for (int i = 0; bindings != null && i < bindings.length(); i++) {
                JSONObject b = bindings.getJSONObject(i);
                JSONObject action = b.getJSONObject("action");
                // valueOf needs the exact name of an enum constant; any other name throws
                // IllegalArgumentException, not JSONException.
                OnEventOverlayBinding binding = new OnEventOverlayBinding(OnEventOverlayBinding.Type.valueOf(b.getString("type")));
                // The action's uri is required; both flags default to false.
                binding.action = new OpenLinkAction(uri(action.getString("uri")),
                        action.optBoolean("requestNavigationConfirmation"), action.optBoolean("openInApplication"));
                button.bindings.add(binding);
            }
            overlay = button;
            break;
        case "multistate":
            MultiStateOverlay multiState = new MultiStateOverlay();
            // "states" is required; each state's id and overlays are optional.
            JSONArray states = json.getJSONArray("states");
            for (int i = 0; i < states.length(); i++) {
                MultiStateOverlay.State state = new MultiStateOverlay.State();
                state.id = states.getJSONObject(i).optString("id", null);
                overlays(states.getJSONObject(i).optJSONArray("overlays"), state.overlays);
                multiState.states.add(state);
            }
            multiState.autoPlay = json.optBoolean("autoPlay");
            // delay defaults to 0 when absent.
            multiState.delay = json.optInt("delay");
            overlay = multiState;
            break;
        case "web":
            WebviewOverlay web = new WebviewOverlay();
            // Web, video and audio overlays require a "uri".
            web.uri = uri(json.getString("uri"));
            overlay = web;
            break;
        case "video":
            VideoOverlay video = new VideoOverlay();
            video.uri = uri(json.getString("uri"));
            overlay = video;
            break;
        case "audio":
            AudioOverlay audio = new AudioOverlay();
            audio.uri = uri(json.getString("uri"));
            overlay = audio;
            break;
        case "scrollable":
            ScrollableFrameOverlay scrollable = new ScrollableFrameOverlay();
            scrollable.content = asset(json.optJSONObject("content"));
            overlay = scrollable;
            break;
        case "sequence":
            ImageSequenceOverlay sequence = new ImageSequenceOverlay();
            JSONArray images = json.getJSONArray("images");
            for (int i = 0; i < images.length(); i++) {
                // An image of an unknown asset type adds null to the sequence.
                sequence.images.add(asset(images.getJSONObject(i)));
            }
            // fps defaults to 1, not 0, when absent.
            sequence.fps = json.optInt("fps", 1);
            overlay = sequence;
            break;
        case "pan":
            ImagePanOverlay pan = new ImagePanOverlay();
            pan.asset = asset(json.optJSONObject("asset"));
            overlay = pan;
            break;
        default:
            // An unknown type returns before the common fields are read, and overlays() skips the
            // null.
            return null;
        }
        // Every known type gets these common fields, and all of them are optional.
        overlay.id = json.optString("id", null);
        overlay.portraitBounds = rect(json.optJSONArray("portraitBounds"));
        overlay.landscapeBounds = rect(json.optJSONArray("landscapeBounds"));
        overlay.contentDescriptionForAutomation = json.optString("contentDescriptionForAutomation", null);
        return overlay;
    }

    private Asset asset(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        // "file" and "type" are required. A dimension is made only when both width and height are
        // present, so {"width":768} alone gives a null dimension.
        Uri uri = uri(json.getString("file"));
        Dimension dimension = json.has("width") && json.has("height")
                ? new Dimension(json.getInt("width"), json.getInt("height")) : null;
        switch (json.getString("type")) {
        case "raster":
            return new RasterAsset(uri, dimension);
        case "pdf":
            // page defaults to 0 when absent.
            return new PdfAsset(uri, json.optInt("page"), dimension);
        case "html":
            // An HTML asset does not use the dimension.
            return new HtmlAsset(uri);
        default:
            return null;
        }
    }

    private static Rect rect(JSONArray json) throws JSONException {
        // The array is [left, top, right, bottom]: [0, 0, 768, 1024] gives a 768 by 1024 rect.
        // Fewer than four numbers throws JSONException.
        return json == null ? null : new Rect(json.getInt(0), json.getInt(1), json.getInt(2), json.getInt(3));
    }

    /** A URI with a scheme stays as it is; a plain name is a file of the folio. */
    private Uri uri(String value) {
        if (value == null) {
            return null;
        }
        return value.contains(":") ? Uri.parse(value) : Uri.fromFile(new File(_dir, value));
    }
}
