/*
 * Lists the videos of one category, with paging, pull-to-refresh and ads. onCreate reads the
 * "name" and "ID" extras, sets up a banner ad and, when the "AD" preferences ask for it, an
 * interstitial, then calls jsonCall for the first page. jsonCall POSTs category_id and page to
 * VIDEO_BY_ID_URL, fills categoryDataArrayList, inserts ad marker rows, sets a new
 * ParallaxRecentAdapter and installs an EndlessScrollListener. That listener calls restJsonCall,
 * which appends later pages to the same list and notifies the adapter. onRefresh empties the list
 * and reloads through jsonCall, and tapping a row opens YouTubePlayerActivity with that row's
 * youtube_url.
 */
package best.youtube.videos;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import best.youtube.videos.adapters.EndlessScrollListener;
import best.youtube.videos.adapters.ParallaxRecentAdapter;
import best.youtube.videos.common.ApiUrls;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class videoByCategory extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The list the adapter shows: video maps with nine string keys, plus marker maps whose only
     * entry is "ad" mapped to "ad". jsonCall fills it, restJsonCall appends to its end, and
     * onRefresh clears it.
     */
    ArrayList<HashMap<String, String>> categoryDataArrayList;
    /**
     * Scratch list for one restJsonCall page; it is cleared when each such request starts and then
     * copied onto categoryDataArrayList.
     */
    ArrayList<HashMap<String, String>> categoryDataArrayListTemp;
    ParallaxRecentAdapter parallaxRecentAdapter;
    ParallaxListView parallaxListView;
    boolean userScrolled = false;
    String VIDEO_BY_ID_URL, categoryName, id;
    LinearLayout progressbar_recent;
    /**
     * Static and assigned only here, so every jsonCall in this class asks for page 0.
     */
    private static int current_page = 0;
    //AdMob
    AdView mAdView;
    InterstitialAd mInterstitialAd;
    SharedPreferences Ad_preferences;
    SharedPreferences.Editor AdEditor;

    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videobycategory);
        // This is the same "AD" preferences file that SplashScreen writes. Here the flags
        // isBannerAd and isCategoryAd are read, and they count only when they equal the string
        // "true".
        Ad_preferences = getSharedPreferences("AD", MODE_PRIVATE);
        AdEditor = Ad_preferences.edit();
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        progressbar_recent = (LinearLayout) findViewById(R.id.progressbar_recent);
         /*Google Mob Ad*/
        /*Banner ad*/
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = (AdView) findViewById(R.id.VideoActivityAds);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // The banner is requested in every case; the flag below only makes it VISIBLE, and
        // otherwise it keeps the visibility set in the layout.
        mAdView.loadAd(adRequest);

        if (Ad_preferences.getString("isBannerAd", "").equals("true")) {
            mAdView.setVisibility(View.VISIBLE);
        }
        if (Ad_preferences.getString("isCategoryAd", "").equals("true")) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            AdRequest InterstitialAdRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(InterstitialAdRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Showing the interstitial as soon as it loads puts it over this screen
                    // shortly after the screen opens.
                    mInterstitialAd.show();
                }

                @Override
                public void onAdFailedToLoad(int error) {
                    // A load failure only shows a toast with the SDK's error code; the category
                    // list loads either way.
                    Toast.makeText(getApplicationContext(),
                            "Ad failed to load! error code: " + error,
                            Toast.LENGTH_SHORT).show();

                }
            });
        }

        ApiUrls apiUrls = new ApiUrls();
        // VIDEO_BY_ID_URL must be set before jsonCall below, which reads it when it builds the
        // request.
        VIDEO_BY_ID_URL = apiUrls.VIDEO_BY_ID_URL;
        Bundle bundle = getIntent().getExtras();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        categoryDataArrayList = new ArrayList<>();
        categoryDataArrayListTemp = new ArrayList<>();
        parallaxListView = (ParallaxListView) findViewById(R.id.category_list);
        // Without extras, categoryName and id stay null. The toolbar text is then empty, and the
        // request sends "null" as category_id.
        if (bundle != null) {
            categoryName = bundle.getString("name");
            id = bundle.getString("ID");
        }
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(null);
            TextView mTextViewActionBar = (TextView) toolbar.findViewById(R.id.tv_actionbar);
            Typeface QuickSandRegular = Typeface.createFromAsset(getApplication().getAssets(), "ExternalFonts/quicksand_regular.ttf");
            mTextViewActionBar.setText(categoryName);
            mTextViewActionBar.setTypeface(QuickSandRegular);
        }
        // Only the first page is requested here; later pages come from the scroll listener that
        // jsonCall's response installs.
        jsonCall(id, current_page);
        parallaxListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The clicked position indexes categoryDataArrayList directly, because the adapter
                // shows that same list; its ad rows are disabled and never reach this listener.
                Intent i = new Intent(videoByCategory.this, YouTubePlayerActivity.class);
                i.putExtra("YOUTUBE_URL", categoryDataArrayList.get(position).get("youtube_url"));
                AppController.getInstance().trackEvent(categoryDataArrayList.get(position).get("youtube_url"), "play video", categoryName);
                startActivity(i);
            }
        });
    }

    public void jsonCall(String category_id, int page_number) {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("category_id", String.valueOf(category_id));
        parameter.put("page", String.valueOf(page_number));
        // The body looks like {"category_id":"7","page":"0"}, with both values sent as strings.
        JSONObject jparaobject = new JSONObject(parameter);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, VIDEO_BY_ID_URL, jparaobject, new Response.Listener<JSONObject>() {

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean isSuccess = response.getBoolean("success");
                    if (isSuccess) {
                        // Stops the pull-to-refresh spinner in case this call came from onRefresh.
                        swipeRefreshLayout.setRefreshing(false);
                        JSONArray jsonArray = response.getJSONArray("data");
                        // getString throws if any key is missing. The catch then only hides the
                        // progress bar, so that reply sets no adapter and no scroll listener.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String id = object.getString("id");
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
                            categoryDataArrayList.add(detail);
                        }
                        // The loop bound is read again on each pass, so it grows as markers go in.
                        // With 12 videos, a marker goes in at 5 (size 13) and another at 10 (size
                        // 14), and then 15 exceeds 14 and the loop stops. The rows become 5
                        // videos, ad, 4 videos, ad, 3 videos. Because position may equal the size,
                        // exactly 5 videos end with a marker at index 5. Pages added later by
                        // restJsonCall get no markers.
                        for (int position = 0; position <= categoryDataArrayList.size(); position++) {
                            if (position % 5 == 0 && position != 0) {
                                HashMap<String, String> detail = new HashMap<>();
                                detail.put("ad", "ad");
                                categoryDataArrayList.add(position, detail);
                            }
                        }
                        // Each call builds a fresh adapter over the same list object.
                        // restJsonCall's notifyDataSetChanged relies on this field, which is set
                        // before the scroll listener that triggers that method.
                        parallaxRecentAdapter = new ParallaxRecentAdapter(videoByCategory.this, categoryDataArrayList);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            parallaxListView.setNestedScrollingEnabled(true);
                        }
                        parallaxListView.setAdapter(parallaxRecentAdapter);
                        progressbar_recent.setVisibility(View.GONE);
                        // Installed only after a successful first page, and it replaces any
                        // earlier listener, so restJsonCall never runs without an adapter. The
                        // page number passed in comes from EndlessScrollListener.
                        parallaxListView.setOnScrollListener(new EndlessScrollListener() {
                            @Override
                            public void onLoadMore(int page, int totalItemsCount) {
                                restJsonCall(page);
                            }
                        });
                    } else {
                        // An unsuccessful reply leaves the list as it was; after onRefresh, that
                        // means an empty list plus this toast.
                        Toast.makeText(videoByCategory.this, "No Data Found", Toast.LENGTH_SHORT).show();
                        swipeRefreshLayout.setRefreshing(false);
                        progressbar_recent.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressbar_recent.setVisibility(View.GONE);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressbar_recent.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                Log.e("Volly:::Recent", "Error" + error);
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    public void restJsonCall(int page_number) {
        // Shows the bottom progress bar while the next page loads; every reply path below hides it
        // again.
        progressbar_recent.setVisibility(View.VISIBLE);
        // Cleared first so that only this page's rows are copied into the main list.
        categoryDataArrayListTemp.clear();
        Map<String, String> parameter = new HashMap<>();
        parameter.put("category_id", id);
        parameter.put("page", String.valueOf(page_number));
        JSONObject jparaobject = new JSONObject(parameter);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, VIDEO_BY_ID_URL, jparaobject, new Response.Listener<JSONObject>() {

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean isSuccess = response.getBoolean("success");
                    if (isSuccess) {
                        swipeRefreshLayout.setRefreshing(false);
                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String id = object.getString("id");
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
                            categoryDataArrayListTemp.add(detail);
                        }
                        // Appending in one step after parsing means a JSON error partway through
                        // adds none of this page's rows.
                        categoryDataArrayList.addAll(categoryDataArrayListTemp);
                        // The adapter shows categoryDataArrayList itself, so notifying it is
                        // enough to display the appended rows.
                        parallaxRecentAdapter.notifyDataSetChanged();
                        progressbar_recent.setVisibility(View.GONE);
                    } else {
                        // A reply with success false just hides the progress bar, and the list
                        // keeps its rows.
                        progressbar_recent.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressbar_recent.setVisibility(View.GONE);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressbar_recent.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                Log.e("Volly:::Recent", "Error" + error);
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onRefresh() {
        // jsonCall only queues the request, and its reply arrives later on the main thread. The
        // clear below therefore runs first, and the reply refills an empty list with fresh ad
        // markers. Notifying the adapter shows the empty list in the meantime.
        jsonCall(id, current_page);
        categoryDataArrayList.clear();
        if (parallaxRecentAdapter != null) parallaxRecentAdapter.notifyDataSetChanged();
    }
}
