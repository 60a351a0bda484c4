/*
 * Loads cover bitmaps for folios. loadPreview answers at once from a 32-entry LRU cache keyed by
 * folio id; otherwise it queues a Request and starts the single daemon worker on first use. The
 * worker takes requests from a priority queue, highest PreviewLoadPriority first, decodes the
 * cover file, caches it, and posts the handler call to the UI thread. Every request has its own
 * handler, so two requests for the same uncached folio both run, and the second finds the bitmap
 * the first cached.
 */
package com.galvivan.vedatmilor.library.preview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.galvivan.vedatmilor.debug.log.DpsLog;
import com.galvivan.vedatmilor.debug.log.DpsLogCategory;
import com.galvivan.vedatmilor.model.Folio;
import com.galvivan.vedatmilor.signal.Signal;
import com.galvivan.vedatmilor.utils.concurrent.ThreadUtils;

import java.util.concurrent.PriorityBlockingQueue;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Decodes folio covers on one background thread, highest priority first; results on the UI thread. */
@Singleton
public class FolioPreviewProvider
{
    private final ThreadUtils _threadUtils;
    private final PriorityBlockingQueue<Request> _queue = new PriorityBlockingQueue<Request>();
    /**
     * LruCache's default sizeOf counts 1 per entry, so the limit is 32 bitmaps, whatever their
     * size.
     */
    private final LruCache<String, Bitmap> _cache = new LruCache<String, Bitmap>(32);
    /**
     * Set once under the lock and never cleared, so the thread is created once.
     */
    private Thread _worker = null;

    @Inject
    public FolioPreviewProvider(ThreadUtils threadUtils)
    {
        _threadUtils = threadUtils;
    }

    /** The handler gets the cover (null when it cannot be decoded); at once when it is cached. */
    public void loadPreview(Folio folio, PreviewLoadPriority priority, Signal.Handler<Bitmap> handler)
    {
        Bitmap cached = _cache.get(folio.id);
        if (cached != null)
        {
            // A cache hit runs the handler on the caller's thread before loadPreview returns.
            handler.onDispatch(cached);
            return;
        }
        _queue.add(new Request(folio, priority, handler));
        startWorker();
    }

    /**
     * Synchronized, so concurrent first calls create only one thread.
     */
    private synchronized void startWorker()
    {
        if (_worker != null)
        {
            return;
        }
        _worker = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // take blocks while the queue is empty; an interrupt ends the loop and the thread.
                while (true)
                {
                    try
                    {
                        _queue.take().run();
                    }
                    catch (InterruptedException e)
                    {
                        return;
                    }
                }
            }
        }, "FolioPreviewProvider");
        // A daemon thread does not keep the process's JVM running.
        _worker.setDaemon(true);
        _worker.start();
    }

    private class Request implements Comparable<Request>
    {
        final Folio _folio;
        final PreviewLoadPriority _priority;
        final Signal.Handler<Bitmap> _handler;

        Request(Folio folio, PreviewLoadPriority priority, Signal.Handler<Bitmap> handler)
        {
            _folio = folio;
            _priority = priority;
            _handler = handler;
        }

        // The queue takes the least element first, so the higher priority must compare lower
        @Override
        public int compareTo(Request other)
        {
            // The comparison is reversed: with the same reason, sequences 5 and 7 make the request
            // with 7 compare lower, so it is taken first.
            return other._priority.compareTo(_priority);
        }

        void run()
        {
            // An earlier request for the same folio may have filled the cache while this one
            // waited.
            Bitmap bitmap = _cache.get(_folio.id);
            // A folio without a cover, or a file that fails to decode, gives the handler null.
            if (bitmap == null && _folio.cover != null)
            {
                bitmap = BitmapFactory.decodeFile(_folio.cover.getPath());
                if (bitmap != null)
                {
                    _cache.put(_folio.id, bitmap);
                }
                else
                {
                    DpsLog.w(DpsLogCategory.LIBRARY, "Cannot decode the cover %s", _folio.cover);
                }
            }
            final Bitmap result = bitmap;
            _threadUtils.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    _handler.onDispatch(result);
                }
            });
        }
    }
}
