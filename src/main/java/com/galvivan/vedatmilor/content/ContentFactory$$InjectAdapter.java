/*
 * Supplies ContentFactory instances to the Dagger object graph by calling the no-argument
 * constructor and then filling the seven @Inject fields. The Linker calls attach first, which
 * looks up one binding per field type by its fully qualified class name. getDependencies then
 * reports those bindings as member-injection dependencies only. get and injectMembers read the
 * stored bindings, so they depend on attach having run; before that every field binding is null.
 */
package com.galvivan.vedatmilor.content;

import com.galvivan.vedatmilor.folioview.controller.FolioViewUtils;
import com.galvivan.vedatmilor.folioview.model.FolioViewModel;
import com.galvivan.vedatmilor.image.BitmapFactory;
import com.galvivan.vedatmilor.pdf.PdfManager;
import com.galvivan.vedatmilor.signal.SignalFactory;
import com.galvivan.vedatmilor.utils.ActivityLifecycleService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} that constructs a {@link ContentFactory} through its
 * {@code @Inject}-annotated constructor and injects its annotated fields.
 */
public final class ContentFactory$$InjectAdapter extends Binding<com.galvivan.vedatmilor.content.ContentFactory>
    implements Provider<com.galvivan.vedatmilor.content.ContentFactory>, MembersInjector<com.galvivan.vedatmilor.content.ContentFactory> {

  private Binding<RendererFactory> _rendererFactory;
  private Binding<FolioViewUtils> _folioViewUtils;
  private Binding<BitmapFactory> _bitmapFactory;
  private Binding<PdfManager> _pdfManager;
  private Binding<FolioViewModel> _folioViewModel;
  private Binding<SignalFactory> _signalFactory;
  private Binding<ActivityLifecycleService> _activityLifecycleService;

  public ContentFactory$$InjectAdapter() {
    // The first key provides ContentFactory itself and the members/ key names its field injection;
    // true marks the binding as a singleton, matching @Singleton on the class.
    super("com.galvivan.vedatmilor.content.ContentFactory", "members/com.galvivan.vedatmilor.content.ContentFactory", true, com.galvivan.vedatmilor.content.ContentFactory.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is an unqualified class name, and ContentFactory.class is given as the requester so
    // an unresolved dependency is reported against it; the unchecked casts assume the linker
    // returns a binding of the matching type.
    _rendererFactory = (Binding<RendererFactory>) linker.requestBinding("com.galvivan.vedatmilor.content.RendererFactory", com.galvivan.vedatmilor.content.ContentFactory.class);
    _folioViewUtils = (Binding<FolioViewUtils>) linker.requestBinding("com.galvivan.vedatmilor.folioview.controller.FolioViewUtils", com.galvivan.vedatmilor.content.ContentFactory.class);
    _bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("com.galvivan.vedatmilor.image.BitmapFactory", com.galvivan.vedatmilor.content.ContentFactory.class);
    _pdfManager = (Binding<PdfManager>) linker.requestBinding("com.galvivan.vedatmilor.pdf.PdfManager", com.galvivan.vedatmilor.content.ContentFactory.class);
    _folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("com.galvivan.vedatmilor.folioview.model.FolioViewModel", com.galvivan.vedatmilor.content.ContentFactory.class);
    _signalFactory = (Binding<SignalFactory>) linker.requestBinding("com.galvivan.vedatmilor.signal.SignalFactory", com.galvivan.vedatmilor.content.ContentFactory.class);
    _activityLifecycleService = (Binding<ActivityLifecycleService>) linker.requestBinding("com.galvivan.vedatmilor.utils.ActivityLifecycleService", com.galvivan.vedatmilor.content.ContentFactory.class);
  }

  /**
   * Adds the bindings used for field injection to the member-injection set.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into the members set and none into the get set, because the constructor
    // takes no arguments and all dependencies arrive through fields.
    injectMembersBindings.add(_rendererFactory);
    injectMembersBindings.add(_folioViewUtils);
    injectMembersBindings.add(_bitmapFactory);
    injectMembersBindings.add(_pdfManager);
    injectMembersBindings.add(_folioViewModel);
    injectMembersBindings.add(_signalFactory);
    injectMembersBindings.add(_activityLifecycleService);
  }

  @Override
  public com.galvivan.vedatmilor.content.ContentFactory get() {
    // The object exists with all injected fields null until injectMembers returns.
    com.galvivan.vedatmilor.content.ContentFactory result = new com.galvivan.vedatmilor.content.ContentFactory();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.galvivan.vedatmilor.content.ContentFactory object) {
    // Direct assignment works because ContentFactory's fields are package-visible and this adapter
    // is in the same package.
    object._rendererFactory = _rendererFactory.get();
    object._folioViewUtils = _folioViewUtils.get();
    object._bitmapFactory = _bitmapFactory.get();
    object._pdfManager = _pdfManager.get();
    object._folioViewModel = _folioViewModel.get();
    object._signalFactory = _signalFactory.get();
    object._activityLifecycleService = _activityLifecycleService.get();
  }

}
