package app.heartbeat;

import java.util.Iterator;
import java.util.Set;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

/**
 * Builds the user agent string from the registered {@link HeartbeatRecord}s.
 */
public class HeartbeatUserAgent implements UserAgentProvider {

    private final HeartbeatController controller;
    private final String userAgent;

    /**
     * Registered records are formatted once here. Only the controller's heartbeats are read again
     * on each getUserAgent call.
     */
    HeartbeatUserAgent(Set<HeartbeatRecord> heartBeatRecords, HeartbeatController controller) {
        this.userAgent = heartbeatsToString(heartBeatRecords);
        this.controller = controller;
    }

    /**
     * Component providing the {@link UserAgentProvider}.
     *
     * <p>Depends on the set of {@link HeartbeatRecord}s, which may be empty.
     */
    public static Component component() {
        return Component
                .builder(UserAgentProvider.class)
                .add(Dependency.setOf(HeartbeatRecord.class))
                .factory(
                        container -> new HeartbeatUserAgent(
                                container.setOf(HeartbeatRecord.class),
                                HeartbeatController.getInstance()))
                .build();
    }

    @Override
    public String getUserAgent() {
        // With no controller heartbeats the cached string is returned as is, so no trailing space
        // is added.
        if (controller.getHeartbeats().isEmpty()) {
            return userAgent;
        } else {
            return userAgent + " " + heartbeatsToString(controller.getHeartbeats());
        }
    }

    /**
     * Produces a single string from any number of {@link HeartbeatRecord}. The
     * resulting string is a list of space separated values in the format:
     *
     * <p>name0/version0 name1/version1 name2/version2
     */
    private static String heartbeatsToString(Set<HeartbeatRecord> records) {
        StringBuilder result = new StringBuilder();
        // A space goes only between entries: {a/1, b/2} gives "a/1 b/2", and an empty set gives
        // "". Order follows the set's iteration.
        for (Iterator<HeartbeatRecord> iterator = records.iterator(); iterator.hasNext(); ) {
            HeartbeatRecord record = iterator.next();
            result.append(record.getName());
            result.append('/');
            result.append(record.getVersion());
            if (iterator.hasNext()) {
                result.append(' ');
            }
        }
        return result.toString();
    }
}
