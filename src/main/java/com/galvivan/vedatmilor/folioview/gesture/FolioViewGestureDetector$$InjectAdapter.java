/*
 * Dagger binding that builds FolioViewGestureDetector through its constructor. attach looks up the
 * Context and FolioViewGestureListener bindings from the Linker. getDependencies reports both of
 * them as get-time dependencies. get then passes their values to the constructor, so attach must
 * run before get, or the two fields are still null.
 */
package com.galvivan.vedatmilor.folioview.gesture;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing a constructor.
 */
public final class FolioViewGestureDetector$$InjectAdapter extends Binding<FolioViewGestureDetector>
    implements Provider<FolioViewGestureDetector> {

    private Binding<Context> context;
    private Binding<FolioViewGestureListener> listener;

    public FolioViewGestureDetector$$InjectAdapter() {
        // Registers under both the provide key and the members key; the true argument lines up
        // with the class's @Singleton marking.
        super("com.galvivan.vedatmilor.folioview.gesture.FolioViewGestureDetector",
                "members/com.galvivan.vedatmilor.folioview.gesture.FolioViewGestureDetector", true,
                FolioViewGestureDetector.class);
    }

    @Override
    public void attach(Linker linker) {
        context = (Binding<Context>) linker.requestBinding("android.content.Context", FolioViewGestureDetector.class);
        listener = (Binding<FolioViewGestureListener>) linker.requestBinding("com.galvivan.vedatmilor.folioview.gesture.FolioViewGestureListener", FolioViewGestureDetector.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(context);
        getBindings.add(listener);
    }

    @Override
    public FolioViewGestureDetector get() {
        // Each call here constructs a new detector from the current values of the two linked
        // bindings.
        return new FolioViewGestureDetector(context.get(), listener.get());
    }
}
