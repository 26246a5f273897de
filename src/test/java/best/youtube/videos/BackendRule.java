package best.youtube.videos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import example.backend.Backend;

import org.junit.rules.ExternalResource;

/** Runs the backend replacement as the app's proxy for one test, and waits for its answers. */
public class BackendRule extends ExternalResource {
    Backend backend;

    @Override
    protected void before() throws Exception {
        backend = new Backend();
        backend.useAsProxy();
    }

    @Override
    protected void after() {
        backend.stop();
    }

    /** Runs the main looper, its clock and the real threads until the condition holds. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
