package com.galvivan.vedatmilor.content;

import android.graphics.Bitmap;

import com.galvivan.vedatmilor.signal.Signal;

/** Produces a bitmap asynchronously; the handler gets it (null on failure) on the UI thread. */
public interface IRenderer {
    void render(Signal.Handler<Bitmap> handler);
}
