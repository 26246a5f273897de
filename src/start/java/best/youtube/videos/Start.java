/*
 * Starts the app under Robolectric instead of a device. main runs the single JUnit test in this
 * class, prints any failure traces to standard error and exits with 0 on success or 1 otherwise.
 * The test routes the app's network through the backend replacement and creates the splash screen.
 * It then waits until the splash has started its next activity and builds the main screen from
 * that exact intent. Finally it pumps the main looper until both tab lists have adapters, and
 * prints their rows.
 */
package best.youtube.videos;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import example.backend.Backend;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start. Robolectric is its host here: it runs the launcher, SplashScreen, hands over to
 * MainActivity as the system would, and prints what the two tabs show from the backend
 * replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Backend backend = new Backend();
        backend.useAsProxy();
        Robolectric.buildActivity(SplashScreen.class).setup();
        Intent next;
        // Waits in steps of 100 ms, with no cap, until the application records a started activity;
        // that intent becomes the main screen's launch intent.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null) {
            Thread.sleep(100);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ListView recent = (ListView) main.findViewById(R.id.parallaxlistview_recent);
        ListView categories = (ListView) main.findViewById(R.id.parallaxlistview);
        // This is at most 500 passes of about 20 ms each, roughly 10 seconds plus the looper's
        // work. If a list still has no adapter after that, print outputs nothing for it.
        for (int i = 0; i < 500 && (recent.getAdapter() == null || categories.getAdapter() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("Recent:");
        print(recent, R.id.video_name, 0);
        System.out.println("Categories:");
        // Category rows also print their counter in brackets; the recent list passes 0 so that
        // part is skipped.
        print(categories, R.id.categeryName, R.id.categoryCounter);
        backend.stop();
    }

    /** Prints each row's texts as the list shows them; ad rows show none. */
    private static void print(ListView list, int nameId, int countId) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // With no recycled view passed in, each index inflates a fresh row, so rows that are
            // off screen are printed too.
            View row = adapter.getView(i, null, list);
            TextView name = (TextView) row.findViewById(nameId);
            if (name != null) {
                System.out.println("  " + name.getText() + (countId == 0 ? "" : " (" + ((TextView) row.findViewById(countId)).getText() + ")"));
            }
        }
    }
}
