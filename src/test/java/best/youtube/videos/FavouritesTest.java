/*
 * Checks the saved-video flow against the backend replacement from three places: a row of the
 * recent tab, a row of the category adapter mixed with ads, and the favourites screen itself. pick
 * waits for the list to lay out rows, opens the first row's more-options popup and clicks the
 * entry with the given id. assertSharesAndPlays then checks that share starts a chooser carrying
 * the video URL as text, and that the play button starts the player with that same URL. Each test
 * saves through the menu, reads the database directly, then removes the video through the menu and
 * checks that the store no longer holds it.
 */
package best.youtube.videos;

import static best.youtube.videos.BackendRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import best.youtube.videos.adapters.CategoryAdapter;
import best.youtube.videos.helper.DataBaseHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    @Rule
    public BackendRule backend = new BackendRule();
    /**
     * Every check works on the first row, so this must be the URL of the first video each list
     * shows.
     */
    static final String URL = "https://www.youtube.com/watch?v=video001";

    /** Opens the more-options menu of the list's first row and picks the item. */
    private static void pick(ListView list, int itemId) throws InterruptedException {
        // getChildAt needs rows that have been laid out, so this waits for children rather than
        // only for an adapter.
        idleUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.moreOption).performClick();
        // The options menu opens as a popup whose content is a ListView of MenuItem entries; the
        // latest popup is the one the click just opened.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListAdapter items = menu.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (((MenuItem) items.getItem(i)).getItemId() == itemId) {
                // The view argument can be null because the list dispatches the click by position
                // and id.
                menu.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("the menu has no such item");
    }

    private static void assertSharesAndPlays(Activity activity, ListView list) throws InterruptedException {
        pick(list, R.id.share);
        // Sharing wraps the send intent in a chooser, so the URL is read from the inner
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(URL, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        list.getChildAt(0).findViewById(R.id.playbtn).performClick();
        assertEquals(URL, shadowOf(activity).getNextStartedActivity().getStringExtra("YOUTUBE_URL"));
    }

    @Test
    public void recentRowSavesSharesPlaysAndRemovesItsVideo() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView recent = (ListView) activity.findViewById(R.id.parallaxlistview_recent);
        DataBaseHelper database = new DataBaseHelper(activity);
        pick(recent, R.id.Favorite);
        // The stored record's publisher comes from the backend's first recent video, which shows
        // that the row's data was saved and not only its URL.
        assertEquals("Melody Hall", ((HashMap<?, ?>) database.CheckLikedVideo(URL).get(0)).get("publisher_name"));
        assertSharesAndPlays(activity, recent);
        // Once the video is saved, the row's menu must offer the remove entry under its own id;
        // otherwise pick fails.
        pick(recent, R.id.added_Favorite);
        assertTrue(database.CheckLikedVideo(URL).isEmpty());
    }

    @Test
    public void categoryAdapterRowsKeepTheirVideoBesideTheAdAndSaveIt() throws Exception {
        ArrayList<HashMap<String, String>> videos = new ArrayList<>();
        // Six videos, each key holding its own name plus the index (for example
        // "publisher_name3"), with only video 0 carrying the URL under test.
        for (int i = 0; i < 6; i++) {
            HashMap<String, String> video = new HashMap<>();
            for (String key : new String[] {"video_thumb_480", "publisher_photo_240", "publisher_name", "like_count", "view_count", "publish_date"}) {
                video.put(key, key + i);
            }
            video.put("youtube_url", i == 0 ? URL : "https://www.youtube.com/watch?v=other" + i);
            video.put("video_title", "Video " + i);
            videos.add(video);
        }
        // LikedVideo only hosts the list here; its own adapter is replaced just below.
        Activity activity = Robolectric.buildActivity(LikedVideo.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.liked_list);
        list.setAdapter(new CategoryAdapter(activity, videos, "Music"));
        // Position 5 shows the native ad view and position 4 does not. Row 5 still names "Video
        // 5", so the ad is added beside that video rather than in its place.
        assertEquals(View.VISIBLE, list.getAdapter().getView(5, null, list).findViewById(R.id.nativeAdView).getVisibility());
        assertEquals("Video 5", TabsTest.text(list, 5, R.id.video_name));
        assertEquals(View.GONE, list.getAdapter().getView(4, null, list).findViewById(R.id.nativeAdView).getVisibility());
        pick(list, R.id.Favorite);
        // Exactly one record matches, so saving from this adapter stores the URL once.
        assertEquals(1, new DataBaseHelper(activity).CheckLikedVideo(URL).size());
        assertSharesAndPlays(activity, list);
        pick(list, R.id.added_Favorite);
        assertTrue(new DataBaseHelper(activity).CheckLikedVideo(URL).isEmpty());
    }

    @Test
    public void favouritesListTheSavedVideosAndEmptyAsTheyAreRemoved() throws Exception {
        DataBaseHelper database = new DataBaseHelper(RuntimeEnvironment.getApplication());
        // Both videos are saved before the screen opens, so its onCreate reads them.
        database.SaveLikedVideos(URL, "thumb", "photo", "Melody Hall", "107", "1131", "2026-12-10");
        database.SaveLikedVideos("https://www.youtube.com/watch?v=video002", "thumb", "photo", "Melody Hall", "114", "1262", "2026-12-03");
        LikedVideo activity = Robolectric.buildActivity(LikedVideo.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.liked_list);
        View empty = activity.findViewById(R.id.no_liked_video);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, empty.getVisibility());
        // These checks use the first row and expect URL, so the screen must list the video saved
        // first at the top.
        assertSharesAndPlays(activity, list);
        pick(list, R.id.added_Favorite);
        // Removing a video updates the adapter's count in place, without reopening the screen.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, empty.getVisibility());
        pick(list, R.id.added_Favorite);
        assertEquals(0, list.getAdapter().getCount());
        // The empty text appears only once the last row is gone, and the store is then empty as
        // well.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(database.GetLikedVideo().isEmpty());
    }
}
