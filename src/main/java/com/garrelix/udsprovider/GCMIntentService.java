/*
 * Handles incoming push messages. onHandleIntent takes each delivered intent on the service's
 * worker thread, and for a message-type delivery with extras it stores the text under PushMsgkey
 * in shared preferences. If this app is on top, it opens NotificationMsgDisplayActivity at once;
 * otherwise showNotification posts a system notification that opens IncomingMessageView.
 * isApplicationBroughtToBackground chooses between the two routes, and completeWakefulIntent ends
 * every delivery. onMessage repeats the same routing for an intent carrying msg, and onRegistered
 * keeps a received registration ID in Constants.DEVICE_TOKEN.
 */
package com.garrelix.udsprovider;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.garrelix.udsprovider.Utils.Constants;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GCMIntentService extends IntentService {
	Context context;
	private String Message;
	SharedPreferences.Editor editor;
	SharedPreferences preferences;

	String userStatusString = "Active";
	/**
	 * Overwritten with the top activity's class name on each foreground check.
	 */
	String ActivityName = "";


	public GCMIntentService() {
		super("GcmIntentService");
	}

	protected void onError(Context context, String errorId) {

		this.context = context;

	}


	/**
	 * Acts only on the RECEIVE action and reads the text from the msg extra, whereas
	 * onHandleIntent reads message.
	 */
	protected void onMessage(Context context, Intent intent) {
		preferences = this.getSharedPreferences(Constants.PREF, MODE_PRIVATE);
		String action = intent.getAction();
		if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {

			String message = intent.getStringExtra("msg");
			if (!isApplicationBroughtToBackground(context)) {
				editor = preferences.edit();
				editor.putString("PushMsgkey", message);
				editor.commit();
				Intent intent2 = new Intent(context.getApplicationContext(), NotificationMsgDisplayActivity.class);
				intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
				// service, not from an activity.
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent2);
			} else {
				editor = preferences.edit();
				editor.putString("PushMsgkey", message);
				editor.commit();
				showNotification(message);
			}
		}
	}

	protected void onRegistered(Context context, String regId) {
		preferences = this.getSharedPreferences("My_Pref", MODE_PRIVATE);
		// A null or empty ID leaves the existing token untouched.
		if (regId != null && !regId.equalsIgnoreCase("")) {
			Constants.DEVICE_TOKEN = regId;
		}
	}

	protected void onUnregistered(Context context, String regId) {

	}


	protected void showNotification(String rcv_message) {
		Uri defaultSoundUri = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		String title = getString(R.string.app_name);
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Request code 0 and an identical intent give every notification the same tap target.
		Intent notificationIntent = new Intent(this, IncomingMessageView.class);
		// From API 31 a PendingIntent must say whether it is mutable, and from API 26 a
		// notification shows only on a channel.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder = new Notification.Builder(this);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			// Creating a channel whose ID already exists does not add a second one, so this can
			// run on every notification.
			nm.createNotificationChannel(new NotificationChannel("messages", title, NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId("messages");
		}
		builder.setSmallIcon(getNotificationIcon())
				.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.appicon15))
				.setContentTitle(title).setContentText(rcv_message)
				.setContentIntent(contentIntent)
				.setVibrate(new long[]{0, 200, 800, 200, 600, 200, 400, 200, 200, 200, 100, 200, 50, 200, 50, 200, 50, 200, 50, 200})
				.setSound(defaultSoundUri);
		// The fixed ID 0 replaces any earlier notification from this service, so only the latest
		// message is shown.
		nm.notify(0, builder.build());
	}


	private int getNotificationIcon() {
		// From Lollipop on, the white icon is used in the status bar; earlier versions get
		// appicon15.
		boolean useWhiteIcon = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
		return useWhiteIcon ? R.drawable.appicon_white : R.drawable.appicon15;
	}

	/**
	 * Returns true only when a running task exists and its top activity belongs to another
	 * package. No tasks, or this app on top, gives false, which the callers treat as foreground.
	 */
	private boolean isApplicationBroughtToBackground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			ActivityName = topActivity.getClassName().toString();
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}


		return false;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		preferences = this.getSharedPreferences(Constants.PREF, MODE_PRIVATE);
		String messageType = gcm.getMessageType(intent);

		// Empty extras or a type other than message skip straight to completeWakefulIntent.
		if (extras != null && !extras.isEmpty()) {
			if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {
				Logger.getLogger("GCM_RECEIVED").log(Level.INFO,
						extras.toString());
				String message = extras.getString("message");


				if (!isApplicationBroughtToBackground(GCMIntentService.this)) {
					editor = preferences.edit();
					editor.putString("PushMsgkey", extras.getString("message"));
					editor.commit();
					Intent intent2 = new Intent(GCMIntentService.this, NotificationMsgDisplayActivity.class);
					intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent2);
				} else {
					editor = preferences.edit();
					editor.putString("PushMsgkey", message);
					editor.commit();
					showNotification(message);
				}
			}
		}
		// Reached on every path, including ignored deliveries, so the wakeful hand-off from the
		// receiver is always completed.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}


	/**
	 * A Toast needs a thread with a Looper, so the toast is posted to the main looper instead of
	 * being shown from the worker thread.
	 */
	protected void showToast(final String message) {
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), message,
						Toast.LENGTH_LONG).show();

			}
		});
	}

}
