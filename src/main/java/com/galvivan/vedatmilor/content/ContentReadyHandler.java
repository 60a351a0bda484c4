package com.galvivan.vedatmilor.content;

import com.galvivan.vedatmilor.content.delegates.IContentLifecycle;
import com.galvivan.vedatmilor.content.overlays.IOverlayView;
import com.galvivan.vedatmilor.debug.log.DpsLog;
import com.galvivan.vedatmilor.debug.log.DpsLogCategory;
import com.galvivan.vedatmilor.signal.Signal;
import com.galvivan.vedatmilor.utils.concurrent.ThreadUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A listener for IContent objects that tracks the ready-state of a set of
 * IContent objects.
 * @see IContentLifecycle
 *
 * When setEnabled(true) is called: For each IContent object in the provided List,
 * this object registers itself as an event Handler with the IContent-Lifecycle-Delegate
 * (dispatching {@link IContent}) and re-evaluates the ready-state of each IContent.
 * If any IContent members of the given set are lacking the given target readyState,
 * then ContentReadyListener.onHideContent() will be invoked, once they are all
 * present, ContentReadyListener.onShowContent() will be invoked.
 *
 * When setEnabled(false) is called, this object deregisters itself from the ready-callbacks
 * of each IContent in the set and forgets the tracked ready-states.
 */
public class ContentReadyHandler
        implements Signal.Handler<IContent>
{
    /**
     *  A listener for Showing and Hiding of content.  Each 'onShow|HideContent' method
     *  passes the key to which this handler is bound.
     */
    public interface ContentReadyListener {
        /**
         * Invoked when all tracked content reaches the target ready-state.
         * @param key the key to which the Listener is dispatched
         */
        void onShowContent(Object key);

        /**
         * Invoked when some tracked content falls below the target ready-state.
         * @param key the key to which the Listener is dispatched
         */
        void onHideContent(Object key);
    }

    private final Object _key;
    private final ContentReadyListener _listener;
    private final List<IContent> _contentList;
    /**
     * While enabled, each listed item sits in exactly one of _pendingContent or _readyContent.
     * While disabled, both sets are empty.
     */
    private final Set<IContent> _pendingContent = new HashSet<IContent>();
    private final Set<IContent>        _readyContent   = new HashSet<IContent>();
    private final IContentLifecycle.ReadyState _readyState;
    private final int                           _readyStateOrdinal;
    private boolean                             _enabled        = true;
    /**
     * Starts false, so the constructor reports onShowContent when nothing is pending, including
     * for an empty list.
     */
    private boolean                             _contentShown   = false;
    private final ThreadUtils _threadUtils;

    /**
     * Construct a ContentReadyHandler object that is {@code _enabled = true} and
     * will call {@link ContentReadyListener#onShowContent(Object)} when all of
     * the provided {@link IContent} objects report a {@link IContentLifecycle.ReadyState}
     * greater than or equal to the provided {@link IContentLifecycle.ReadyState readyState}.
     *
     * The given key will be passed back to the listener interface as a response is dispatched.
     */
    public ContentReadyHandler(final Object key, final List<IContent> contentList, final ContentReadyListener listener, final IContentLifecycle.ReadyState readyState, final ThreadUtils threadUtils) {
        _threadUtils = threadUtils;
        _key = key;
        _listener = listener;
        _contentList = contentList;
        _readyState = readyState;
        // "Ready enough" means ordinal comparison, so the declaration order of ReadyState defines
        // the threshold.
        _readyStateOrdinal = readyState.ordinal();
        for(IContent content : contentList) {
            if(content.getLifecycleDelegate().getReadyState().ordinal() >= _readyStateOrdinal) {
                _readyContent.add(content);
            }else {
                _pendingContent.add(content);
            }
            // Registration happens at construction, because the handler starts enabled.
            content.getLifecycleDelegate().addReadyToDisplayHandler(this);
        }
        // The listener may be called synchronously, on the caller's thread, before the constructor
        // returns.
        updateContentShown();
    }
    
    public void setEnabled(final boolean enabled) {
        // Does nothing when the state is unchanged, so repeated calls do not register the handler
        // twice.
        if(_enabled != enabled) {
            _enabled = enabled;
            for(IContent content : _contentList) {
                if(_enabled) {
                    if(content.getLifecycleDelegate().getReadyState().ordinal() >= _readyStateOrdinal) {
                        _readyContent.add(content);
                        _pendingContent.remove(content);
                    }else {
                        _pendingContent.add(content);
                        _readyContent.remove(content);
                    }
                    content.getLifecycleDelegate().addReadyToDisplayHandler(this);
                }else {
                    // _contentShown is kept while disabled, so re-enabling notifies only when the
                    // result differs from the last notification.
                    content.getLifecycleDelegate().removeReadyToDisplayHandler(this);
                    _pendingContent.clear();
                    _readyContent.clear();
                }
            }
            // Ready states are re-read on enable because changes while disabled were not tracked.
            if(_enabled) updateContentShown();
        }
    }

    @Override
    public void onDispatch(final IContent data) {
        // Dispatch may arrive on any thread. Reposting keeps set updates and listener calls on the
        // main thread. _enabled is checked when the repost runs, so disabling in between drops the
        // event.
        if(!_threadUtils.isMainThread()) {
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onDispatch(data);
                }
            });
        }else if(_enabled){
            final IContentLifecycle.ReadyState readyState = data.getLifecycleDelegate().getReadyState();
            if(readyState.ordinal() >= _readyStateOrdinal) {
                _readyContent.add(data);
                _pendingContent.remove(data);
            }else {
                _pendingContent.add(data);
                _readyContent.remove(data);
            }
            DpsLog.v(DpsLogCategory.FOLIO_VIEW, "ContentReadyHandler.onDispatch(key=%s) readyState=%s/%s, pendingCount=%d, readyCount=%d, %s %s",
                    _key, readyState, _readyState, _pendingContent.size(), _readyContent.size(), data.getClass().getSimpleName(), (data instanceof IOverlayView)?((IOverlayView)data).getData().id:null);
            updateContentShown();
        }
    }
    
    /**
     * The listener fires only on transitions between all-ready and some-pending, never twice in a
     * row for the same state.
     */
    private void updateContentShown() {
        if(_pendingContent.isEmpty()) {
            if(!_contentShown) {
                _contentShown = true;
                _listener.onShowContent(_key);
            }
        }else {
            if(_contentShown) {
                _contentShown = false;
                _listener.onHideContent(_key);
            }
        }
    }
}
