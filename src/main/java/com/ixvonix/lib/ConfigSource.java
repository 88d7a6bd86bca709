/*
 * String settings, looked up by key after init receives a Context.
 */
package com.ixvonix.lib;

import android.content.Context;

public interface ConfigSource {

    void init(Context context);

    String getString(String key);
}
