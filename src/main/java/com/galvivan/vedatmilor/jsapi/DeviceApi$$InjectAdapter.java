package com.galvivan.vedatmilor.jsapi;

import com.galvivan.vedatmilor.purchasing.PurchasingServiceFactory;
import com.galvivan.vedatmilor.utils.DeviceUtils;
import com.galvivan.vedatmilor.utils.NetworkUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's dependencies.
 */
public final class DeviceApi$$InjectAdapter extends Binding<DeviceApi> implements MembersInjector<DeviceApi>, Provider<DeviceApi> {
  private Binding<DeviceUtils> deviceUtils;
  private Binding<NetworkUtils> networkUtils;
  private Binding<PurchasingServiceFactory> purchasingServiceFactory;
  private Binding<JsApiService> supertype;

  public DeviceApi$$InjectAdapter() {
    // true marks the binding as singleton, matching @Singleton on DeviceApi.
    super("com.galvivan.vedatmilor.jsapi.DeviceApi", "members/com.galvivan.vedatmilor.jsapi.DeviceApi", true, DeviceApi.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    deviceUtils = (Binding<DeviceUtils>)linker.requestBinding("com.galvivan.vedatmilor.utils.DeviceUtils", DeviceApi.class);
    networkUtils = (Binding<NetworkUtils>)linker.requestBinding("com.galvivan.vedatmilor.utils.NetworkUtils", DeviceApi.class);
    purchasingServiceFactory = (Binding<PurchasingServiceFactory>)linker.requestBinding("com.galvivan.vedatmilor.purchasing.PurchasingServiceFactory", DeviceApi.class);
    // Requests only field injection into the JsApiService superclass, not a JsApiService instance.
    supertype = (Binding<JsApiService>)linker.requestBinding("members/com.galvivan.vedatmilor.jsapi.JsApiService", DeviceApi.class, false, true);
  }

  /**
   * Add the transitive set of dependencies to the provided set.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(deviceUtils);
    getBindings.add(networkUtils);
    getBindings.add(purchasingServiceFactory);
    // Three constructor dependencies go in getBindings; superclass fields go in
    // injectMembersBindings.
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of this binding.
   */
  @Override public DeviceApi get() {
    // Argument order must match the DeviceApi constructor: DeviceUtils, NetworkUtils,
    // PurchasingServiceFactory. Superclass fields are filled only after construction.
    DeviceApi result = new DeviceApi(deviceUtils.get(), networkUtils.get(), purchasingServiceFactory.get());
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the provided instance. The type
   * of the object must conform to the type of this binding.
   */
  @Override public void injectMembers(DeviceApi object) {
    supertype.injectMembers(object);
  }

}
