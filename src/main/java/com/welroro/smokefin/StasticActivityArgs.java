/*
 * Carries two navigation arguments, TYPE (an int) and TIMESTAMP (a long), in a raw map keyed by
 * their Bundle names. fromBundle reads each key from a Bundle and uses 0 or 100000L when a key is
 * absent, so an instance built that way always holds both entries. toBundle writes them back with
 * the same defaults. The nested Builder fills its own map and passes it to the private
 * constructor. equals, hashCode and toString all read through the getters.
 */
package com.welroro.smokefin;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class StasticActivityArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private StasticActivityArgs() {
  }

  private StasticActivityArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  public static StasticActivityArgs fromBundle(Bundle bundle) {
    StasticActivityArgs __result = new StasticActivityArgs();
    // Sets the class loader before any key is read, so values unparcelled from the bundle resolve
    // against this app's classes.
    bundle.setClassLoader(StasticActivityArgs.class.getClassLoader());
    if (bundle.containsKey("TYPE")) {
      int type;
      type = bundle.getInt("TYPE");
      __result.arguments.put("TYPE", type);
    } else {
      __result.arguments.put("TYPE", 0);
    }
    if (bundle.containsKey("TIMESTAMP")) {
      long timestamp;
      timestamp = bundle.getLong("TIMESTAMP");
      __result.arguments.put("TIMESTAMP", timestamp);
    } else {
      __result.arguments.put("TIMESTAMP", 100000L);
    }
    return __result;
  }

  public int getTYPE() {
    // Casting unboxes the stored Integer, so an instance whose map lacks TYPE throws
    // NullPointerException here. That can happen with a Builder on which setTYPE was never called.
    return (int) arguments.get("TYPE");
  }

  public long getTIMESTAMP() {
    return (long) arguments.get("TIMESTAMP");
  }

  public Bundle toBundle() {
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

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    StasticActivityArgs that = (StasticActivityArgs) object;
    // Checks that both sides hold the key before comparing the unboxed values.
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
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + getTYPE();
    // Folds the long into an int by XOR-ing its high and low halves. With the defaults TYPE 0 and
    // TIMESTAMP 100000 the high half is zero, so result is 31 * 31 + 100000 = 100961.
    result = 31 * result + (int) (getTIMESTAMP() ^ (getTIMESTAMP() >>> 32));
    return result;
  }

  @Override
  public String toString() {
    return "StasticActivityArgs{"
        + "TYPE=" + getTYPE()
        + ", TIMESTAMP=" + getTIMESTAMP()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    public Builder(StasticActivityArgs original) {
      // Copies the original's entries, so later setters on this Builder leave the original
      // instance unchanged.
      this.arguments.putAll(original.arguments);
    }

    public StasticActivityArgs build() {
      // The constructor copies the map again, so setters called after build() do not change
      // instances already built.
      StasticActivityArgs result = new StasticActivityArgs(arguments);
      return result;
    }

    public Builder setTYPE(int TYPE) {
      this.arguments.put("TYPE", TYPE);
      return this;
    }

    public Builder setTIMESTAMP(long TIMESTAMP) {
      this.arguments.put("TIMESTAMP", TIMESTAMP);
      return this;
    }

    public int getTYPE() {
      // Throws NullPointerException if setTYPE has not been called, because the map lookup returns
      // null and the cast unboxes it.
      return (int) arguments.get("TYPE");
    }

    public long getTIMESTAMP() {
      return (long) arguments.get("TIMESTAMP");
    }
  }
}
