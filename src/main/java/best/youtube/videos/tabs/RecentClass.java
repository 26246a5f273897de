/*
 * Shows recent videos as a paged, endlessly scrolling list and opens the player for a tapped row.
 * onCreateView wires the views and calls jsonCall, which POSTs a page number to RECENT_URL, parses
 * each "data" entry into a map, inserts ad rows, sets a new ParallaxRecentAdapter and attaches an
 * EndlessScrollListener. That listener calls restJsonCall for further pages, which parses into
 * recentDataArrayListTemp and appends it to recentDataArrayList under the existing adapter.
 * Refresh and Retry clear recentDataArrayList and reload through jsonCall, because jsonCall
 * appends to whatever the list already holds.
 */
package best.youtube.videos.tabs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import best.youtube.videos.AppController;
import best.youtube.videos.ParallaxListView;
import best.youtube.videos.R;
import best.youtube.videos.YouTubePlayerActivity;
import best.youtube.videos.adapters.EndlessScrollListener;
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

public class RecentClass extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	/**
	 * recentDataArrayList is the adapter's backing list and the source for click lookups;
	 * recentDataArrayListTemp buffers one appended page before it is merged.
	 */
	ArrayList<HashMap<String, String>> recentDataArrayList, recentDataArrayListTemp;
	String RECENT_URL;
	ParallaxRecentAdapter parallaxRecentAdapter;
	ParallaxListView parallaxListView;
	LinearLayout progressbar_recent;
	SwipeRefreshLayout swipeRefreshLayout;
	RelativeLayout relativeLayout;
	/**
	 * Static, so all instances share it. This class never reassigns it, so every jsonCall here
	 * asks for page 0.
	 */
	private static int current_page = 0;
	boolean userScrolled = false;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.recent_tab, container, false);
		ApiUrls apiUrls = new ApiUrls();
		RECENT_URL = apiUrls.RECENT_URL;

		swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
		swipeRefreshLayout.setOnRefreshListener(this);
		recentDataArrayList = new ArrayList<HashMap<String, String>>();
		relativeLayout = (RelativeLayout) rootView.findViewById(R.id.main_relative);
		recentDataArrayListTemp = new ArrayList<HashMap<String, String>>();

		parallaxListView = (ParallaxListView) rootView.findViewById(R.id.parallaxlistview_recent);

		progressbar_recent = (LinearLayout) rootView.findViewById(R.id.progressbar_recent);

		// The load starts before the click listener is set. Clicks can only arrive once an adapter
		// exists, and the adapter is set in the response.
		jsonCall(current_page);

		parallaxListView.setDivider(null);
		parallaxListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				Intent i = new Intent(getActivity(), YouTubePlayerActivity.class);
				// The position indexes recentDataArrayList directly. Ad placeholder rows are
				// disabled in the adapter, so they never reach this listener.
				i.putExtra("YOUTUBE_URL", recentDataArrayList.get(position).get("youtube_url"));
				// Reads the same row map again to log a play event labelled with the video URL.
				AppController.getInstance().trackEvent(recentDataArrayList.get(position).get("youtube_url"), "play video", "recentVideo");

				startActivity(i);
			}
		});
		return rootView;
	}

	/**
	 * Builds the request body from a one-entry map, so the page travels as a JSON string, for
	 * example {"page":"0"}, not as a number.
	 */
	private void jsonCall(int currentpage) {

		Map<String, String> parameter = new HashMap<String, String>();
		parameter.put("page", String.valueOf(currentpage));

		JSONObject jparaobject = new JSONObject(parameter);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, RECENT_URL, jparaobject, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// The tab may be gone by the time the answer comes.
				if (getActivity() == null) return;

				// Stops the pull-to-refresh indicator that onRefresh may have started.
				swipeRefreshLayout.setRefreshing(false);

				try {
					boolean isSuccess = response.getBoolean("success");
					if (isSuccess) {

						JSONArray jsonArray = response.getJSONArray("data");

						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							String id = jsonObject.getString("id");

							Log.e("ID::::::::::", id + "");
							String youtube_url = jsonObject.getString("youtube_url");
							String video_title = jsonObject.getString("video_title");
							String video_thumb_480 = jsonObject.getString("video_thumb_480");
							String publisher_name = jsonObject.getString("publisher_name");
							String publisher_photo_240 = jsonObject.getString("publisher_photo_240");
							String like_count = jsonObject.getString("like_count");
							String view_count = jsonObject.getString("view_count");
							String publish_date = jsonObject.getString("publish_date");
							HashMap<String, String> hashMap = new HashMap<String, String>();
							hashMap.put("id", id);
							hashMap.put("youtube_url", youtube_url);
							hashMap.put("video_title", video_title);
							hashMap.put("video_thumb_480", video_thumb_480);
							hashMap.put("publisher_name", publisher_name);
							hashMap.put("publisher_photo_240", publisher_photo_240);
							hashMap.put("like_count", like_count);
							hashMap.put("view_count", view_count);
							hashMap.put("publish_date", publish_date);

							// Appends to the existing list, so callers clear it first when they
							// want a full reload.
							recentDataArrayList.add(hashMap);

						}

						// insert an ad placeholder after every fifth position
						for (int i = 0; i <= recentDataArrayList.size(); i++) {
							// Same ad insertion over a growing list, because the bound is re-read
							// each pass. With 12 videos, ads land at indices 5 and 10 and the list
							// ends at 14 rows.
							if (i % 5 == 0 && i != 0) {

								HashMap<String, String> hashMapad = new HashMap<String, String>();
								hashMapad.put("ad", "ad");
								recentDataArrayList.add(i, hashMapad);
							}

						}

						// A new adapter is built on each first-page load so it points at the
						// current list; restJsonCall later refreshes this one through
						// notifyDataSetChanged.
						parallaxRecentAdapter = new ParallaxRecentAdapter(getActivity(), recentDataArrayList);
						parallaxListView.setAdapter(parallaxRecentAdapter);
						progressbar_recent.setVisibility(View.GONE);

						// Attached only after a successful first page, so scrolling cannot ask for
						// more pages before an adapter exists to update. Each successful jsonCall
						// attaches a fresh listener, which replaces the earlier one on the list
						// view.
						parallaxListView.setOnScrollListener(new EndlessScrollListener() {

							@Override
							public void onLoadMore(int page, int totalItemsCount) {

								// The page number comes from EndlessScrollListener; this class
								// only forwards it.
								restJsonCall(page);
							}
						});

					} else {
						Toast.makeText(getActivity(), "NO Data Found ", Toast.LENGTH_SHORT).show();
						progressbar_recent.setVisibility(View.GONE);
					}

				} catch (JSONException je) {
					je.printStackTrace();
					progressbar_recent.setVisibility(View.GONE);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (getActivity() == null) return;

				swipeRefreshLayout.setRefreshing(false);
				Snackbar snackbar = Snackbar.make(relativeLayout, "Something went wrong.", Snackbar.LENGTH_INDEFINITE);

				snackbar.setAction("Retry", new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Clears the list before reloading, because jsonCall appends.
						recentDataArrayList.clear();
						jsonCall(current_page);

					}
				}).show();
				progressbar_recent.setVisibility(View.GONE);

			}
		});

		AppController.getInstance().addToRequestQueue(jsonObjectRequest);

	}

	@Override
	public void onResume() {
		super.onResume();
		AppController.getInstance().trackScreenView("Recent Fragment");
	}

	/**
	 * Loads one further page and appends its rows after those already shown. Unlike jsonCall, it
	 * inserts no ad rows and keeps the same adapter, so the adapter must already exist. The scroll
	 * listener that calls this method is only attached after jsonCall has set an adapter.
	 */
	public void restJsonCall(int currentpage) {
		progressbar_recent.setVisibility(View.VISIBLE);
		// Emptying the buffer drops the previous page's rows, which addAll has already copied into
		// recentDataArrayList.
		recentDataArrayListTemp.clear();

		Map<String, String> parameter = new HashMap<String, String>();
		parameter.put("page", String.valueOf(currentpage));

		JSONObject jparaobject = new JSONObject(parameter);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, RECENT_URL, jparaobject, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {

				swipeRefreshLayout.setRefreshing(false);

				try {
					boolean isSuccess = response.getBoolean("success");
					if (isSuccess) {

						JSONArray jsonArray = response.getJSONArray("data");

						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							String id = jsonObject.getString("id");

							Log.e("ID::::::::::", id + "");
							String youtube_url = jsonObject.getString("youtube_url");
							String video_title = jsonObject.getString("video_title");
							String video_thumb_480 = jsonObject.getString("video_thumb_480");
							String publisher_name = jsonObject.getString("publisher_name");
							String publisher_photo_240 = jsonObject.getString("publisher_photo_240");
							String like_count = jsonObject.getString("like_count");
							String view_count = jsonObject.getString("view_count");
							String publish_date = jsonObject.getString("publish_date");
							HashMap<String, String> hashMap = new HashMap<String, String>();
							hashMap.put("id", id);
							hashMap.put("youtube_url", youtube_url);
							hashMap.put("video_title", video_title);
							hashMap.put("video_thumb_480", video_thumb_480);
							hashMap.put("publisher_name", publisher_name);
							hashMap.put("publisher_photo_240", publisher_photo_240);
							hashMap.put("like_count", like_count);
							hashMap.put("view_count", view_count);
							hashMap.put("publish_date", publish_date);

							recentDataArrayListTemp.add(hashMap);

							Log.e("RECENT_MORE::::", recentDataArrayListTemp.toString());
						}
						// addAll copies the references out of the buffer, so clearing the buffer
						// on the next call leaves these rows in place.
						recentDataArrayList.addAll(recentDataArrayListTemp);
						parallaxRecentAdapter.notifyDataSetChanged();
						progressbar_recent.setVisibility(View.GONE);

					} else {
						// A response with success false ends this page load quietly, with no
						// message.
						progressbar_recent.setVisibility(View.GONE);
					}

				} catch (JSONException je) {
					je.printStackTrace();
					progressbar_recent.setVisibility(View.GONE);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (getActivity() == null) return;

				progressbar_recent.setVisibility(View.GONE);
				Snackbar snackbar = Snackbar.make(relativeLayout, "Something went wrong.", Snackbar.LENGTH_INDEFINITE);

				snackbar.setAction("Retry", new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Retry after a failed later page restarts from the first page: the list
						// is cleared and the adapter told before jsonCall refills it.
						recentDataArrayList.clear();
						parallaxRecentAdapter.notifyDataSetChanged();
						jsonCall(current_page);

					}
				}).show();
				swipeRefreshLayout.setRefreshing(false);

			}
		});

		AppController.getInstance().addToRequestQueue(jsonObjectRequest);

	}

	@Override
	public void onRefresh() {

		// reload the list from the first page
		recentDataArrayList.clear();
		// The adapter is still null if no first page has loaded yet.
		if (parallaxRecentAdapter != null) parallaxRecentAdapter.notifyDataSetChanged();
		// jsonCall's response builds a new adapter and stops the refresh indicator.
		jsonCall(current_page);

	}
}
