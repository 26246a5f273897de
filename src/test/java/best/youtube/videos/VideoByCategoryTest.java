/*
 * Robolectric tests of videoByCategory, opened directly with the ID and name extras, using
 * TabsTest's text and tapTopRow helpers against the BackendRule backend. They check the title, the
 * ad views that follow the "AD" shared preferences, paging, opening the player, refresh and the
 * empty-category message. An interstitial counts as shown only if the "Ads" log has the line that
 * InterstitialAd's show() writes.
 */
package best.youtube.videos;

import static best.youtube.videos.BackendRule.idleUntil;
import static best.youtube.videos.TabsTest.tapTopRow;
import static best.youtube.videos.TabsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoByCategoryTest {
    @Rule
    public BackendRule backend = new BackendRule();
    videoByCategory activity;
    ListView list;

    private void open(String id, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), videoByCategory.class).putExtra("ID", id).putExtra("name", name);
        activity = Robolectric.buildActivity(videoByCategory.class, intent).setup().get();
        list = (ListView) activity.findViewById(R.id.category_list);
    }

    private static boolean interstitialShown() {
        return ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.startsWith("interstitial ad shown"));
    }

    @Test
    public void listsACategoryPageByPageWithItsAdsAndOpensThePlayer() throws Exception {
        // The flags are stored as the string "true" and committed synchronously before open(), so
        // the activity finds them on creation.
        RuntimeEnvironment.getApplication().getSharedPreferences("AD", 0).edit()
                .putString("isBannerAd", "true").putString("isCategoryAd", "true").commit();
        open("1", "Music");
        assertEquals("Music", ((TextView) activity.findViewById(R.id.tv_actionbar)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.VideoActivityAds).getVisibility());
        idleUntil(() -> list.getAdapter() != null);
        assertTrue(interstitialShown());
        assertEquals(12, list.getAdapter().getCount());

        list.setSelection(11);
        // One more page adds the category's last two videos, taking 12 rows to 14.
        idleUntil(() -> list.getAdapter().getCount() == 14);
        assertEquals("Rock Anthem", text(list, 13, R.id.video_name));

        list.performItemClick(null, 1, 1);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(YouTubePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("https://www.youtube.com/watch?v=video012", player.getStringExtra("YOUTUBE_URL"));

        // After a refresh that fails, the test expects a tap on the top row to start nothing; a
        // good refresh then brings back the 12 first-page rows.
        backend.after();
        activity.onRefresh();
        tapTopRow(list);
        assertNull(shadowOf(activity).getNextStartedActivity());
        backend.before();
        ListAdapter before = list.getAdapter();
        activity.onRefresh();
        idleUntil(() -> list.getAdapter() != before);
        assertEquals(12, list.getAdapter().getCount());
    }

    @Test
    public void shortCategoryEndsWithAnAdRowAndShowsNoAdsUnlessAsked() throws Exception {
        open("3", "Comedy");
        idleUntil(() -> list.getAdapter() != null);
        // The category has fewer videos than a page, yet the last of the 6 rows is still one
        // without a name.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("Stand-up Special", text(list, 4, R.id.video_name));
        assertNull(text(list, 5, R.id.video_name));
        // No preferences are set in this test, so the banner stays GONE and no interstitial is
        // shown.
        assertEquals(View.GONE, activity.findViewById(R.id.VideoActivityAds).getVisibility());
        assertFalse(interstitialShown());
    }

    @Test
    public void categoryWithoutVideosSaysSo() throws Exception {
        open("99", "Empty");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No Data Found", ShadowToast.getTextOfLatestToast());
        // The backend answers success false for a category with no videos; the test expects a
        // toast and no adapter at all.
        assertNull(list.getAdapter());
    }
}
