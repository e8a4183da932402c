/*
 * Toothpick member injector that sets SQLHelper's userRepository from the given scope whenever
 * inject runs.
 */
package com.welroro.smokefin;

import com.welroro.smokefin.logic.managers.UserRepository;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class SQLHelper__MemberInjector implements MemberInjector<SQLHelper> {
  @Override public void inject(SQLHelper target, Scope scope) {
    target.userRepository = scope.getInstance(UserRepository.class);
  }
}
