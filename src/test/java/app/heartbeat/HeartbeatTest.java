/*
 * Robolectric tests for the heartbeat user agent. A component runtime wires a Context, a fixed
 * library record and a record derived from that Context; the test checks the joined agent string
 * and that a record registered afterwards is appended at its end. A second test ties the library
 * version to the Kotlin runtime's.
 */
package app.heartbeat;

import static org.junit.Assert.*;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatTest {

    @Test
    public void userAgentJoinsRecordsThenHeartbeats() {
        Context context = RuntimeEnvironment.getApplication();
        // Runnable::run as the executor runs component work on the calling thread, so results are
        // ready at once.
        ComponentRuntime runtime = new ComponentRuntime(Runnable::run, Collections.emptyList(),
                Component.of(context, Context.class),
                HeartbeatComponents.libraryComponent("tts", "1.0"),
                HeartbeatComponents.component("pkg", c -> ((Context) c).getPackageName()),
                HeartbeatUserAgent.component());
        UserAgentProvider provider = runtime.get(UserAgentProvider.class);
        String records = provider.getUserAgent();
        // The two records are compared as a set, so the test does not depend on their order in the
        // string.
        assertEquals(new HashSet<>(Arrays.asList("tts/1.0", "pkg/com.obvevan.crossword_en")),
                new HashSet<>(Arrays.asList(records.split(" "))));

        HeartbeatController.getInstance().register(HeartbeatRecord.of("beat", "2"));
        assertEquals(records + " beat/2", provider.getUserAgent());
    }

    @Test
    public void libraryVersionIsTheKotlinRuntimes() {
        assertEquals(kotlin.KotlinVersion.CURRENT.toString(), LibraryVersion.getVersion());
    }
}
