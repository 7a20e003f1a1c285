/*
 * Plain stand-in for Google Play Games' leaderboards (play-services-games is not served): no
 * server is reached, and nothing here answers the leaderboards screen's intent.
 */
package com.google.android.gms.games;

import android.content.Intent;

public final class Leaderboards {
	public static void submitScore(String leaderboardId, long score) {
	}

	public static Intent getAllLeaderboardsIntent() {
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
	}
}
