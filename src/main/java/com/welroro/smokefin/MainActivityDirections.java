/*
 * Static factories for each navigation action leaving the main screen. Settings, purchase goal and
 * first run use action-only directions that carry no arguments. The statistics action is a
 * chainable object holding TYPE and TIMESTAMP in a map. It turns them into a Bundle for the
 * navigation controller and compares and hashes by both values plus the action id.
 */
package com.welroro.smokefin;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.util.HashMap;

/**
 * The private constructor means only the static factories are used.
 */
public class MainActivityDirections {
  private MainActivityDirections() {
  }

  @NonNull
  public static NavDirections actionMainActivityToSettingsActivity() {
    return new ActionOnlyNavDirections(R.id.action_mainActivity_to_settingsActivity);
  }

  @NonNull
  public static ActionMainActivityToStasticActivity actionMainActivityToStasticActivity() {
    return new ActionMainActivityToStasticActivity();
  }

  @NonNull
  public static NavDirections actionMainActivityToWhatToBuyActivity() {
    return new ActionOnlyNavDirections(R.id.action_mainActivity_to_whatToBuyActivity);
  }

  @NonNull
  public static NavDirections actionMainActivityToFirstRunActivity() {
    return new ActionOnlyNavDirections(R.id.action_mainActivity_to_firstRunActivity);
  }

  /**
   * Each setter stores its value and returns this, so callers chain setTIMESTAMP and setTYPE
   * before navigating.
   */
  public static class ActionMainActivityToStasticActivity implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionMainActivityToStasticActivity() {
    }

    @NonNull
    public ActionMainActivityToStasticActivity setTYPE(int TYPE) {
      this.arguments.put("TYPE", TYPE);
      return this;
    }

    @NonNull
    public ActionMainActivityToStasticActivity setTIMESTAMP(long TIMESTAMP) {
      this.arguments.put("TIMESTAMP", TIMESTAMP);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Missing values fall back to TYPE 0 and TIMESTAMP 100000L, here and in the getters.
      Bundle __result = new Bundle();
      if (arguments.containsKey("TYPE")) {
        int TYPE = (int) arguments.get("TYPE");
        __result.putInt("TYPE", TYPE);
      } else {
        __result.putInt("TYPE", 0);
      }
      if (arguments.containsKey("TIMESTAMP")) {
        long TIMESTAMP = (long) arguments.get("TIMESTAMP");
        __result.putLong("TIMESTAMP", TIMESTAMP);
      } else {
        __result.putLong("TIMESTAMP", 100000L);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    public int getTYPE() {
      // Returns 0 when no TYPE was set, matching the value getArguments writes.
      return arguments.containsKey("TYPE") ? (int) arguments.get("TYPE") : 0;
    }

    @SuppressWarnings("unchecked")
    public long getTIMESTAMP() {
      return arguments.containsKey("TIMESTAMP") ? (long) arguments.get("TIMESTAMP") : 100000L;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionMainActivityToStasticActivity that = (ActionMainActivityToStasticActivity) object;
      // Two actions match only if each argument is present on both or neither and its value is
      // equal; the action id is compared last.
      if (arguments.containsKey("TYPE") != that.arguments.containsKey("TYPE")) {
        return false;
      }
      if (getTYPE() != that.getTYPE()) {
        return false;
      }
      if (arguments.containsKey("TIMESTAMP") != that.arguments.containsKey("TIMESTAMP")) {
        return false;
      }
      if (getTIMESTAMP() != that.getTIMESTAMP()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + getTYPE();
      // The long timestamp is folded to an int by XORing its high 32 bits into its low 32 bits
      // before it is mixed in.
      result = 31 * result + (int) (getTIMESTAMP() ^ (getTIMESTAMP() >>> 32));
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionMainActivityToStasticActivity(actionId=" + getActionId() + "){"
          + "TYPE=" + getTYPE()
          + ", TIMESTAMP=" + getTIMESTAMP()
          + "}";
    }

    @Override
    public int getActionId() {
      // Identifies the graph action to the statistics destination; equals and hashCode include it.
      return R.id.action_mainActivity_to_stasticActivity;
    }
  }
}
