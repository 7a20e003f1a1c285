/*
 * Posts a reminder notification each time this receiver fires, but only when at least three days
 * have passed since the timestamp saved in the "Score" preferences. The notification text also
 * comes from those preferences. After posting, it saves the current time, so the next notification
 * needs another full three-day gap.
 */
package com.DK.Common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.DK.FK1010.R;

import org.cocos2dx.cpp.AppActivity;

public class MyBroadCast extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences sp =context.getSharedPreferences("Score", Context.MODE_PRIVATE);
		String text=sp.getString("mNotificationContent", "");
		long last_time = sp.getLong("lastLoginTime", 0);
		long now_time = System.currentTimeMillis();
		// number of three-day periods since the last login
		int threeDayPeriods = (int) ((now_time-last_time)/(24*60*60*1000*3));
		
		if (threeDayPeriods >= 1)
			{
				displayNotification(context,text);
				// The timestamp is saved only when a notification fires. This restarts the
				// three-day window, and commit writes it synchronously.
				sp.edit().putLong("lastLoginTime", now_time).commit();
			}
	}
	/**
	 * Uses the app name as ticker and title and str as body; tapping the notification opens
	 * AppActivity and auto-cancels it. The id is the icon resource, so a new notification replaces
	 * the shown one instead of stacking.
	 */
	private void displayNotification(Context context,String str) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.drawable.icon;
		notification.tickerText = context.getResources().getString(R.string.app_name);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent notificationIntent = new Intent(context, AppActivity.class);
		notification.defaults = Notification.DEFAULT_SOUND;
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		notification.setLatestEventInfo(context, context.getResources().getString(R.string.app_name),str,contentIntent);
		notificationManager.notify(R.drawable.icon, notification);
	}
}
