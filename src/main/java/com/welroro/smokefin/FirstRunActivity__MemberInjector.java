/*
 * Sets FirstRunActivity's userRepository from the given Toothpick scope; the fragment triggers
 * this itself in onCreateView.
 */
package com.welroro.smokefin;

import com.welroro.smokefin.logic.managers.UserRepository;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class FirstRunActivity__MemberInjector implements MemberInjector<FirstRunActivity> {
  @Override
  public void inject(FirstRunActivity target, Scope scope) {
    target.userRepository = scope.getInstance(UserRepository.class);
  }

}
