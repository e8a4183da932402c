/*
 * Supplies the profile-to-main-screen navigation action as argument-free NavDirections; the
 * private constructor leaves only the static method.
 */
package com.welroro.smokefin;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class ProfileActivityDirections {
  private ProfileActivityDirections() {
  }

  @NonNull
  public static NavDirections actionProfileActivityToMainActivity() {
    return new ActionOnlyNavDirections(R.id.action_profileActivity_to_mainActivity);
  }
}
