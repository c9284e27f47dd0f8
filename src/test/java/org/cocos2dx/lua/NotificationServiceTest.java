/*
 * Tests NotificationService by sending requests through AppActivity's static methods and then
 * starting the service with each captured Intent. Checks poll the shadow NotificationManager for
 * up to 100 waits of 50 ms, about five seconds, or wait a fixed 300 ms before asserting that
 * nothing was posted. Whether the app counts as in the background is set by giving the shadow
 * ActivityManager a single process entry for the app's package. Each test begins with a fresh
 * activity, a created service and the app in the background.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.mirimex.harvestmania.R;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

/** Keys are static in NotificationService: each test has its own. "00:00" + 0 min is due, + 2880 is not. */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    /**
     * JUnit builds a new instance for every test, so nanoTime gives each test a key that no
     * earlier test left registered.
     */
    private final String key = "key" + System.nanoTime();
    private Application app;
    private NotificationManager manager;
    private ShadowNotificationManager notifications;
    private ServiceController<NotificationService> service;

    @Before
    public void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
        app = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
        service = Robolectric.buildService(NotificationService.class).create();
        // Every test starts in the background, the state in which a due request is posted.
        setForeground(false);
    }

    private void setForeground(boolean foreground) {
        RunningAppProcessInfo process = new RunningAppProcessInfo();
        process.importance = foreground ? RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        process.pkgList = new String[] {app.getPackageName()};
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    /** Starts the service with each request that the app sent it, as Android would. */
    private void deliver() {
        Intent request;
        // getNextStartedService removes each Intent it returns, so the loop ends once every queued
        // request is delivered; 0 and 1 are the flags and start id handed to onStartCommand.
        while ((request = shadowOf(app).getNextStartedService()) != null) {
            service.withIntent(request).startCommand(0, 1);
        }
    }

    private void push(String key, String addtime, String loop, String title) {
        // With pushtime fixed, only addtime and loop vary between requests, and the content is
        // derived from the title so both can be checked.
        AppActivity.pushNotification(key, "00:00", addtime, loop, title, "text of " + title);
        deliver();
    }

    private String awaitPostedTitle() throws InterruptedException {
        // Stops polling as soon as anything is posted, then requires exactly one notification.
        for (int i = 0; i < 100 && notifications.size() == 0; i++) {
            Thread.sleep(50);
        }
        assertEquals("notifications posted", 1, notifications.size());
        return notifications.getNotification(100).extras.getString(Notification.EXTRA_TITLE);
    }

    private void assertNonePosted() throws InterruptedException {
        // A notification that must never appear gives nothing to wait on, so a fixed pause has to
        // do; a post arriving after it would go unseen.
        Thread.sleep(300);
        assertEquals("notifications posted", 0, notifications.size());
    }

    @Test
    public void dueNotificationIsPostedInTheBackgroundAndOpensAppActivity() throws Exception {
        push(key, "0", "0", "Crops are ready");

        assertEquals("Crops are ready", awaitPostedTitle());
        Notification notification = notifications.getNotification(100);
        assertEquals("text of Crops are ready", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        // getSavedIntent gives the Intent wrapped in the PendingIntent, which shows that tapping
        // the notification opens AppActivity.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void nothingIsPostedInTheForegroundAndTheKeyIsFreedAgain() throws Exception {
        setForeground(true);
        push(key, "0", "0", "Crops are ready");

        assertNonePosted();
        setForeground(false);
        // Reuses the key; this posts only because the foreground request released it.
        push(key, "0", "0", "now");
        assertEquals("now", awaitPostedTitle());
    }

    @Test
    public void lifeIsReplacedAndOtherKeysAreLeftAlone() throws Exception {
        // While the 2880-minute request holds this key, the due one is dropped; the key "life"
        // instead has its pending request replaced, so "life now" posts.
        push(key, "2880", "0", "later");
        push(key, "0", "0", "now");
        assertNonePosted();

        push("life", "2880", "0", "life later");
        push("life", "0", "0", "life now");
        assertEquals("life now", awaitPostedTitle());
        // Releases the still pending "later" request.
        AppActivity.cancelNotification(key);
        deliver();
    }

    @Test
    public void cancelledKeyIsFreeForANewRequest() throws Exception {
        push(key, "2880", "0", "later");
        AppActivity.cancelNotification(key);
        deliver();
        push(key, "0", "0", "now");

        assertEquals("now", awaitPostedTitle());
    }

    @Test
    public void requestWithoutServiceTypeIsIgnored() throws Exception {
        // Sent straight to the service rather than through AppActivity, so the service_type extra
        // is absent.
        service.withIntent(new Intent(app, NotificationService.class).putExtra("key", key)
                .putExtra("pushtime", "00:00").putExtra("addtime", "0")).startCommand(0, 1);

        assertNonePosted();
    }

    @Test
    public void loopOneIsPostedAgainAndLoopZeroOnce() throws Exception {
        push(key, "0", "0", "once");
        awaitPostedTitle();
        // Clears the posted notification so that a repeat post would show up as a new one.
        manager.cancelAll();
        assertNonePosted();

        String loopKey = key + "loop";
        push(loopKey, "0", "1", "again");
        awaitPostedTitle();
        manager.cancelAll();
        try {
            assertEquals("again", awaitPostedTitle());
        } finally {
            // Due at once, the loop fires again before a cancel takes hold; with no process list
            // its background check throws, which ends it.
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                    .setProcesses(Collections.<RunningAppProcessInfo>emptyList());
            Thread.sleep(100);
        }
    }
}
