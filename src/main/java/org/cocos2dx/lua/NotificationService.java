/*
 * Schedules local notifications that are requested through intents sent to startService. The
 * extras of each intent are packed into a message map. A service_type of 1 cancels by key, and any
 * other value schedules a delayed task, unless the key is already scheduled; only "life" is then
 * replaced. The two static maps share the same keys, holding each pending future and its message,
 * and are always cleared together. When a task fires, showNotification posts a notification only
 * if the app isn't in the foreground, then drops the key, and if loop is "1" schedules the key
 * again.
 */
package org.cocos2dx.lua;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.mirimex.harvestmania.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 负责处理本地通知的service
 */
public class NotificationService extends Service {

	/**
	 * Set in onCreate, which runs before any onStartCommand, so later scheduled tasks can post
	 * through it.
	 */
	private NotificationManager mNotificationManager;
	/** <key, message> messageMap      */
	private static Map<String, Map<String, String>> keyMessageMap = new HashMap<String, Map<String, String>>();
	/** <key, future>  scheduledFuture */
	private static Map<String, ScheduledFuture<?>> keyFutureMap = new HashMap<String, ScheduledFuture<?>>();

	/** id for notification record */
	private static int notificationID = 100;

	/**
	 * 功能:  创建服务时调用一次
	 */
	@Override
	public void onCreate() {
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null; // 不实现绑定功能
	}

	/**
	 * 功能:  每次调用startService方法都会调用一次
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		processNotificationRequest(intent); // 处理通知请求

		// The system won't recreate the service after killing it, and the schedules are held only
		// in memory in the static maps, so pending notifications end with the process.
		return START_NOT_STICKY;
	}

	/**
	 * 功能: 处理通知请求, 根据service_type的不同，决定要如何处理通知请求
	 * @param intent the request asked to notification service to handle
	 */
	private synchronized void processNotificationRequest(Intent intent) {

		// An intent without service_type is ignored, and neither map is touched.
		int service_type = intent.getIntExtra("service_type",-1);
		if(-1 == service_type){
			return;
		}

		/** construct the params */
		String key = intent.getStringExtra("key");
		String pushtime = intent.getStringExtra("pushtime");
		String addtime = intent.getStringExtra("addtime");
		String loop = intent.getStringExtra("loop"); // 是否无限循环
		String title = intent.getStringExtra("title");
		String content = intent.getStringExtra("content");

		/** Map of message */
		Map<String, String> message = new HashMap<String, String>();
		message.put("key", key);
		message.put("pushtime", pushtime);
		message.put("addtime", addtime);
		message.put("loop", loop);
		message.put("title", title);
		message.put("content", content);

		// 根据请求类型不同，调用不同的处理方法
		if (service_type == 1) {
			cancelNotification(key);

		} else {
			// A key that is already pending keeps its old schedule, and the new timing is dropped,
			// except for "life" below.
			if (!keyFutureMap.containsKey(key)) {
				registerForNotification(message);

			} else {
				// 体力通知已存在时，先取消旧的通知再重新注册
				if (key.equals("life")) {
					cancelNotification("life");
					registerForNotification(message);
				}
			}
		}
	}

	/**
	 * 功能: 注册一条通知
	 * @param message details of notification
	 */
	private void registerForNotification(Map<String, String> message) {

		// 从参数中获取所需要的项
		String key = message.get("key");
		// Both are strings: pushtime as "HH:mm" and addtime as whole minutes, parsed in
		// getNotificationDateForTimer.
		String pushtime = message.get("pushtime");
		String addtime = message.get("addtime");

		// 记录通知信息
		keyMessageMap.put(key, message);

		// 获取通知的触发时间
		Date date = getNotificationDateForTimer(key, pushtime, addtime);
		if (date != null) {
			// 让future按指定的时间进行调度
			long startTime = date.getTime() - System.currentTimeMillis();
			// Each registration gets its own single-thread executor, so every key fires on its own
			// thread, separate from the main thread.
			ScheduledExecutorService oneThread = Executors
					.newScheduledThreadPool(1);
			// 在指定的时间调用指定的方法
			ScheduledFuture<?> future = oneThread.schedule(new Runnable() {
				public void run() {
					// Runs on the executor thread. showNotification is synchronized on the
					// service, so it can't interleave with processNotificationRequest.
					showNotification(message);
				}
			}, startTime, TimeUnit.MILLISECONDS);

			// 记录future
			keyFutureMap.put(key, future);
			// shutdown still lets the already scheduled delayed task run by default. It only stops
			// new tasks and lets the thread end after the task runs.
			oneThread.shutdown();
		}
	}

	/**
	 * 功能: 取消一条特定的通知
	 * @param key cancel key
	 */
	private void cancelNotification(String key) {
		if (keyFutureMap.containsKey(key)) {
			// cancel(false) doesn't interrupt a task that is already running. This matters when
			// showNotification clears its own key from inside the firing task.
			keyFutureMap.get(key).cancel(false);
			keyFutureMap.remove(key);
			keyMessageMap.remove(key);
		}
	}

	/**
	 * 功能: 取消所有通知
	 */
	private void cancelAllNotifications() {

		// Removes entries through the iterator, so the map can be emptied while it is being walked
		// without a ConcurrentModificationException.
		for (Iterator<Map.Entry<String, ScheduledFuture<?>>> it = keyFutureMap
				.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, ScheduledFuture<?>> entry = it.next();
			String key = entry.getKey();
			entry.getValue().cancel(false);
			it.remove();
			keyMessageMap.remove(key);
		}
	}

	/**
	 * 功能: 处理时间相关逻辑，获取并生成通知所要通知的时间
	 * @param key key of the notification
	 * @param pushTime push time as "HH:mm"
	 * @param addTime minutes to add to the current time
	 * @return Date of notification
	 */
	private static Date getNotificationDateForTimer(final String key,
			final String pushTime, final String addTime) {
		final Calendar cal = Calendar.getInstance();
		final int year = cal.get(Calendar.YEAR);
		final int month = cal.get(Calendar.MONTH);
		final int day = cal.get(Calendar.DATE);
		final int hour = cal.get(Calendar.HOUR_OF_DAY);
		// The set below zeroes the seconds. Minutes beyond 59 roll over because Calendar is
		// lenient by default: at 14:50 with addTime "20", the result is 15:10:00.
		final int min = cal.get(Calendar.MINUTE);
		// 延时处理
		cal.set(year, month, day, hour, min + Integer.parseInt(addTime), 0);

		final Date date = cal.getTime();

		// 非体力推送使用指定的推送时间
		if (!"life".equals(key)) {
			// Only the hour and minute are replaced, so the day still comes from adding addTime.
			// For example, at 23:30 with addTime "60" and pushTime "09:15", the result is 09:15 on
			// the next day.
			final String[] strTimeArr = pushTime.split(":");
			date.setHours(Integer.parseInt(strTimeArr[0]));
			date.setMinutes(Integer.parseInt(strTimeArr[1]));
		}

		return date;
	}

	/**
	 * 功能: 显示一个通知区域的通知，如果通知是允许无限循环的，就设置下次通知<br>
	 * @param notification details message
	 */
	private synchronized void showNotification(Map<String, String> notification) {

		// 如果不是在后台就不显示通知
		boolean runInBackground = isAppIsInBackground(this);
		// A null loop counts as not looping, because the check below compares "1" against it.
		String key = notification.get("key");
		String loop = notification.get("loop");

		// While the app is in the foreground the notification is dropped, but its key is still
		// cleared and a loop still registers its next time.
		if (runInBackground) {
			NotificationCompat.Builder mBuilder;

			// get parameters
			String title = notification.get("title");
			String content = notification.get("content");

			mBuilder = new NotificationCompat.Builder(this)
					.setSmallIcon(R.mipmap.ic_launcher).setContentTitle(title)
					.setContentText(content)
					.setDefaults(Notification.DEFAULT_ALL)
					.setLights(Color.BLUE, 5000, 1000).setAutoCancel(true)
					.setVisibility(Notification.VISIBILITY_PUBLIC);

			// Tapping the notification opens AppActivity on top of its declared parent stack,
			// clearing any activities above an existing instance.
			Intent resultIntent = new Intent(this, AppActivity.class);
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);

			TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
			stackBuilder.addParentStack(AppActivity.class);
			stackBuilder.addNextIntent(resultIntent);

			PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
					0, PendingIntent.FLAG_UPDATE_CURRENT);
			// Every post uses the same notificationID, which never changes, so a new notification
			// replaces one that is still shown.
			mBuilder.setContentIntent(resultPendingIntent);

			// 展示通知
			mNotificationManager.notify(notificationID, mBuilder.build());
		}

		// 取消通知
		cancelNotification(key);

		// 循环通知则注册下一次通知
		if ("1".equals(loop)) {
			// The key was cleared just above, so this puts a fresh future and message under it.
			// The date is recomputed from the current time, so a "life" key fires again addtime
			// minutes from now.
			registerForNotification(notification);
		}
	}

	/**
	 * 功能: 判断程序是否在后台运行
	 * @param context context of app
	 * @return true: isAppIsInBackground false: isAppIsInActivity
	 */
	private boolean isAppIsInBackground(Context context) {
		// Starts as background and only turns false when a foreground match for this package is
		// found.
		boolean isInBackground = true;

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		// Above KITKAT_WATCH the running processes are checked; on older versions the top activity
		// of the most recent task is checked instead.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
			List<ActivityManager.RunningAppProcessInfo> runningProcesses = am
					.getRunningAppProcesses();

			for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) { // 遍历进程
				// The app counts as foreground if any foreground process lists this package in its
				// pkgList.
				if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) { // 只检查前台进程
					for (String activeProcess : processInfo.pkgList) {
						if (activeProcess.equals(context.getPackageName())) {
							isInBackground = false;
						}
					}
				}
			}
		} else {
			List<ActivityManager.RunningTaskInfo> taskInfo = am
					.getRunningTasks(1);
			ComponentName componentInfo = taskInfo.get(0).topActivity;
			if (componentInfo.getPackageName().equals(context.getPackageName())) {
				isInBackground = false;
			}
		}
		return isInBackground;
	}
}
