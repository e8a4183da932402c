/*
 * Builds a UserRepository for Toothpick from the Context found in the given scope. Every
 * annotation query returns false and the target scope is the scope passed in, so each
 * createInstance call constructs a new repository. All of them open the same preferences file, so
 * separate instances still read and write the same stored values.
 */
package com.welroro.smokefin.logic.managers;

import android.content.Context;

import toothpick.Factory;
import toothpick.Scope;

public final class UserRepository__Factory implements Factory<UserRepository> {
  @Override
  public UserRepository createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    Context context = targetScope.getInstance(Context.class);
    UserRepository userRepository = new UserRepository(context);
    return userRepository;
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
