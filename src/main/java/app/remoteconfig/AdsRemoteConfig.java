package app.remoteconfig;

import com.obvevan.crossword_en.R;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

/**
 * Firebase Remote Config flags for controlling ad visibility.
 *
 * <p>Remote Config parameters:
 * <ul>
 *   <li>enable_ads_banner: Controls whether banner ads are enabled (boolean)</li>
 *   <li>enable_ads_in_low_screen_res: Controls whether ads are shown on low screen resolutions (boolean)</li>
 * </ul>
 *
 * <p>Both flags are true until loaded.</p>
 */
public class AdsRemoteConfig {

    private FirebaseRemoteConfig remoteConfig;

    private boolean adsBannerEnabled = true;
    private boolean adsLowResEnabled = true;

    /**
     * Initialize Firebase Remote Config with default values
     */
    public void init() {
        remoteConfig = FirebaseRemoteConfig.getInstance();

        // Configure remote config settings
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600) // 1 hour minimum fetch interval
                .build();

        // Settings and defaults are applied asynchronously and are not awaited, so the first reads
        // in refreshFlags may run before either completes.
        remoteConfig.setConfigSettingsAsync(configSettings);

        // Set default values from XML resource
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        refreshFlags();
    }

    /**
     * Check if banner ads should be displayed
     *
     * @return true if banner ads are enabled remotely
     */
    public boolean isBannerEnabled() {
        return adsBannerEnabled;
    }

    /**
     * Check if ads should be displayed on low screen resolutions
     *
     * @return true if ads are enabled on low screen resolutions
     */
    public boolean isLowResAdsEnabled() {
        return adsLowResEnabled;
    }

    /**
     * Refresh remote config flags
     */
    public void refreshFlags() {
        // Load current values
        adsBannerEnabled = remoteConfig.getBoolean("enable_ads_banner");
        // These reads give immediate values. The completion listener below may replace them later.
        adsLowResEnabled = remoteConfig.getBoolean("enable_ads_in_low_screen_res");

        // Reload the flags once the remote request reports an update
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(this::onFetchComplete);
    }

    /**
     * Completion listener for the task started in refreshFlags. Flags are reloaded only when the
     * task succeeds and its result is true. A failed task or a false result leaves the current
     * flags unchanged.
     */
    private void onFetchComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            boolean updated = task.getResult();
            if (updated) {
                loadFlags();
            }
        }
        // Otherwise the values loaded before are kept
    }

    private void loadFlags() {
        adsBannerEnabled = remoteConfig.getBoolean("enable_ads_banner");
        adsLowResEnabled = remoteConfig.getBoolean("enable_ads_in_low_screen_res");
    }
}
