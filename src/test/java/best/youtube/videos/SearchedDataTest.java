/*
 * Checks the search results screen against the backend replacement; each test launches it with a
 * tag in the SEARCH_STRING extra and runs the looper until the result arrives. A matching tag must
 * put the tag in the toolbar title, fill the list with the seven tagged videos so that every row
 * names its video, and keep the no-video text hidden. A tag with no match must show that text and
 * leave the list without any adapter.
 */
package best.youtube.videos;

import static best.youtube.videos.BackendRule.idleUntil;
import static best.youtube.videos.TabsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchedDataTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private SearchedData search(String tag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchedData.class).putExtra("SEARCH_STRING", tag);
        return Robolectric.buildActivity(SearchedData.class, intent).setup().get();
    }

    @Test
    public void showsEveryVideoWithTheTag() throws Exception {
        SearchedData activity = search("Live");
        ListView list = (ListView) activity.findViewById(R.id.searched_list);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals("Live", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        // The row count equals the number of videos carrying the tag, and the loop below requires
        // a video name on every row.
        assertEquals(7, list.getAdapter().getCount());
        for (int i = 0; i < 7; i++) {
            assertNotNull("row " + i, text(list, i, R.id.video_name));
        }
        // The text is hidden as INVISIBLE, which keeps its space, not as GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.no_video).getVisibility());
    }

    @Test
    public void saysNoVideoWhenNothingMatches() throws Exception {
        SearchedData activity = search("nothing");
        View noVideo = activity.findViewById(R.id.no_video);
        // Waits on the text rather than on the adapter, because no adapter is ever set when
        // nothing matches.
        idleUntil(() -> noVideo.getVisibility() == View.VISIBLE);
        assertNull(((ListView) activity.findViewById(R.id.searched_list)).getAdapter());
    }
}
