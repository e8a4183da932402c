/*
 * Sets the application's userRepository field from the UserRepository binding of the given scope.
 */
package com.welroro.smokefin;

import com.welroro.smokefin.logic.managers.UserRepository;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class SmokeFinApplication__MemberInjector implements MemberInjector<SmokeFinApplication> {
  @Override
  public void inject(SmokeFinApplication target, Scope scope) {
    target.userRepository = scope.getInstance(UserRepository.class);
  }
}
