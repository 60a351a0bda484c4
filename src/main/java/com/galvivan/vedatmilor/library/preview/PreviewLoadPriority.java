package com.galvivan.vedatmilor.library.preview;

import java.util.concurrent.atomic.AtomicLong;

/** The order of cover loads: a more urgent reason first, then the most recently requested. */
public class PreviewLoadPriority implements Comparable<PreviewLoadPriority>
{
    /** Why a cover is loaded; earlier constants are more urgent. */
    public enum LoadReason
    {
        IN_VIEW
    }

    private final LoadReason _reason;
    private final long _sequence;

    PreviewLoadPriority(LoadReason reason, long sequence)
    {
        _reason = reason;
        _sequence = sequence;
    }

    // Greater means load sooner
    @Override
    public int compareTo(PreviewLoadPriority other)
    {
        if (_reason != other._reason)
        {
            return other._reason.ordinal() - _reason.ordinal();
        }
        return Long.compare(_sequence, other._sequence);
    }

    /** Hands out priorities for one reason, each above the ones before it (the covers now in view). */
    public static class PreviewLoadPriorityGenerator
    {
        private final LoadReason _reason;
        private final AtomicLong _sequence = new AtomicLong();

        public PreviewLoadPriorityGenerator(LoadReason reason)
        {
            _reason = reason;
        }

        public PreviewLoadPriority next()
        {
            return new PreviewLoadPriority(_reason, _sequence.incrementAndGet());
        }
    }
}
