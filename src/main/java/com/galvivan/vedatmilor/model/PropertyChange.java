package com.galvivan.vedatmilor.model;

/** Names a property of a source that changed. */
public class PropertyChange<T> {
    private final T _source;
    private final String _propertyName;

    public PropertyChange(T source, String propertyName) {
        _source = source;
        _propertyName = propertyName;
    }

    public String getPropertyName() {
        return _propertyName;
    }
}
