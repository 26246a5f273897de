/*
 * Checks the handover from the splash to the main screen, and the main screen's own actions, with
 * the backend replacement as proxy. The first test polls the splash for a started activity, then
 * checks the target, the stored ad flag and that the splash is finishing. The second test presets
 * the flag to "yes", builds the main screen and runs the looper so the interstitial can load and
 * show. It then checks that the flag was reset, that the reminder service started, and that search
 * submit and the favourites item each open their screen.
 */
package best.youtube.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;

import best.youtube.videos.notificationalarm.ServiceTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void splashStoresTheAdFlagAndOpensTheMainScreen() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = null;
        // This is up to 100 waits of 100 ms each, about 10 seconds, and the loop stops as soon as
        // an intent appears.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("yes", splash.getSharedPreferences("AD", 0).getString("isShowSplashAd", ""));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainScreenShowsTheSplashAdSearchesOpensFavouritesAndStartsTheReminder() {
        SharedPreferences ad = RuntimeEnvironment.getApplication().getSharedPreferences("AD", 0);
        // commit writes synchronously, so the flag is already in place when MainActivity reads it
        // in onCreate.
        ad.edit().putString("isShowSplashAd", "yes").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the looper lets the ad's load complete and onAdLoaded run, which shows the ad and
        // writes "no".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.startsWith("interstitial ad shown")));
        assertEquals("no", ad.getString("isShowSplashAd", ""));
        assertEquals(ServiceTest.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_search));
        // Passing true submits the query, which reaches onQueryTextSubmit just as the keyboard's
        // search action would.
        search.setQuery("live", true);
        Intent searched = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchedData.class.getName(), searched.getComponent().getClassName());
        assertEquals("live", searched.getStringExtra("SEARCH_STRING"));

        shadowOf(activity).clickMenuItem(R.id.action_favourites);
        assertEquals(LikedVideo.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
