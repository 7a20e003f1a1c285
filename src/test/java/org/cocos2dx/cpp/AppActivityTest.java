/*
 * Drives the activity under Robolectric and checks each game-facing feature through its public
 * entry points: the daily reminder alarm and three-day notification, per-leaderboard best scores,
 * purchases, store rating, sharing, banner placement and interstitial timing. Helpers register
 * installed packages, run queued main-looper work and read the "Score" preferences and latest
 * dialogs. Billing setup and ad loads finish only when the looper idles, so tests call idle before
 * checking their effects.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.DK.FK1010.R;
import com.DK.GoogleService.GooglePay;
import com.DK.GoogleService.GoogleUitils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	static final long DAY = 24 * 60 * 60 * 1000L;

	AppActivity start(String... packages) {
		// Packages are registered before the activity is built, so the store and services checks
		// made from creation onward find them.
		for (String p : packages) shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage(p);
		return Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	static void idle() {
		// Runs everything posted to the main looper, such as the deferred billing setup result and
		// ad loads.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static SharedPreferences score(Activity a) {
		return a.getSharedPreferences("Score", Context.MODE_PRIVATE);
	}

	static String dialogTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	@Test
	public void startSetsReminderAlarmAndLoginTime() {
		AppActivity a = start();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
		assertEquals("com.DK.Common.MyBroadCast", shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertTrue(System.currentTimeMillis() - score(a).getLong("lastLoginTime", 0) < 60000);
		assertEquals(a.getString(R.string.notification_content), score(a).getString("mNotificationContent", null));
	}

	@Test
	public void reminderNotifiesOnlyAfterThreeDays() throws Exception {
		AppActivity a = start();
		NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
		// One minute short of three days since login, so the fired alarm must post nothing and
		// leave the time untouched.
		long before = System.currentTimeMillis() - 3 * DAY + 60000;
		score(a).edit().putLong("lastLoginTime", before).commit();
		alarm.operation.send();
		idle();
		assertEquals(0, shadowOf(nm).size());
		assertEquals(before, score(a).getLong("lastLoginTime", 0));

		// Moving back two more minutes puts the login one minute past three days, so the alarm now
		// posts the reminder and records a newer login time.
		score(a).edit().putLong("lastLoginTime", before - 120000).commit();
		alarm.operation.send();
		idle();
		Notification n = shadowOf(nm).getNotification(R.drawable.icon);
		assertEquals("FK1010", shadowOf(n).getContentTitle());
		assertEquals(a.getString(R.string.notification_content), shadowOf(n).getContentText());
		assertEquals(R.drawable.icon, n.getSmallIcon().getResId());
		assertEquals(AppActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		assertTrue(score(a).getLong("lastLoginTime", 0) > before);
	}

	@Test
	public void leaderboardsKeepEachBestScore() {
		AppActivity a = start();
		// The boolean picks one of two leaderboards, and each keeps its own best, starting at 0.
		assertEquals(0, GoogleUitils.loadScore(true));
		GoogleUitils.submitScore(true, 50);
		GoogleUitils.submitScore(true, 30);
		GoogleUitils.submitScore(false, 7);
		assertEquals(50, GoogleUitils.loadScore(true));
		assertEquals(7, GoogleUitils.loadScore(false));
		GoogleUitils.showLeaderboard();
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", shadowOf(a).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void paidPurchaseIsConsumedAndCredited() {
		AppActivity a = start("com.android.vending");
		score(a).edit().putInt("gem", 2).commit();
		// The mixed-case "Gem" reaches the store as "gem", the key whose stored count is 2.
		GooglePay.pay("Gem");
		Intent buy = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("gem", buy.getStringExtra("ITEM_ID"));
		// A second pay call before the first result comes back must show the Failed dialog.
		GooglePay.pay("coin");
		assertEquals("Failed", dialogTitle());
		// Handing back the store's purchase data lets the item be recorded, consumed and credited,
		// so 2 becomes 3 and Success is shown.
		shadowOf(a).receiveResult(buy, Activity.RESULT_OK,
				new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"gem\",\"purchaseToken\":\"t1\"}"));
		idle();
		assertEquals(3, score(a).getInt("gem", 0));
		assertEquals("Success", dialogTitle());
	}

	@Test
	public void unpaidPurchaseIsCancelled() {
		AppActivity a = start("com.android.vending");
		GooglePay.pay("gem");
		// A cancelled result with no data counts as a failure, so only the Cancel toast appears
		// and nothing is credited.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals("Cancel", ShadowToast.getTextOfLatestToast());
		assertEquals(0, score(a).getInt("gem", 0));
	}

	@Test
	public void payBeforeSetupFailsAndSetupErrorIsShown() {
		// With the ready flag off and only create run, pay must refuse without opening the buy
		// screen. No store package is registered, so the posted setup then fails and shows its
		// error once the looper idles.
		GooglePay.iap_is_ok = false;
		AppActivity a = Robolectric.buildActivity(AppActivity.class).create().get();
		GooglePay.pay("gem");
		assertEquals("Failed", dialogTitle());
		assertNull(shadowOf(a).getNextStartedActivityForResult());
		idle();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith("Error: Problem setting up in-app billing: "));
	}

	@Test
	public void rateOpensStorePage() {
		AppActivity a = start();
		// The store page is addressed by this app's package name.
		GoogleUitils.skipMarket();
		assertEquals("market://details?id=com.DK.FK1010", shadowOf(a).getNextStartedActivity().getDataString());
	}

	@Test
	public void shareNeedsGooglePlayServices() {
		AppActivity a = start();
		// Without the services package the share only toasts; once the package is registered, the
		// same call starts a send intent carrying the text and link.
		GoogleUitils.shareToGooglePlus("my score", "http://example.com");
		assertEquals("Please install Google Service!", ShadowToast.getTextOfLatestToast());
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage("com.google.android.gms");
		GoogleUitils.shareToGooglePlus("my score", "http://example.com");
		Intent share = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("my score", share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.parse("http://example.com"), share.getParcelableExtra("CONTENT_URL"));
	}

	@Test
	public void bannerIsPlacedOnceHiddenShownAndRemoved() {
		AppActivity a = start();
		ViewGroup content = a.findViewById(android.R.id.content);
		GoogleUitils.loadBanner(true, 20);
		// A second load while a banner exists changes nothing: one container remains, still at the
		// bottom with padding 20.
		GoogleUitils.loadBanner(false, 5);
		assertEquals(1, content.getChildCount());
		RelativeLayout rl = (RelativeLayout) content.getChildAt(0);
		assertEquals(Gravity.BOTTOM, rl.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
		assertEquals(20, rl.getPaddingBottom());
		GoogleUitils.hideBanner();
		assertEquals(View.INVISIBLE, rl.getVisibility());
		GoogleUitils.showBanner();
		assertEquals(View.VISIBLE, rl.getVisibility());
		GoogleUitils.removeBanner();
		assertEquals(0, content.getChildCount());
		// After removal a new load is honoured again, this time at the top with padding 5.
		GoogleUitils.loadBanner(false, 5);
		rl = (RelativeLayout) content.getChildAt(0);
		assertEquals(Gravity.TOP, rl.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
		assertEquals(5, rl.getPaddingTop());
	}

	@Test
	public void interstitialShowsWhenLoadedAtMostEveryTenMinutes() throws Exception {
		start("com.android.vending");
		// The throttle time is a private static that outlives each test, so it is reset by
		// reflection, with null meaning no ad has been shown.
		Field last = GoogleUitils.class.getDeclaredField("lastShowTime");
		last.setAccessible(true);
		GoogleUitils.loadInterstitialAd();
		last.set(null, null);
		// The load is still queued on the looper, so nothing is shown.
		GoogleUitils.showInterstitialAd();
		assertNull(ShadowDialog.getLatestDialog());
		last.set(null, null);
		idle();
		GoogleUitils.showInterstitialAd();
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		ad.dismiss();
		idle();
		// The ad is loaded again, as the next call proves, but the last showing was just now, so
		// the ten-minute gap refuses it.
		GoogleUitils.showInterstitialAd();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		// Eleven minutes back clears the gap, so the waiting ad shows.
		last.set(null, new Date(System.currentTimeMillis() - 11 * 60000));
		GoogleUitils.showInterstitialAd();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}
}
