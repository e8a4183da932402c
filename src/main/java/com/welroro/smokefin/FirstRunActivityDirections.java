/*
 * Navigation directions for the first-run screen: the one factory returns an argument-free action
 * to the profile destination, used by the start button.
 */
package com.welroro.smokefin;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class FirstRunActivityDirections {
  private FirstRunActivityDirections() {
  }

  @NonNull
  public static NavDirections actionFirstRunActivityToProfileActivity() {
    return new ActionOnlyNavDirections(R.id.action_firstRunActivity_to_profileActivity);
  }
}
