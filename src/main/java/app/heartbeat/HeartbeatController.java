package app.heartbeat;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Heartbeats registered while the app runs; they follow the fixed records in the user agent.
 */
public class HeartbeatController {
    private static final HeartbeatController INSTANCE = new HeartbeatController();

    private final Set<HeartbeatRecord> heartbeats = new LinkedHashSet<>();

    public static HeartbeatController getInstance() {
        return INSTANCE;
    }

    public synchronized void register(HeartbeatRecord heartbeat) {
        heartbeats.add(heartbeat);
    }

    /**
     * A copy, so callers can iterate it while other threads register.
     */
    public synchronized Set<HeartbeatRecord> getHeartbeats() {
        return new LinkedHashSet<>(heartbeats);
    }
}
