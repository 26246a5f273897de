/*
 * Shows the splash layout for about three seconds on a background thread. It then sets
 * isShowSplashAd to "yes" in the "AD" preferences, opens MainActivity and finishes itself, so Back
 * does not return here.
 */
package best.youtube.videos;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.firebase.client.Firebase;

public class SplashScreen extends AppCompatActivity {
    SharedPreferences Ad_preferences;
    SharedPreferences.Editor AdEditor;
    SharedPreferences notification_preferences;
    SharedPreferences.Editor notifyEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        // FLAG_LAYOUT_NO_LIMITS lets the splash layout extend under the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_splash_screen);

        // Gives the Firebase client its Android context before any other Firebase call.
        Firebase.setAndroidContext(this);

        Ad_preferences = getSharedPreferences("AD", MODE_PRIVATE);
        AdEditor = Ad_preferences.edit();

        notification_preferences = getSharedPreferences("notify", MODE_PRIVATE);
        notifyEditor = notification_preferences.edit();
        Thread timer = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    AdEditor.putString("isShowSplashAd", "yes");
                    // commit blocks until the value is written; this thread is not the main
                    // thread.
                    AdEditor.commit();

                    notification_preferences.getString("notifyTicker", "");
                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        };
        timer.start();
    }
}
