/*
 * Checks three pieces separately: the application's shared queue and analytics calls, the
 * liked-video store, and the endless-scroll paging listener. The first test sends a category
 * request through the queue to the backend replacement, then checks the hits logged under the
 * Analytics tag. The second walks one URL through save, a repeated save, listing, checking and
 * unliking. The third feeds scroll positions by hand and records which pages are asked for.
 */
package best.youtube.videos;

import static best.youtube.videos.BackendRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import best.youtube.videos.adapters.EndlessScrollListener;
import best.youtube.videos.common.ApiUrls;
import best.youtube.videos.helper.DataBaseHelper;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StoreAndRequestsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void appControllerQueuesRequestsAndSendsHits() throws Exception {
        AppController controller = AppController.getInstance();
        // getInstance must return the very application Robolectric created, which shows that
        // onCreate stored it.
        assertSame(RuntimeEnvironment.getApplication(), controller);
        JSONObject[] answer = new JSONObject[1];
        // A one-slot array lets the lambda hand the response back to the test; no error listener
        // is given.
        controller.addToRequestQueue(new JsonObjectRequest(Request.Method.POST, new ApiUrls().CATEGORY_URL, null, response -> answer[0] = response, null));
        idleUntil(() -> answer[0] != null);
        // The category endpoint answers with three entries under "data".
        assertEquals(3, answer[0].getJSONArray("data").length());

        controller.trackScreenView("Recent Fragment");
        controller.trackEvent("Music", "watch", "Video Category");
        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("Analytics");
        // There are exactly two hits, in call order: the screen view first, then the event.
        assertEquals(2, hits.size());
        assertTrue(hits.get(0).msg, hits.get(0).msg.contains("screen=Recent Fragment") && hits.get(0).msg.contains("screenview"));
        assertTrue(hits.get(1).msg, hits.get(1).msg.contains("category=Music") && hits.get(1).msg.contains("action=watch") && hits.get(1).msg.contains("label=Video Category"));
    }

    @Test
    public void storeSavesAUrlOnceListsChecksAndUnlikesIt() {
        DataBaseHelper database = new DataBaseHelper(RuntimeEnvironment.getApplication());
        assertTrue(database.SaveLikedVideos("url", "thumb", "photo", "name", "likes", "views", "date"));
        // Saving the same URL again returns false and stores nothing, even with different values
        // in the other fields.
        assertFalse(database.SaveLikedVideos("url", "thumb2", "photo2", "name2", "likes2", "views2", "date2"));
        database.SaveLikedVideos("other", "t", "p", "n", "l", "v", "d");
        ArrayList<?> saved = database.GetLikedVideo();
        assertEquals(2, saved.size());
        HashMap<String, String> expected = new HashMap<>();
        String[] keys = {"youtube_url", "video_thumb_480", "publisher_photo_240", "publisher_name", "like_count", "view_count", "publish_date"};
        String[] values = {"url", "thumb", "photo", "name", "likes", "views", "date"};
        for (int i = 0; i < keys.length; i++) {
            expected.put(keys[i], values[i]);
        }
        // Each saved row is a map keyed by column name, holding the values from the first save.
        assertTrue(saved.contains(expected));
        // CheckLikedVideo returns a list holding only the matching row.
        assertEquals(Arrays.asList(expected), database.CheckLikedVideo("url"));
        database.UnlikeVideo("url");
        assertTrue(database.CheckLikedVideo("url").isEmpty());
        // Only the unliked URL is removed; the other video stays.
        assertEquals(1, database.GetLikedVideo().size());
    }

    @Test
    public void endlessScrollAsksForEachNextPageOnceNearTheEnd() {
        List<Integer> pages = new ArrayList<>();
        EndlessScrollListener listener = new EndlessScrollListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                pages.add(page);
            }
        };
        // loading starts true and 12 > 0, so loading clears and 12 is stored. Then 0 + 3 + 5 = 8 <
        // 12, so no page is asked for.
        listener.onScroll(null, 0, 3, 12);
        assertEquals(Arrays.asList(), pages);
        // At 6, 6 + 3 + 5 = 14 >= 12, so page 1 is asked for and loading is set. At 9, loading is
        // still set and the total is unchanged, so nothing more is asked for.
        listener.onScroll(null, 6, 3, 12);
        listener.onScroll(null, 9, 3, 12);
        assertEquals(Arrays.asList(1), pages);
        // The total grows to 22, which clears loading, but 9 + 3 + 5 = 17 < 22, so no page yet. At
        // 16, 16 + 3 + 5 = 24 >= 22 asks for page 2.
        listener.onScroll(null, 9, 3, 22);
        listener.onScroll(null, 16, 3, 22);
        assertEquals(Arrays.asList(1, 2), pages);
        // At 19, loading is still set and the total is still 22, so there is no third request
        // until the list grows again.
        listener.onScroll(null, 19, 3, 22);
        assertEquals(Arrays.asList(1, 2), pages);
    }
}
