/*
 * Fills userRepository and context on a FirebaseTestRemoteSaveData by looking each type up in the
 * given scope. It writes the fields directly, so they must stay non-private.
 */
package com.welroro.smokefin.logic.managers;

import android.content.Context;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class FirebaseTestRemoteSaveData__MemberInjector implements MemberInjector<FirebaseTestRemoteSaveData> {
  @Override
  public void inject(FirebaseTestRemoteSaveData target, Scope scope) {
    target.userRepository = scope.getInstance(UserRepository.class);
    target.context = scope.getInstance(Context.class);
  }
}
