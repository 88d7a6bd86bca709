/*
 * Caches and persists typed preference values (boolean, string, long, integer) by string key.
 * Setters first check a static in-memory map and skip the write when an equal value of the same
 * type is already cached. Otherwise they cache the value and write it with apply() to the named
 * private preferences file. Getters return a cached value of the matching type. Failing that, they
 * read the named file and, when the key is absent there, fall back to the app's default
 * preferences. Only setters add to the cache and remove deletes from it; every access to it is
 * guarded by LOCK.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

public class AppPrefs {

  public static final String PREFS_NAME                  = "NEW_SHARED_PREFERENCES";
  public static final String KEY_FIRST_LAUNCH_THEME_STORE= "pref_key_first_launch_theme_store";
  public static final String KEY_TRIED_CREATE_SHORTCUT   = "pref_key_tried_create_shortcut";
  public static final String KEY_FIRST_LAUNCH_TIME       = "pref_key_first_launch_time";
  public static final String KEY_EMOJI_LIST_UPDATE_TIME  = "pref_emoji_list_update_time";
  public static final String KEY_BATTERY_LOCK            = "pref_key_battry_lock";
  public static final String KEY_BATTERY                 = "pref_key_battry";
  public static final String KEY_INSTALLED_THEME_PACKAGES= "pref_key_installed_theme_packages";

  /**
   * Held only around map access, never across preference file I/O.
   */
  private static final Object LOCK = new Object();

  /**
   * Last value set per key in this process, shared by all value types and including null for
   * cleared keys. It is never filled from disk, so once a key is cached, later changes made to the
   * files by other code are not seen here.
   */
  private static Map<String, Object> cache = new HashMap<>();

  public static void setBoolean(Context context, String key, Boolean val) {
    synchronized (LOCK) {
      // Skips the write when the cache holds an equal Boolean, or holds null and val is null. For
      // example, setBoolean(ctx, k, true) called twice writes only once. A cached value of another
      // type under the same key does not match, so it is replaced.
      if ((cache.containsKey(key) &&
          ((cache.get(key) instanceof Boolean && cache.get(key).equals(val)) ||
              (cache.get(key) == null && val == null)))) {
        return;
      }
    }
    // Without a context nothing is cached or written, so the cache keeps its earlier state.
    if (context == null) {
      return;
    }
    SharedPreferences prefs = getPrefs(context);
    if (prefs != null) {
      synchronized (LOCK) {
        // The cache is updated before the asynchronous apply(), so getters in this process see the
        // new value at once.
        cache.put(key, val);
      }
      SharedPreferences.Editor dataEditor = prefs.edit();
      // A null value is stored as no value.
      if (val == null) {
        dataEditor.remove(key);
      } else {
        dataEditor.putBoolean(key, val);
      }
      dataEditor.apply();
    }
  }

  /**
   * Only a cached Boolean short-circuits; a cached null or a value of another type falls through
   * to the files.
   */
  public static boolean getBoolean(Context context, String key, boolean defaultVal) {
    synchronized (LOCK) {
      if (cache.containsKey(key) && cache.get(key) instanceof Boolean) {
        return (Boolean) cache.get(key);
      }
    }

    if (context == null) {
      return defaultVal;
    }
    boolean value = defaultVal;
    SharedPreferences prefs = getPrefs(context);
    // The named file wins when it holds the key; otherwise the default file is read, giving
    // defaultVal if that file lacks the key too. Values read here are not added to the cache.
    if (prefs != null && prefs.contains(key)) {
      value = prefs.getBoolean(key, defaultVal);
    } else {
      prefs = PreferenceManager.getDefaultSharedPreferences(context);
      if (prefs != null) {
        value = prefs.getBoolean(key, defaultVal);
      }
    }
    return value;
  }

  public static void setString(Context context, String key, String val) {
    synchronized (LOCK) {
      if ((cache.containsKey(key) &&
          ((cache.get(key) instanceof String && cache.get(key).equals(val)) ||
              (cache.get(key) == null && val == null)))) {
        return;
      }
    }

    if (context == null) {
      return;
    }
    SharedPreferences prefs = getPrefs(context);
    if (prefs != null) {
      synchronized (LOCK) {
        cache.put(key, val);
      }
      SharedPreferences.Editor dataEditor = prefs.edit();
      dataEditor.putString(key, val);
      dataEditor.apply();
    }
  }

  public static String getString(Context context, String key, String defaultVal) {
    synchronized (LOCK) {
      // A null key present in the cache returns null at once; a cached non-String, including null,
      // falls through to the files.
      if (cache.containsKey(key)) {
        if (key == null) {
          return null;
        } else {
          if (cache.get(key) instanceof String) {
            return (String) cache.get(key);
          }
        }
      }
    }

    if (context == null) {
      return defaultVal;
    }
    String value = defaultVal;
    SharedPreferences prefs = getPrefs(context);
    if (prefs != null && prefs.contains(key)) {
      value = prefs.getString(key, defaultVal);
    } else {
      prefs = PreferenceManager.getDefaultSharedPreferences(context);
      if (prefs != null) {
        value = prefs.getString(key, defaultVal);
      }
    }
    return value;
  }

  public static void setLong(Context context, String key, Long val) {
    synchronized (LOCK) {
      if ((cache.containsKey(key) &&
          ((cache.get(key) instanceof Long && cache.get(key).equals(val)) ||
              (cache.get(key) == null && val == null)))) {
        return;
      }
    }

    if (context == null) {
      return;
    }

    SharedPreferences prefs = getPrefs(context);
    if (prefs != null) {
      synchronized (LOCK) {
        cache.put(key, val);
      }
      SharedPreferences.Editor dataEditor = prefs.edit();
      // A null value is stored as no value.
      if (val == null) {
        dataEditor.remove(key);
      } else {
        dataEditor.putLong(key, val);
      }
      dataEditor.apply();
    }
  }

  public static Long getLong(Context context, String key, long defaultVal) {
    synchronized (LOCK) {
      // A key cached as null, after setLong(ctx, k, null), returns 0 rather than defaultVal, so
      // getLong(ctx, k, 5L) then gives 0.
      if (cache.containsKey(key)) {
        Object cacheVal = cache.get(key);
        if (key == null || cacheVal == null) {
          return 0L;
        } else if (cacheVal instanceof Long) {
          return (Long) cacheVal;
        }
      }
    }
    if (context == null) {
      return defaultVal;
    }
    Long value = defaultVal;
    SharedPreferences prefs = getPrefs(context);
    if (prefs != null && prefs.contains(key)) {
      value = prefs.getLong(key, defaultVal);
    } else {
      prefs = PreferenceManager.getDefaultSharedPreferences(context);
      if (prefs != null) {
        value = prefs.getLong(key, defaultVal);
      }
    }
    return value;
  }

  public static void setInteger(Context context, String key, Integer val) {
    synchronized (LOCK) {
      if ((cache.containsKey(key) &&
          ((cache.get(key) instanceof Integer && cache.get(key).equals(val)) ||
              (cache.get(key) == null && val == null)))) {
        return;
      }
    }
    if (context == null) {
      return;
    }
    SharedPreferences prefs = getPrefs(context);
    if (prefs != null) {
      synchronized (LOCK) {
        cache.put(key, val);
      }
      SharedPreferences.Editor dataEditor = prefs.edit();
      // A null value is stored as no value.
      if (val == null) {
        dataEditor.remove(key);
      } else {
        dataEditor.putInt(key, val);
      }
      dataEditor.apply();
    }
  }

  public static Integer getInteger(Context context, String key, int defaultVal) {
    synchronized (LOCK) {
      // As in getLong, a key cached as null returns 0, not defaultVal.
      if (cache.containsKey(key)) {
        Object cacheVal = cache.get(key);
        if (key == null || cacheVal == null) {
          return 0;
        } else if (cacheVal instanceof Integer) {
          return (Integer) cacheVal;
        }
      }
    }

    if (context == null) {
      return defaultVal;
    }
    Integer value = defaultVal;
    SharedPreferences prefs = getPrefs(context);
    if (prefs != null && prefs.contains(key)) {
      value = prefs.getInt(key, defaultVal);
    } else {
      prefs = PreferenceManager.getDefaultSharedPreferences(context);
      if (prefs != null) {
        value = prefs.getInt(key, defaultVal);
      }
    }
    return value;
  }

  /**
   * A cache entry counts even when its value is null, so a key cleared through a null setter still
   * reports true.
   */
  public static boolean hasKey(Context context, String key) {
    synchronized (LOCK) {
      if (cache.containsKey(key)) {
        return true;
      }
    }

    if (context == null) {
      return false;
    }
    boolean result = false;
    SharedPreferences prefs = getPrefs(context);
    if (prefs == null || !prefs.contains(key)) {
      prefs = PreferenceManager.getDefaultSharedPreferences(context);
      if (prefs != null) {
        result = prefs.contains(key);
      }
    } else {
      result = true;
    }

    return result;
  }

  /**
   * Drops the key from the cache even when context is null. It then deletes the key from the named
   * file if present there, else from the default file, so one call never touches both files.
   */
  public static void remove(Context context, String key) {
    synchronized (LOCK) {
      cache.remove(key);
    }
    if (context == null) {
      return;
    }
    SharedPreferences prefs = getPrefs(context);
    if (prefs == null || !prefs.contains(key)) {
      prefs = PreferenceManager.getDefaultSharedPreferences(context);
      if (prefs != null) {
        SharedPreferences.Editor dataEditor = prefs.edit();
        dataEditor.remove(key);
        dataEditor.apply();
      }
    } else {
      SharedPreferences.Editor dataEditor = prefs.edit();
      dataEditor.remove(key);
      dataEditor.apply();
    }
  }

  /**
   * context must not be null; each method here checks it before calling.
   */
  public static SharedPreferences getPrefs(Context context) {
    return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
  }
}
