/*
 * Checks the player screen and the category card adapter without the backend. The first test
 * launches the player with a URL extra, then checks that the web view loaded that URL with
 * JavaScript on. The second test builds two category cards and binds each to its own new holder
 * inside a RecyclerView. It checks the first card's name and counter, and that tapping its image
 * starts the player with the category, the card's position and the whole card list.
 */
package best.youtube.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerAndCardsTest {

    @Test
    public void playerLoadsTheVideoWithJavaScriptOn() {
        String url = "https://www.youtube.com/watch?v=video001";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YouTubePlayerActivity.class).putExtra("YOUTUBE_URL", url);
        WebView web = (WebView) Robolectric.buildActivity(YouTubePlayerActivity.class, intent).setup().get().findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void eachCardShowsItsOwnCategoryAndSendsItToThePlayer() {
        ArrayList<HashMap<String, String>> cards = new ArrayList<>();
        // video_count is the name's length, so Music gives 5 and Sports gives 6, which lets the
        // counter check tell the cards apart.
        for (String name : new String[] {"Music", "Sports"}) {
            HashMap<String, String> card = new HashMap<>();
            card.put("image", "http://backend.example/images/" + name + ".jpg");
            card.put("name", name);
            card.put("video_count", String.valueOf(name.length()));
            cards.add(card);
        }
        LikedVideo activity = Robolectric.buildActivity(LikedVideo.class).setup().get();
        // Holders need a parent with a layout manager to inflate into; LikedVideo only supplies
        // the context.
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        RecycleAdapter adapter = new RecycleAdapter(activity, cards);
        RecycleAdapter.ViewHolder first = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 0);
        // The second card is bound to a separate holder afterwards, so the checks below show that
        // binding position 1 leaves the first holder's texts and click target alone.
        adapter.onBindViewHolder(adapter.onCreateViewHolder(parent, 0), 1);
        assertEquals("Music", ((TextView) first.itemView.findViewById(R.id.categeryName)).getText().toString());
        assertEquals("5", ((TextView) first.itemView.findViewById(R.id.categoryCounter)).getText().toString());

        first.itemView.findViewById(R.id.categoryImage).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(YouTubePlayerActivity.class.getName(), player.getComponent().getClassName());
        // The category extra is the card's name prefixed with "Config.".
        assertEquals("Config.Music", player.getStringExtra("category"));
        assertEquals(0, player.getIntExtra("position", -1));
        // The list is compared by value after passing through the intent as a Serializable extra.
        assertEquals(cards, player.getSerializableExtra("filepath"));
    }
}
