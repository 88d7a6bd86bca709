package com.ixvonix.lib;

import android.content.Context;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Event parameters and the values that go with every ad request.
 */
public class Extras {

    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // The configuration locale may be null, so the default locale is used instead.
        return locale == null ? Locale.getDefault().getLanguage() : locale.getLanguage();
    }

    /**
     * String parameters of one event, in the order they were put; a null value is kept as null.
     */
    public static class ExtraBundle {
        /**
         * Keeps put order. Putting a key twice keeps its first position with the last value.
         */
        private final Map<String, String> values = new LinkedHashMap<>();

        /**
         * Returns this, so puts can be chained.
         */
        public ExtraBundle putString(String key, String value) {
            values.put(key, value);
            return this;
        }

        public Bundle toBundle() {
            Bundle bundle = new Bundle();
            for (Map.Entry<String, String> entry : values.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
            return bundle;
        }
    }
}
