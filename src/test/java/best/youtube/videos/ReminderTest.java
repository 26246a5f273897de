/*
 * Checks the reminder service, which reads its schedule from the "notify" preferences. remind
 * writes an install date a given number of days back, a delay of "2", the on/off flag and the
 * notification texts. Each test then creates the service and waits in real time for it to act. A
 * due reminder must post notification 1, which opens the splash, and reset the install date to
 * today. A reminder that is not due or is switched off posts nothing and leaves the date alone.
 * Destroying the service must broadcast a restore action.
 */
package best.youtube.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import best.youtube.videos.notificationalarm.ServiceTest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * The stored dates are day-only strings in this pattern, so today's date and the stored date
     * compare as plain text.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private SharedPreferences remind(int daysAgo, String isNotify) {
        SharedPreferences notify = app.getSharedPreferences("notify", 0);
        // daysAgo is multiplied by 86,400,000 ms per day. With the delay of 2, a date 3 days back
        // is overdue and a date 1 day back is not.
        notify.edit().putString("InstallDate", format.format(new Date(System.currentTimeMillis() - daysAgo * 86400000L)))
                .putString("notifyDelay", "2").putString("isNotify", isNotify).putString("notifyTitle", "New videos")
                .putString("notifyTicker", "ticker").putString("notifyMsg", "Come and watch").commit();
        return notify;
    }

    @Test
    public void dueReminderIsPostedOpensTheAppAndRestartsTheCount() throws Exception {
        SharedPreferences notify = remind(3, "true");
        ServiceController<ServiceTest> service = Robolectric.buildService(ServiceTest.class).create();
        // Polls up to 50 times every 100 ms, about 5 seconds, for notification id 1.
        for (int i = 0; i < 50 && shadowOf(manager).getNotification(1) == null; i++) {
            Thread.sleep(100);
        }
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("New videos", shadowOf(notification).getContentTitle());
        assertEquals("Come and watch", shadowOf(notification).getContentText());
        assertEquals(SplashScreen.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // The install date moves to today, which restarts the count of days before the next
        // reminder.
        assertEquals(format.format(new Date()), notify.getString("InstallDate", ""));

        service.destroy();
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the most recent broadcast is checked, the one sent when the service was destroyed.
        Intent last = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.android.techtrainner", last.getAction());
        assertEquals("torestore", last.getStringExtra("yourvalue"));
    }

    @Test
    public void reminderNotDueOrSwitchedOffPostsNothing() throws Exception {
        SharedPreferences notify = remind(1, "true");
        ServiceController<ServiceTest> service = Robolectric.buildService(ServiceTest.class).create();
        // Each phase gives the service 1.5 s of real time to act: first 1 day back with the flag
        // on, then 3 days back with the flag "false".
        Thread.sleep(1500);
        remind(3, "false");
        Thread.sleep(1500);
        service.destroy();
        assertNull(shadowOf(manager).getNotification(1));
        // The date is still the one the second remind call wrote, so neither phase reset it.
        assertEquals(format.format(new Date(System.currentTimeMillis() - 3 * 86400000L)), notify.getString("InstallDate", ""));
    }
}
