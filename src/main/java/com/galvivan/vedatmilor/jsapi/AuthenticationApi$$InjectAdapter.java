package com.galvivan.vedatmilor.jsapi;

import com.galvivan.vedatmilor.auth.AuthenticationProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's dependencies.
 */
public final class AuthenticationApi$$InjectAdapter extends Binding<AuthenticationApi> implements MembersInjector<AuthenticationApi>, Provider<AuthenticationApi> {
  private Binding<AuthenticationProvider> authenticationProvider;
  private Binding<JsApiService> supertype;

  public AuthenticationApi$$InjectAdapter() {
    // true marks the binding as singleton, matching @Singleton on AuthenticationApi.
    super("com.galvivan.vedatmilor.jsapi.AuthenticationApi", "members/com.galvivan.vedatmilor.jsapi.AuthenticationApi", true, AuthenticationApi.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    authenticationProvider = (Binding<AuthenticationProvider>)linker.requestBinding("com.galvivan.vedatmilor.auth.AuthenticationProvider", AuthenticationApi.class);
    // Requests only field injection into the JsApiService superclass for this type.
    supertype = (Binding<JsApiService>)linker.requestBinding("members/com.galvivan.vedatmilor.jsapi.JsApiService", AuthenticationApi.class, false, true);
  }

  /**
   * Add the transitive set of dependencies to the provided set.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The provider is a constructor dependency; superclass field injection is tracked separately
    // in injectMembersBindings.
    getBindings.add(authenticationProvider);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of this binding.
   */
  @Override public AuthenticationApi get() {
    // Built through the constructor first; superclass fields are filled afterwards, so the
    // constructor cannot use them.
    AuthenticationApi result = new AuthenticationApi(authenticationProvider.get());
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the provided instance. The type
   * of the object must conform to the type of this binding.
   */
  @Override public void injectMembers(AuthenticationApi object) {
    supertype.injectMembers(object);
  }

}
