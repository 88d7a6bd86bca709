package com.ixvonix.lib;

/**
 * Library settings; logging is off unless enabled.
 */
public class Config {

    public static class Builder {
        /**
         * False unless setLogEnabled(true) is called.
         */
        private boolean logEnabled;

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }
    }
}
