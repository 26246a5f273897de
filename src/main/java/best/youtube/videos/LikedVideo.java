/*
 * Shows the liked videos kept in the local database as a list, with an empty-state text when there
 * are none. onCreate builds the list's adapter from one read of the store, then calls checkVideo.
 * checkVideo reads the store again and shows the text only when that read is empty, and hides it
 * otherwise. Because checkVideo is public, other code can run it again after the store changes.
 */
package best.youtube.videos;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import best.youtube.videos.adapters.LikedVideoAdapter;
import best.youtube.videos.helper.DataBaseHelper;

/**
 * The saved videos, with a text in their place once none is left.
 */
public class LikedVideo extends AppCompatActivity {
    DataBaseHelper LikedVideoDatabase;
    TextView no_liked_video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liked_video);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        no_liked_video = (TextView) findViewById(R.id.no_liked_video);
        LikedVideoDatabase = new DataBaseHelper(this);
        ListView likedList = (ListView) findViewById(R.id.liked_list);
        likedList.setAdapter(new LikedVideoAdapter(this, LikedVideoDatabase.GetLikedVideo()));
        checkVideo();
    }

    public void checkVideo() {
        no_liked_video.setVisibility(LikedVideoDatabase.GetLikedVideo().isEmpty() ? View.VISIBLE : View.GONE);
    }
}
