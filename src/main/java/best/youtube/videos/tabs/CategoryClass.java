/*
 * Shows a list of categories fetched from a JSON endpoint, with ad placeholder rows mixed in, and
 * reloads it on pull-to-refresh or on Retry after a network error. onCreateView wires the views,
 * reads the "AD" preferences and starts the first load with jsonCallWithoutSwipe; later loads go
 * through jsonCall, which starts from a fresh list. Both send a bodiless POST through the shared
 * AppController queue. On success, each entry of "data" becomes a map of id, name, video_count and
 * image, ad rows are inserted, and a new ParallaxListAdapter built with the isNativeAd preference
 * is set.
 */
package best.youtube.videos.tabs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import best.youtube.videos.AppController;
import best.youtube.videos.ParallaxListView;
import best.youtube.videos.R;
import best.youtube.videos.adapters.ParallaxListAdapter;
import best.youtube.videos.common.ApiUrls;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryClass extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Rows handed to the adapter: category maps keyed id, name, video_count and image, plus maps
	 * holding only the key ad that mark ad slots.
	 */
	ArrayList<HashMap<String, String>> categoryDataArrayList;
	String CATEGORY_URL;
	ParallaxListAdapter parallaxListAdapter;
	ParallaxListView parallaxListView;
	SharedPreferences Ad_preferences;
	SharedPreferences.Editor AdEditor;
	LinearLayout progressbar_recent;
	SwipeRefreshLayout swipeRefreshLayout;
	RelativeLayout relativeLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.category_tab, container, false);
		ApiUrls apiUrls = new ApiUrls();
		CATEGORY_URL = apiUrls.CATEGORY_URL;

		progressbar_recent = (LinearLayout) rootView.findViewById(R.id.progressbar_recent);

		swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);

		swipeRefreshLayout.setOnRefreshListener(this);
		// This class only reads these preferences, for isNativeAd; AdEditor is opened but nothing
		// is written through it here.
		Ad_preferences = getActivity().getSharedPreferences("AD", Context.MODE_PRIVATE);

		AdEditor = Ad_preferences.edit();
		parallaxListView = (ParallaxListView) rootView.findViewById(R.id.parallaxlistview);
		categoryDataArrayList = new ArrayList<HashMap<String, String>>();
		relativeLayout = (RelativeLayout) rootView.findViewById(R.id.mail_relative);
		// The spinner stays visible until the first response or error hides it.
		progressbar_recent.setVisibility(View.VISIBLE);
		jsonCallWithoutSwipe();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		AppController.getInstance().trackScreenView("Category Fragment");
	}

	/**
	 * First load. It appends into the list created in onCreateView rather than replacing it, and
	 * it never touches the swipe indicator, since no swipe started this load.
	 */
	public void jsonCallWithoutSwipe() {

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, CATEGORY_URL, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// The tab may be gone by the time the answer comes.
				if (getActivity() == null) return;
				try {

					// getBoolean throws JSONException when success is absent, and the catch below
					// then only hides the spinner.
					boolean isSuccess = response.getBoolean("success");
					if (isSuccess) {

						JSONArray jsonArray = response.getJSONArray("data");

						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							String id = jsonObject.getString("id");
							Log.i("id", id);
							String name = jsonObject.getString("name");
							Log.i("name", name);
							String video_count = jsonObject.getString("video_count");
							String image = jsonObject.getString("image");
							HashMap<String, String> hashMap = new HashMap<String, String>();
							hashMap.put("id", id);
							hashMap.put("name", name);
							hashMap.put("video_count", video_count);
							hashMap.put("image", image);
							categoryDataArrayList.add(hashMap);
						}

						// insert an ad placeholder after every fifth position
						for (int i = 0; i <= categoryDataArrayList.size(); i++) {
							// The loop bound reads the size again on each pass, so it grows with
							// each insert. Example with 12 categories: an ad goes in at 5 (size
							// 13), another at 10 (size 14), and the loop ends after 14, leaving
							// ads at indices 5 and 10. With exactly 5 categories the ad is
							// appended at the end.
							if (i % 5 == 0 && i != 0) {

								HashMap<String, String> hashMapad = new HashMap<String, String>();
								hashMapad.put("ad", "ad");
								categoryDataArrayList.add(i, hashMapad);
							}

						}
						// The isNativeAd string goes to the adapter as stored, or as an empty
						// string if the key was never saved.
						parallaxListAdapter = new ParallaxListAdapter(getActivity(), categoryDataArrayList, Ad_preferences.getString("isNativeAd", ""));
						parallaxListView.setAdapter(parallaxListAdapter);
						progressbar_recent.setVisibility(View.GONE);
					} else {
						// A response with success false shows a message and leaves the list as it
						// was.
						Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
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

				Toast.makeText(getActivity(), "Check Network Connection...", Toast.LENGTH_SHORT).show();
				progressbar_recent.setVisibility(View.GONE);
				Snackbar snackbar = Snackbar.make(relativeLayout, "Something went wrong.", Snackbar.LENGTH_INDEFINITE);

				snackbar.setAction("Retry", new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Retry goes through jsonCall, which discards the current rows before
						// loading again.
						jsonCall();

					}
				}).show();
				progressbar_recent.setVisibility(View.GONE);

			}
		});
		AppController.getInstance().addToRequestQueue(jsonObjectRequest);

	}

	/**
	 * Replaces categoryDataArrayList with a new empty list before the request, so a refresh shows
	 * only the new response instead of adding to the old rows. The old adapter keeps the old list
	 * on screen until a new adapter is set on success.
	 */
	public void jsonCall() {
		categoryDataArrayList = new ArrayList<HashMap<String, String>>();
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, CATEGORY_URL, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (getActivity() == null) return;
				// Stops the pull-to-refresh indicator before parsing, so it ends whatever the
				// parse outcome.
				swipeRefreshLayout.setRefreshing(false);

				try {

					boolean isSuccess = response.getBoolean("success");
					if (isSuccess) {

						JSONArray jsonArray = response.getJSONArray("data");

						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							String id = jsonObject.getString("id");
							Log.i("id", id);
							String name = jsonObject.getString("name");
							Log.i("name", name);
							String video_count = jsonObject.getString("video_count");
							String image = jsonObject.getString("image");
							HashMap<String, String> hashMap = new HashMap<String, String>();
							hashMap.put("id", id);
							hashMap.put("name", name);
							hashMap.put("video_count", video_count);
							hashMap.put("image", image);

							categoryDataArrayList.add(hashMap);

						}

						// insert an ad placeholder after every fifth position
						for (int i = 0; i <= categoryDataArrayList.size(); i++) {
							if (i % 5 == 0 && i != 0) {

								HashMap<String, String> hashMapad = new HashMap<String, String>();
								hashMapad.put("ad", "ad");
								categoryDataArrayList.add(i, hashMapad);
							}

						}
						parallaxListAdapter = new ParallaxListAdapter(getActivity(), categoryDataArrayList, Ad_preferences.getString("isNativeAd", ""));
						parallaxListView.setAdapter(parallaxListAdapter);
						progressbar_recent.setVisibility(View.GONE);
					} else {
						Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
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
				Log.e("Volly:::", "Error");

				Toast.makeText(getActivity(), "Check Network Connection...", Toast.LENGTH_SHORT).show();

				swipeRefreshLayout.setRefreshing(false);
				Snackbar snackbar = Snackbar.make(relativeLayout, "Something went wrong.", Snackbar.LENGTH_INDEFINITE);

				snackbar.setAction("Retry", new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Shows the spinner again for the retried load; that request's own
						// callbacks hide it.
						progressbar_recent.setVisibility(View.VISIBLE);
						jsonCall();

					}
				}).show();
				progressbar_recent.setVisibility(View.GONE);

			}
		});

		AppController.getInstance().addToRequestQueue(jsonObjectRequest);

	}

	@Override
	public void onRefresh() {

		// The layout's refresh indicator is also running at this point; jsonCall's callbacks stop
		// it.
		progressbar_recent.setVisibility(View.VISIBLE);
		jsonCall();

	}
}
