package com.galvivan.vedatmilor.jsapi;

import com.galvivan.vedatmilor.utils.DeviceUtils;
import com.galvivan.vedatmilor.utils.ExternalIntentHandler;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's dependencies.
 */
public final class ConfigurationApi$$InjectAdapter extends Binding<ConfigurationApi> implements MembersInjector<ConfigurationApi>, Provider<ConfigurationApi> {
  private Binding<DeviceUtils> deviceUtils;
  private Binding<ExternalIntentHandler> externalIntentHandler;
  private Binding<JsApiService> supertype;

  public ConfigurationApi$$InjectAdapter() {
    // false marks the binding as not singleton, so each get() builds a fresh ConfigurationApi.
    super("com.galvivan.vedatmilor.jsapi.ConfigurationApi", "members/com.galvivan.vedatmilor.jsapi.ConfigurationApi", false, ConfigurationApi.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Each requestBinding key must match the fully qualified type that the constructor parameter
    // is bound to.
    deviceUtils = (Binding<DeviceUtils>)linker.requestBinding("com.galvivan.vedatmilor.utils.DeviceUtils", ConfigurationApi.class);
    externalIntentHandler = (Binding<ExternalIntentHandler>)linker.requestBinding("com.galvivan.vedatmilor.utils.ExternalIntentHandler", ConfigurationApi.class);
    supertype = (Binding<JsApiService>)linker.requestBinding("members/com.galvivan.vedatmilor.jsapi.JsApiService", ConfigurationApi.class, false, true);
  }

  /**
   * Add the transitive set of dependencies to the provided set.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(deviceUtils);
    getBindings.add(externalIntentHandler);
    // Two constructor dependencies go in getBindings; superclass field injection goes in
    // injectMembersBindings.
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of this binding.
   */
  @Override public ConfigurationApi get() {
    // Argument order must match the ConfigurationApi constructor: DeviceUtils, then
    // ExternalIntentHandler.
    ConfigurationApi result = new ConfigurationApi(deviceUtils.get(), externalIntentHandler.get());
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the provided instance. The type
   * of the object must conform to the type of this binding.
   */
  @Override public void injectMembers(ConfigurationApi object) {
    // Injects only superclass fields; ConfigurationApi's own fields are set by the constructor.
    supertype.injectMembers(object);
  }

}
