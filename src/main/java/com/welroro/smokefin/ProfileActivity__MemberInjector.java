/*
 * Assigns the fragment's one injected field, userRepository, from the instance the given scope
 * supplies.
 */
package com.welroro.smokefin;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class ProfileActivity__MemberInjector implements MemberInjector<ProfileActivity> {
  @Override 
  public void inject(ProfileActivity target, Scope scope) {
    target.userRepository = scope.getInstance(com.welroro.smokefin.logic.managers.UserRepository.class);
  }
}
