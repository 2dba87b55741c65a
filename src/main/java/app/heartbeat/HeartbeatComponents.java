/*
 * Registers Firebase components that each add one HeartbeatRecord to the shared set of records.
 * libraryComponent fixes both name and version at registration, while component computes the
 * version from the container's Context through a ValueProvider when the component is created.
 */
package app.heartbeat;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public abstract class HeartbeatComponents {
    /**
     * provide receives the Context that component's factory takes from the container, typed as
     * Object.
     */
    public interface ValueProvider {
        /**
         * Retrieves a value from a Context.
         */
        String provide(Object context);
    }

    public static Component libraryComponent(
            String name, String version) {
        return Component.intoSet(HeartbeatRecord.of(name, version), HeartbeatRecord.class);
    }

    public static Component component(String name, ValueProvider valueProvider) {

        // Context is a required dependency, so the container must supply one before this factory
        // can build the record.
        return Component
                .intoSetBuilder(HeartbeatRecord.class)
                .add(Dependency.required(Context.class))
                .factory(container -> HeartbeatRecord.of(name, valueProvider.provide(container.get(Context.class))))
                .build();
    }
}
