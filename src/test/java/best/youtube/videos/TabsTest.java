/*
 * Robolectric tests of MainActivity's recent and category list tabs, run against the backend that
 * BackendRule sets up. Each test calls open() first, because the helpers read the fields it sets.
 * It then waits with idleUntil for an adapter before checking counts, row texts, paging, taps and
 * refreshes. A refresh calls onRefresh on the fragment whose view holds the list, and counts as
 * done once the list has a new adapter object.
 */
package best.youtube.videos;

import static best.youtube.videos.BackendRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    @Rule
    public BackendRule backend = new BackendRule();
    ActivityController<MainActivity> controller;
    MainActivity activity;
    ListView recent;
    ListView categories;

    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        recent = (ListView) activity.findViewById(R.id.parallaxlistview_recent);
        categories = (ListView) activity.findViewById(R.id.parallaxlistview);
    }

    static String text(ListView list, int position, int id) {
        // Builds a fresh row view with nothing to recycle; rows whose layout lacks the id give
        // null, as recent rows 5 and 10 do.
        TextView view = (TextView) list.getAdapter().getView(position, null, list).findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** Lets a frame pass, then taps the list's top row near its corner as a finger would. */
    static void tapTopRow(ListView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int[] at = new int[2];
        // The root view dispatches in window coordinates, so the list's window position plus 10
        // pixels lands just inside its top-left row.
        list.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            list.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + 10, at[1] + 10, 0));
        }
        // The list handles a click through posted work, so idling 500 ms lets it run before the
        // caller checks for a started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private void refresh(ListView list) throws InterruptedException {
        ListAdapter before = list.getAdapter();
        ((SwipeRefreshLayout.OnRefreshListener) fragmentOf(list)).onRefresh();
        // Completion is seen only as a different adapter instance; a refresh that updated the old
        // adapter in place would not satisfy this wait.
        idleUntil(() -> list.getAdapter() != before);
    }

    private Fragment fragmentOf(ListView list) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getView().findViewById(list.getId()) == list) {
                return fragment;
            }
        }
        throw new AssertionError("no tab holds the list");
    }

    @Test
    public void recentShowsPagesWithAdRowsRefreshesAndOpensThePlayer() throws Exception {
        open();
        idleUntil(() -> recent.getAdapter() != null);
        // Ten videos from the first page plus two rows without a name, at 5 and 10, make 12.
        assertEquals(12, recent.getAdapter().getCount());
        assertEquals("Acoustic Evening", text(recent, 0, R.id.video_name));
        assertNull(text(recent, 5, R.id.video_name));
        assertNull(text(recent, 10, R.id.video_name));
        assertEquals("Final Minute Goal", text(recent, 11, R.id.video_name));

        // Showing the last row is expected to load the next page, which grows the list from 12 to
        // 22 rows, all of them named.
        recent.setSelection(11);
        idleUntil(() -> recent.getAdapter().getCount() == 22);
        for (int i = 12; i < 22; i++) {
            assertNotNull("row " + i, text(recent, i, R.id.video_name));
        }

        recent.performItemClick(null, 0, 0);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(YouTubePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("https://www.youtube.com/watch?v=video001", player.getStringExtra("YOUTUBE_URL"));
        // Row 5 has no video name, so with it scrolled to the top a tap there must start nothing.
        recent.setSelection(5);
        tapTopRow(recent);
        assertNull(shadowOf(activity).getNextStartedActivity());

        refresh(recent);
        assertEquals(12, recent.getAdapter().getCount());
    }

    @Test
    public void categoryCardsShowTheirCountsRefreshAndOpenTheirVideos() throws Exception {
        open();
        idleUntil(() -> categories.getAdapter() != null);
        assertEquals(3, categories.getAdapter().getCount());
        assertEquals("Sports", text(categories, 1, R.id.categeryName));
        assertEquals("8", text(categories, 1, R.id.categoryCounter));

        categories.getAdapter().getView(0, null, categories).findViewById(R.id.categoryImage).performClick();
        Intent videos = shadowOf(activity).getNextStartedActivity();
        assertEquals(videoByCategory.class.getName(), videos.getComponent().getClassName());
        assertEquals("1", videos.getStringExtra("ID"));
        assertEquals("Music", videos.getStringExtra("name"));

        refresh(categories);
        assertEquals(3, categories.getAdapter().getCount());
    }

    /** Waits for a snackbar other than the one before, checks its text and returns its Retry. */
    private View snackbarRetry(View before) throws InterruptedException {
        idleUntil(() -> {
            View retry = activity.findViewById(android.support.design.R.id.snackbar_action);
            // Requiring an action other than before keeps a call from returning the Retry of a
            // snackbar already on screen; passing null accepts the first one.
            return retry != null && retry != before;
        });
        assertEquals("Something went wrong.", ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        return activity.findViewById(android.support.design.R.id.snackbar_action);
    }

    @Test
    public void networkErrorShowsSnackbarsWhoseRetryReloads() throws Exception {
        open();
        idleUntil(() -> recent.getAdapter() != null && categories.getAdapter() != null);
        View retry = null;
        for (ListView list : new ListView[] {recent, categories}) {
            ListAdapter before = list.getAdapter();
            // With after() called, the test expects the refresh to fail: a snackbar appears and
            // the list keeps its old adapter until before() is called and Retry loads anew.
            backend.after();
            ((SwipeRefreshLayout.OnRefreshListener) fragmentOf(list)).onRefresh();
            // Passing the previous Retry makes the categories pass wait for its own snackbar
            // instead of the recent tab's.
            retry = snackbarRetry(retry);
            assertEquals(before, list.getAdapter());
            backend.before();
            retry.performClick();
            idleUntil(() -> list.getAdapter() != before);
        }
        assertEquals(12, recent.getAdapter().getCount());
        assertEquals(3, categories.getAdapter().getCount());
    }

    @Test
    public void recentRowsGoAwayWhileAFailedRefreshOrPageIsRetried() throws Exception {
        open();
        idleUntil(() -> recent.getAdapter() != null);
        backend.after();
        ((SwipeRefreshLayout.OnRefreshListener) fragmentOf(recent)).onRefresh();
        // While the failed refresh is pending, the test expects the top row not to open the
        // player.
        tapTopRow(recent);
        assertNull(shadowOf(activity).getNextStartedActivity());
        View retry = snackbarRetry(null);
        backend.before();
        retry.performClick();
        idleUntil(() -> recent.getAdapter().getCount() == 12);

        // The second page is requested with after() in force, so this snackbar comes from the page
        // load; after a Retry, the top row still opens nothing.
        backend.after();
        recent.setSelection(11);
        retry = snackbarRetry(retry);
        retry.performClick();
        tapTopRow(recent);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void answersComingAfterTheTabsAreGoneAreDropped() throws Exception {
        open();
        idleUntil(() -> recent.getAdapter() != null && categories.getAdapter() != null);
        backend.after();
        for (ListView list : new ListView[] {recent, categories}) {
            ((SwipeRefreshLayout.OnRefreshListener) fragmentOf(list)).onRefresh();
        }
        controller.pause().stop().destroy();
        // Twenty rounds advance the main looper 50 ms and sleep 50 ms of real time, so late
        // answers from other threads can arrive and their callbacks run; the test passes if none
        // throws.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
