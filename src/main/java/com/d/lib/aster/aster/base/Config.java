/*
 * Holds the HTTP options Aster reads: the base URL, timeouts in milliseconds, the retry count and
 * delay, and the debug logging flag. The constructor is private, so values come only from Builder.
 * Its setters chain, and build() copies the current settings into a new immutable Config.
 */
package com.d.lib.aster.aster.base;

/**
 * HTTP options of Aster: base URL, timeouts in milliseconds, retries of a failed request and
 * request logging.
 */
public class Config {
    public final String baseUrl;
    public final long connectTimeout;
    public final long readTimeout;
    public final long writeTimeout;
    public final int retryCount;
    public final long retryDelayMillis;
    public final boolean debug;

    private Config(Builder builder) {
        baseUrl = builder.baseUrl;
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        writeTimeout = builder.writeTimeout;
        retryCount = builder.retryCount;
        retryDelayMillis = builder.retryDelayMillis;
        debug = builder.debug;
    }

    public static class Builder {
        private String baseUrl = "";
        /**
         * Timeouts default to 10000 ms each. retryCount and retryDelayMillis default to 0, so a
         * request is tried once with no wait, and debug defaults to off.
         */
        private long connectTimeout = 10000;
        private long readTimeout = 10000;
        private long writeTimeout = 10000;
        private int retryCount;
        private long retryDelayMillis;
        private boolean debug;

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder connectTimeout(long millis) {
            this.connectTimeout = millis;
            return this;
        }

        public Builder readTimeout(long millis) {
            this.readTimeout = millis;
            return this;
        }

        public Builder writeTimeout(long millis) {
            this.writeTimeout = millis;
            return this;
        }

        public Builder retryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder retryDelayMillis(long millis) {
            this.retryDelayMillis = millis;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * The builder may be changed and built again; Config objects built earlier keep their own
         * copies of the values.
         */
        public Config build() {
            return new Config(this);
        }
    }
}
