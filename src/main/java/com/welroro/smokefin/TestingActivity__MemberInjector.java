/*
 * Writes TestingActivity's package-visible userRepository field with whatever the scope provides
 * for UserRepository.
 */
package com.welroro.smokefin;

import com.welroro.smokefin.logic.managers.UserRepository;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class TestingActivity__MemberInjector implements MemberInjector<TestingActivity> {
  @Override public void inject(TestingActivity target, Scope scope) {
    target.userRepository = scope.getInstance(UserRepository.class);
  }

}
