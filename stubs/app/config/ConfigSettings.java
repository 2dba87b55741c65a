// Stand-in for Firebase Remote Config's settings class (not served here): keeps the fetch interval.
package app.config;

public class ConfigSettings {
    private final long minimumFetchIntervalInSeconds;

    private ConfigSettings(long minimumFetchIntervalInSeconds) {
        this.minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
    }

    public static class Builder {
        private long minimumFetchIntervalInSeconds;

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public ConfigSettings build() {
            return new ConfigSettings(minimumFetchIntervalInSeconds);
        }
    }
}
