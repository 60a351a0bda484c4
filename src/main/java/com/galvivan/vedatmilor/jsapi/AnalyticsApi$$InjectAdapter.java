package com.galvivan.vedatmilor.jsapi;

import com.galvivan.vedatmilor.analytics.TrackerService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's dependencies.
 */
public final class AnalyticsApi$$InjectAdapter extends Binding<AnalyticsApi> implements MembersInjector<AnalyticsApi>, Provider<AnalyticsApi> {
  private Binding<TrackerService> trackerService;
  private Binding<JsApiService> supertype;

  public AnalyticsApi$$InjectAdapter() {
    // The third argument true marks this binding as singleton, matching @Singleton on
    // AnalyticsApi.
    super("com.galvivan.vedatmilor.jsapi.AnalyticsApi", "members/com.galvivan.vedatmilor.jsapi.AnalyticsApi", true, AnalyticsApi.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    trackerService = (Binding<TrackerService>)linker.requestBinding("com.galvivan.vedatmilor.analytics.TrackerService", AnalyticsApi.class);
    // The "members/" key asks only for field injection into the JsApiService superclass, not for a
    // JsApiService instance.
    supertype = (Binding<JsApiService>)linker.requestBinding("members/com.galvivan.vedatmilor.jsapi.JsApiService", AnalyticsApi.class, false, true);
  }

  /**
   * Add the transitive set of dependencies to the provided set.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The constructor dependency goes in getBindings; superclass field injection goes in
    // injectMembersBindings.
    getBindings.add(trackerService);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of this binding.
   */
  @Override public AnalyticsApi get() {
    // Superclass fields are filled only after the constructor returns, so the constructor must not
    // rely on them.
    AnalyticsApi result = new AnalyticsApi(trackerService.get());
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the provided instance. The type
   * of the object must conform to the type of this binding.
   */
  @Override public void injectMembers(AnalyticsApi object) {
    supertype.injectMembers(object);
  }

}
