/*
 * Builds an AppodealManager for Toothpick by taking the Activity and the UserRepository from the
 * given scope and passing them to the constructor. Every annotation query returns false and the
 * target scope is the scope passed in, so the manager is not marked as a singleton or as scoped,
 * and each createInstance call constructs a new one.
 */
package com.welroro.smokefin.logic.managers;

import android.app.Activity;

import toothpick.Factory;
import toothpick.Scope;

public final class AppodealManager__Factory implements Factory<AppodealManager> {
  @Override
  public AppodealManager createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    Activity activity = targetScope.getInstance(Activity.class);
    UserRepository userRepository = targetScope.getInstance(UserRepository.class);
    AppodealManager appodealManager = new AppodealManager(activity, userRepository);
    return appodealManager;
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
