/*
 * Holds the single boolean navigation argument is_premium in a map and moves it between a Bundle
 * and this object. fromBundle and toBundle both default it to false when the key is missing.
 * equals compares whether each side has the key and then its value, and hashCode and toString read
 * the same value.
 */
package com.welroro.smokefin;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class MainActivityArgs implements NavArgs {
  /**
   * Raw map keyed by argument name; getIsPremium expects "is_premium" to be present, which
   * fromBundle always ensures and a Builder ensures only after setIsPremium.
   */
  private final HashMap arguments = new HashMap();

  private MainActivityArgs() {
  }

  private MainActivityArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static MainActivityArgs fromBundle(@NonNull Bundle bundle) {
    MainActivityArgs __result = new MainActivityArgs();
    // The class loader is set on the bundle before any value is read from it.
    bundle.setClassLoader(MainActivityArgs.class.getClassLoader());
    if (bundle.containsKey("is_premium")) {
      boolean isPremium;
      isPremium = bundle.getBoolean("is_premium");
      __result.arguments.put("is_premium", isPremium);
    } else {
      __result.arguments.put("is_premium", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getIsPremium() {
    return (boolean) arguments.get("is_premium");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("is_premium")) {
      boolean isPremium = (boolean) arguments.get("is_premium");
      __result.putBoolean("is_premium", isPremium);
    } else {
      __result.putBoolean("is_premium", false);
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
    MainActivityArgs that = (MainActivityArgs) object;
    if (arguments.containsKey("is_premium") != that.arguments.containsKey("is_premium")) {
      return false;
    }
    if (getIsPremium() != that.getIsPremium()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Folds the flag in as 1 or 0 on a base of 1, so true hashes to 32 and false to 31.
    result = 31 * result + (getIsPremium() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "MainActivityArgs{"
        + "isPremium=" + getIsPremium()
        + "}";
  }

  /**
   * Mutable counterpart that copies an existing instance's map or starts empty; build copies the
   * current entries into a new instance.
   */
  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    public Builder(MainActivityArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public MainActivityArgs build() {
      MainActivityArgs result = new MainActivityArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setIsPremium(boolean isPremium) {
      this.arguments.put("is_premium", isPremium);
      return this;
    }

    /**
     * Reads the flag staged so far, which must already have been set.
     */
    @SuppressWarnings("unchecked")
    public boolean getIsPremium() {
      return (boolean) arguments.get("is_premium");
    }
  }
}
