/*
 * Fills both AppActivity @Inject fields by requesting UserRepository and IRemoteSaveData from the
 * given Toothpick scope; AppActivity.onCreate triggers this through scope.inject.
 */
package com.welroro.smokefin;

import com.welroro.smokefin.logic.managers.IRemoteSaveData;
import com.welroro.smokefin.logic.managers.UserRepository;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class AppActivity__MemberInjector implements MemberInjector<AppActivity> {
  @Override
  public void inject(AppActivity target, Scope scope) {
    target.userRepository = scope.getInstance(UserRepository.class);
    target.remoteSaveData = scope.getInstance(IRemoteSaveData.class);
  }

}
