package app.heartbeat;

/**
 * Provides the runtime version string, or null when it is not available.
 */
public abstract class LibraryVersion {

    /**
     * Returns null instead of failing when the version class cannot be loaded.
     */
    public static String getVersion() {
        try {
            return kotlin.KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            // the version class is missing at runtime
            return null;
        }
    }
}
