/*
 * Hosts the game screen: on creation it hands itself to the Google helpers and billing, records
 * the login time and reminder text, and schedules a daily broadcast to the reminder receiver. Best
 * scores and bought-item counts share the same private "Score" preferences, and billing sees
 * activity results before the framework does.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.DK.Common.MyBroadCast;
import com.DK.FK1010.R;
import com.DK.GoogleService.GooglePay;
import com.DK.GoogleService.GoogleUitils;
import com.google.android.gms.games.Leaderboards;

public class AppActivity extends Activity {
	private static final int RC_LEADERBOARD = 10002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GoogleUitils.setContext(this);
		GooglePay.initPay(this);
		// MyBroadCast reads both values when the daily alarm fires.
		getScore().edit().putLong("lastLoginTime", System.currentTimeMillis())
				.putString("mNotificationContent", getString(R.string.notification_content)).commit();
		// The first broadcast comes one day after creation, then one every day, waking the device
		// if needed.
		PendingIntent alarm = PendingIntent.getBroadcast(this, 0, new Intent(this, MyBroadCast.class), PendingIntent.FLAG_CANCEL_CURRENT);
		((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, alarm);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The billing helper claims only the result of its running purchase with a matching
		// request code, so the leaderboard screen's result falls through to super.
		if (!GooglePay.getHelper().handleActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		GooglePay.destroy();
		super.onDestroy();
	}

	private SharedPreferences getScore() {
		return getSharedPreferences("Score", MODE_PRIVATE);
	}

	/** Credits the game with one more of the consumed item. */
	public static void purchased(String sku) {
		// Static, so it reaches the preferences through the activity given to billing; a missing
		// sku counts from 0, and a stored 2 becomes 3.
		SharedPreferences sp = ((AppActivity) GooglePay.mContext).getScore();
		sp.edit().putInt(sku, sp.getInt(sku, 0) + 1).commit();
	}

	public void submitScore(String leaderboardId, long score) {
		// Only a strictly higher score is stored, so 50 then 30 leaves 50, yet every score is
		// still sent to the leaderboard.
		if (score > loadScore(leaderboardId))
			getScore().edit().putLong(leaderboardId, score).commit();
		Leaderboards.submitScore(leaderboardId, score);
	}

	public long loadScore(String leaderboardId) {
		return getScore().getLong(leaderboardId, 0);
	}

	public void showLeaderboard() {
		startActivityForResult(Leaderboards.getAllLeaderboardsIntent(), RC_LEADERBOARD);
	}
}
