/*
 * Describes the navigation action R.id.action_stasticActivity_self, which carries TYPE and
 * TIMESTAMP. The static factory returns an action with an empty map, and the chained setters fill
 * it. getArguments turns the map into a Bundle and writes 0 and 100000L for unset keys. These are
 * the same keys and defaults that StasticActivityArgs.fromBundle reads back.
 */
package com.welroro.smokefin;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import java.util.HashMap;

public class StasticActivityDirections {
  private StasticActivityDirections() {
  }

  public static ActionStasticActivitySelf actionStasticActivitySelf() {
    return new ActionStasticActivitySelf();
  }

  public static class ActionStasticActivitySelf implements NavDirections {
    /**
     * Holds only the values a setter stored, so whether a key is present records whether it was
     * set explicitly.
     */
    private final HashMap arguments = new HashMap();

    private ActionStasticActivitySelf() {
    }

    /**
     * Returns this so calls can be chained, as in
     * actionStasticActivitySelf().setTYPE(2).setTIMESTAMP(t).
     */
    public ActionStasticActivitySelf setTYPE(int TYPE) {
      this.arguments.put("TYPE", TYPE);
      return this;
    }

    public ActionStasticActivitySelf setTIMESTAMP(long TIMESTAMP) {
      this.arguments.put("TIMESTAMP", TIMESTAMP);
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_stasticActivity_self;
    }

    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("TYPE")) {
        int type = (int) arguments.get("TYPE");
        __result.putInt("TYPE", type);
      } else {
        __result.putInt("TYPE", 0);
      }
      if (arguments.containsKey("TIMESTAMP")) {
        long timestamp = (long) arguments.get("TIMESTAMP");
        __result.putLong("TIMESTAMP", timestamp);
      } else {
        __result.putLong("TIMESTAMP", 100000L);
      }
      return __result;
    }

    public int getTYPE() {
      // An unset TYPE reads as the default that getArguments gives.
      return arguments.containsKey("TYPE") ? (int) arguments.get("TYPE") : 0;
    }

    public long getTIMESTAMP() {
      // Same rule as getTYPE.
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
      ActionStasticActivitySelf that = (ActionStasticActivitySelf) object;
      // An action with TYPE explicitly set to 0 is not equal to one with TYPE unset. This holds
      // even though their getArguments bundles are identical.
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
      result = 31 * result + (int) (getTIMESTAMP() ^ (getTIMESTAMP() >>> 32));
      // The action id joins the hash. An unset key and an explicit default hash the same, which
      // stays consistent with equals.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionStasticActivitySelf(actionId=" + getActionId() + "){"
          + "TYPE=" + getTYPE()
          + ", TIMESTAMP=" + getTIMESTAMP()
          + "}";
    }
  }
}
