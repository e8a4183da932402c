/*
 * Creates ProfileActivity fragments for Toothpick. createInstance calls the no-argument
 * constructor and fills userRepository through ProfileActivity__MemberInjector. Every annotation
 * flag returns false, so no singleton, releasable or scope annotation is reported.
 */
package com.welroro.smokefin;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class ProfileActivity__Factory implements Factory<ProfileActivity> {
  private MemberInjector<ProfileActivity> memberInjector = new ProfileActivity__MemberInjector();

  @Override
  public ProfileActivity createInstance(Scope scope) {
    // getTargetScope returns the given scope unchanged, so injection resolves against the caller's
    // scope.
    Scope targetScope = getTargetScope(scope);
    ProfileActivity profileActivity = new ProfileActivity();
    memberInjector.inject(profileActivity, targetScope);
    return profileActivity;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }
}
