/*
 * Creates a FirebaseTestRemoteSaveData for Toothpick. It calls the no-argument constructor and
 * then has the member injector fill the injected fields from the given scope. Every annotation
 * query returns false and the target scope is the scope passed in, so each call constructs a new
 * instance.
 */
package com.welroro.smokefin.logic.managers;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class FirebaseTestRemoteSaveData__Factory implements Factory<FirebaseTestRemoteSaveData> {
  private MemberInjector<FirebaseTestRemoteSaveData> memberInjector = new FirebaseTestRemoteSaveData__MemberInjector();

  @Override
  public FirebaseTestRemoteSaveData createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    FirebaseTestRemoteSaveData firebaseTestRemoteSaveData = new FirebaseTestRemoteSaveData();
    // The constructor has already injected from the application scope, and this pass sets the same
    // two fields again from the scope given to createInstance.
    memberInjector.inject(firebaseTestRemoteSaveData, targetScope);
    return firebaseTestRemoteSaveData;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }
}
