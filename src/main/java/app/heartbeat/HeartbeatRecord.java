package app.heartbeat;

/**
 * A library name and its version, as one entry of the user agent.
 */
public final class HeartbeatRecord {
    private final String name;
    private final String version;

    private HeartbeatRecord(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static HeartbeatRecord of(String name, String version) {
        return new HeartbeatRecord(name, version);
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
