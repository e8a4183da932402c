/*
 * Returns navigation directions for the three actions that leave the settings screen; each wraps
 * only an action id, with no arguments, for NavController.navigate.
 */
package com.welroro.smokefin;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class SettingsNewActivityDirections {
  /**
   * Private, so the class is used only through its static methods.
   */
  private SettingsNewActivityDirections() {
  }

  public static NavDirections actionSettingsActivityToProfileActivity() {
    return new ActionOnlyNavDirections(R.id.action_settingsActivity_to_profileActivity);
  }

  public static NavDirections actionSettingsActivityToDebugSettingsActivity() {
    return new ActionOnlyNavDirections(R.id.action_settingsActivity_to_debugSettingsActivity);
  }

  public static NavDirections actionSettingsActivityToMainActivity() {
    return new ActionOnlyNavDirections(R.id.action_settingsActivity_to_mainActivity);
  }
}
