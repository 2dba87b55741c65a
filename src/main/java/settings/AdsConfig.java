package settings;

/**
 * Build-wide ad switch; the remote flags decide the rest.
 */
public final class AdsConfig {
    public static final boolean enabled = true;

    private AdsConfig() {
    }
}
