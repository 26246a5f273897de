/*
 * Runs a tag search and lists the matching videos. onCreate reads the SEARCH_STRING extra, shows
 * it as the toolbar title and calls jsonSearchCall. That method POSTs the string as "tags" to
 * SEARCH_VIDEO_URL through AppController's request queue. On a successful reply, each item of
 * "data" becomes a map of nine strings in searchDataArrayList, and a ParallaxRecentAdapter then
 * shows that list. A reply with success false, or a failed request, shows the no_video text
 * instead.
 */
package best.youtube.videos;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import best.youtube.videos.adapters.ParallaxRecentAdapter;
import best.youtube.videos.common.ApiUrls;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchedData extends AppCompatActivity {

    /**
     * Created empty in onCreate before the request is sent, so the response handler always has a
     * list to add to.
     */
    ArrayList<HashMap<String, String>> searchDataArrayList;
    ApiUrls apiUrls = new ApiUrls();
    /**
     * Field initializers run in declaration order, so apiUrls already exists when its URL is read
     * here.
     */
    String SEARCH_VIDEO_URL = apiUrls.SEARCH_VIDEO_URL;
    String Search_String;
    ParallaxListView parallaxListView;
    ParallaxRecentAdapter parallaxRecentAdapter;
    TextView no_video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searched_data);

        Toolbar toolbar = (Toolbar) findViewById(R.id.searchedToolbar);
        no_video = (TextView) findViewById(R.id.no_video);
        TextView mTextView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        Typeface QuickSandRegular = Typeface.createFromAsset(getApplication().getAssets(), "ExternalFonts/quicksand_regular.ttf");
        mTextView.setTypeface(QuickSandRegular);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        // If setting up the action bar throws, the exception is dropped and the screen goes on
        // without the up button.
        try {
            ActionBar actionBar = getSupportActionBar();
            assert actionBar != null;
            actionBar.setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {

        }
        parallaxListView = (ParallaxListView) findViewById(R.id.searched_list);
        Bundle bundle = getIntent().getExtras();
        searchDataArrayList = new ArrayList<>();
        if (bundle != null) {
            Search_String = bundle.getString("SEARCH_STRING");
            Log.e("Searched Category Name", "" + Search_String);
        }
        // The request is asynchronous, so the toolbar text below is set before any reply arrives.
        // Without extras, Search_String stays null and is sent as the string "null".
        jsonSearchCall(Search_String);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // Clearing the standard title leaves only the custom toolbar_title view, set next, to
            // show the search text.
            getSupportActionBar().setTitle(null);
            mTextView.setText(Search_String);
            mTextView.setTextColor(Color.WHITE);
        }
        AppController.getInstance().trackEvent(Search_String, "Search ", "Search Tag");
    }

    public void jsonSearchCall(String search_tag) {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("tags", String.valueOf(search_tag));
        // The body is a JSON object with one key, for example {"tags":"music"} when the search
        // string is music.
        JSONObject jparaobject = new JSONObject(parameter);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, SEARCH_VIDEO_URL, jparaobject, new Response.Listener<JSONObject>() {

            // The annotation only informs lint; at runtime, the SDK check before
            // setNestedScrollingEnabled is what guards that call.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean isSuccess = response.getBoolean("success");
                    if (isSuccess) {
                        // INVISIBLE hides the message but keeps its space in the layout.
                        no_video.setVisibility(View.INVISIBLE);
                        JSONArray jsonArray = response.getJSONArray("data");
                        // getString throws if an item lacks any of the nine keys, and the catch
                        // sits outside the loop. One bad item therefore ends the parsing, and the
                        // adapter is never set. Non-string values such as numbers come back as
                        // their text.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String id = object.getString("id");
                            Log.e("ID::::::::::","" + id);
                            String youtube_url = object.getString("youtube_url");
                            String video_title = object.getString("video_title");
                            String video_thumb_480 = object.getString("video_thumb_480");
                            String publisher_name = object.getString("publisher_name");
                            String publisher_photo_240 = object.getString("publisher_photo_240");
                            String like_count = object.getString("like_count");
                            String view_count = object.getString("view_count");
                            String publish_date = object.getString("publish_date");
                            HashMap<String, String> detail = new HashMap<>();
                            detail.put("id", id);
                            detail.put("youtube_url", youtube_url);
                            detail.put("video_title", video_title);
                            detail.put("video_thumb_480", video_thumb_480);
                            detail.put("publisher_name", publisher_name);
                            detail.put("publisher_photo_240", publisher_photo_240);
                            detail.put("like_count", like_count);
                            detail.put("view_count", view_count);
                            detail.put("publish_date", publish_date);
                            searchDataArrayList.add(detail);

                        }
                        // An empty "data" array still reaches this point, giving an empty list
                        // while no_video stays hidden.
                        parallaxRecentAdapter = new ParallaxRecentAdapter(SearchedData.this, searchDataArrayList);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            parallaxListView.setNestedScrollingEnabled(true);
                        }
                        parallaxListView.setAdapter(parallaxRecentAdapter);
                    } else {
                        no_video.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, such as no connection or a timeout, shows the same no_video
                // text as an unsuccessful reply.
                no_video.setVisibility(View.VISIBLE);
            }
        });
        // Volley delivers both callbacks on the main thread, so they can touch the views directly.
        AppController.getInstance().addToRequestQueue(request);
    }

}
