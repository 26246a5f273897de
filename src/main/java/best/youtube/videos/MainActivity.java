/*
 * Main screen: a ViewPager of two fragment tabs tied to a TabLayout, a toolbar search that opens
 * the results screen with the submitted query, and a menu item that opens the saved videos. On
 * create it reads a flag from the "AD" preferences. When the flag is "yes" it loads an
 * interstitial, and once the ad has loaded it shows it and sets the flag to "no", so the ad
 * appears once for each time the flag is set. It also starts the reminder service on every
 * creation.
 */
package best.youtube.videos;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import best.youtube.videos.notificationalarm.ServiceTest;
import best.youtube.videos.tabs.CategoryClass;
import best.youtube.videos.tabs.RecentClass;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The main screen: the Recent and Category tabs, a search action and the favourites. Right after
 * the splash it shows one interstitial ad.
 */
public class MainActivity extends AppCompatActivity {
    InterstitialAd mInterstitialAd;
    SharedPreferences Ad_preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new TabsAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // The file name and the key must match what the splash writes; an absent value reads as
        // empty, so no ad is loaded.
        Ad_preferences = getSharedPreferences("AD", MODE_PRIVATE);
        // SplashScreen stores "yes" just before it opens this screen.
        if (Ad_preferences.getString("isShowSplashAd", "").equals("yes")) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mInterstitialAd.show();
                    // The flag is cleared only once an ad has loaded; if loading fails it stays
                    // "yes", and the next creation of this screen tries again.
                    Ad_preferences.edit().putString("isShowSplashAd", "no").apply();
                }
            });
        }
        // This runs on every onCreate, rotation included; starting a service that is already
        // running delivers another start command to the same instance rather than creating a
        // second one.
        startService(new Intent(this, ServiceTest.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The search view is the action view of the inflated menu item, so the listener can only
        // be attached after the inflate above.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Intent search = new Intent(MainActivity.this, SearchedData.class);
                search.putExtra("SEARCH_STRING", query);
                startActivity(search);
                // Returning true marks the submit as handled, so the SearchView does not run its
                // own default search action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Nothing happens while typing; only a submit opens the results screen.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_favourites) {
            startActivity(new Intent(this, LikedVideo.class));
            return true;
        }
        // Every other item, the up arrow included, falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fixed two-page adapter: position 0 is the Recent fragment and any other position is
     * Category, and getCount keeps positions to 0 and 1. FragmentPagerAdapter calls getItem only
     * when its manager holds no fragment for that position yet, so a new fragment is not made on
     * every swipe.
     */
    private class TabsAdapter extends FragmentPagerAdapter {

        TabsAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? new RecentClass() : new CategoryClass();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same 0-or-other split as getItem, which keeps each tab label in
            // step with its page.
            return getString(position == 0 ? R.string.tab_recent : R.string.tab_category);
        }
    }
}
