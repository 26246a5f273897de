/*
 * Runs a once-a-second background check that posts a reminder notification once enough whole days
 * have passed since a stored start date. onCreate opens the "notify" preferences and schedules
 * timerTask on a Timer. Each tick reads InstallDate, notifyDelay, isNotify and the notification
 * texts from those preferences. After posting, the tick writes today's date back as InstallDate,
 * so the count starts again. onDestroy stops the timer and sends a broadcast carrying "torestore".
 */
package best.youtube.videos.notificationalarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import best.youtube.videos.R;
import best.youtube.videos.SplashScreen;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ServiceTest extends Service {
	SharedPreferences notification_preferences;
	SharedPreferences.Editor notifyEditor;
	SharedPreferences Ad_preferences;
	SharedPreferences.Editor AdEditor;
	private Timer mTimer;
	/**
	 * Milliseconds per day, 86,400,000; dividing an elapsed time by it drops the remainder and
	 * leaves whole days.
	 */
	private final long ONE_DAY = 1000 * 60 * 60 * 24;
	/**
	 * The same pattern both reads and writes InstallDate, so the stored value stays in yyyy-MM-dd
	 * form and parses back to local midnight of that day.
	 */
	private final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means no client can bind; the service is only started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		notification_preferences = getSharedPreferences("notify", MODE_PRIVATE);
		notifyEditor = notification_preferences.edit();
		mTimer = new Timer();
		// The first run comes after one second, then one run every second. timerTask is already
		// set here because field initializers run before onCreate.
		mTimer.schedule(timerTask, 1000L, 1000L);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	TimerTask timerTask = new TimerTask() {

		@Override
		public void run() {
			Date currentDate = new Date();
			Date installDate = null;
			try {
				// A missing key yields the empty default, which fails to parse and leaves
				// installDate null, so the tick does nothing.
				installDate = formatter.parse(notification_preferences.getString("InstallDate", ""));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (installDate == null) {
				return;
			}

			long diff = currentDate.getTime() - installDate.getTime();
			// Example: a diff of 190,000,000 ms gives 2 here, since 190,000,000 / 86,400,000
			// truncates to 2.
			long no_of_days = (diff / ONE_DAY);

			Log.e("KKKK:::", String.valueOf(no_of_days));
			// Integer.parseInt requires notifyDelay to hold a decimal integer string.
			if (no_of_days >= Integer.parseInt(notification_preferences.getString("notifyDelay", ""))) {
				if (notification_preferences.getString("isNotify", "").equals("true")) {
					NotificationManager mNotificationManager;

					mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

					Context context = getApplicationContext();

					Intent notificationIntent = new Intent(context, SplashScreen.class);

					Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

					PendingIntent contentIntent = PendingIntent.getActivities(context, 0, new Intent[] { notificationIntent }, 0);

					Notification notification = new Notification.Builder(context)
							.setContentTitle(notification_preferences.getString("notifyTitle", ""))
							.setTicker(notification_preferences.getString("notifyTicker", ""))
							.setContentText(notification_preferences.getString("notifyMsg", "")).setContentIntent(contentIntent).setSound(soundUri)
							.setSmallIcon(R.mipmap.app_icon).build();

					// Id 1 is fixed, so each new notification replaces the previous one instead of
					// stacking.
					mNotificationManager.notify(1, notification);
					// restart the delay count from today
					String date = formatter.format(currentDate);
					notifyEditor.putString("InstallDate", date);
					notifyEditor.commit();
					Log.e("notify:::", "yes");

				}
			}

		}
	};

	@Override
	public void onDestroy() {

		try {
			// Both cancels sit inside the try, so an exception from them is only printed and the
			// broadcast below still goes out.
			mTimer.cancel();
			timerTask.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Sent each time the service is destroyed, with the extra yourvalue set to torestore, so a
		// receiver for this action can react to the service stopping.
		Intent broadcastIntent = new Intent("com.android.techtrainner");
		broadcastIntent.putExtra("yourvalue", "torestore");
		sendBroadcast(broadcastIntent);
	}

}
