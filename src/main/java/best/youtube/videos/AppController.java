/*
 * Holds the application object in a static field set in onCreate, so other code reaches it through
 * getInstance, which returns null before onCreate has run. One Volley queue and one analytics
 * tracker are each built lazily on first use and then reused, so every request shares a queue and
 * every hit shares a tracker. trackScreenView names the screen on that tracker before sending a
 * screen view, and trackEvent sends an event with a category, an action and a label.
 */
package best.youtube.videos;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * The application: one Volley queue for every request, and the analytics tracker that screens and
 * events are sent through.
 */
public class AppController extends Application {

    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    private synchronized Tracker getTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
        }
        return mTracker;
    }

    public void trackScreenView(String screenName) {
        Tracker tracker = getTracker();
        // The screen name stays set on the shared tracker, so later hits, events included, carry
        // it until the next trackScreenView.
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void trackEvent(String category, String action, String label) {
        getTracker().send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }
}
