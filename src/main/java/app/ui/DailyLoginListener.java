/*
 * Handles the result of reading a user's document for the daily login reward: it shows the coin
 * balance, restores the streak day and decides whether today's claim is still open. Results go
 * into the one-element arrays dayRef and claimableRef, which the creator passes in and can read
 * after the callback, and the spin button is refreshed from them. If two or more UTC days have
 * passed since the last claim, the streak is written back to day 1, and a second instance with
 * kind 1 finishes the reset once that write succeeds.
 */
package app.ui;

import android.util.Log;

import com.tordaren.androidturbodrive.RewardActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public final class DailyLoginListener implements OnSuccessListener {
	public final int kind;
	public final RewardActivity activity;
	public final int[] dayRef;
	public final boolean[] claimableRef;

	public DailyLoginListener(RewardActivity activity, int[] dayRef, boolean[] claimableRef, int kind) {
		this.kind = kind;
		this.activity = activity;
		this.dayRef = dayRef;
		this.claimableRef = claimableRef;
	}

	@Override
	public final void onSuccess(Object result) {
		boolean[] claimableRef = this.claimableRef;
		int[] dayRef = this.dayRef;
		RewardActivity activity = this.activity;
		// Kind 0 expects the fetched DocumentSnapshot; any other kind runs after the reset write
		// and ignores its result.
		switch (kind) {
			case 0:
				DocumentSnapshot doc = (DocumentSnapshot) result;
				int coins = 0;
				if (doc.contains("coins")) {
					coins = doc.getLong("coins").intValue();
				}

				activity.statusText.setText(String.valueOf(coins));
				if (doc.contains("dailyLogin")) {
					Map map = (Map) doc.get("dailyLogin");
					Object day = map.get("day");
					Object lastClaim = map.get("lastClaimDate");
					if (day != null) {
						dayRef[0] = ((Long) day).intValue();
					}

					if (lastClaim instanceof Timestamp) {
						Date lastDate = ((Timestamp) lastClaim).toDate();
						Date nowDate = new Date();
						SimpleDateFormat sdfUtc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss 'UTC'");
						sdfUtc.setTimeZone(TimeZone.getTimeZone("UTC"));
						SimpleDateFormat sdfLocal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
						sdfLocal.setTimeZone(TimeZone.getDefault());
						Calendar calClaim = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
						Calendar calNow = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
						calClaim.setTime(lastDate);
						calNow.setTime(nowDate);
						// Calendar field 1 is YEAR and 6 is DAY_OF_YEAR, so both dates must fall
						// on the same UTC calendar day to count as already claimed.
						boolean claimedToday = calClaim.get(1) == calNow.get(1) && calClaim.get(6) == calNow.get(6);
						claimableRef[0] = !claimedToday;
						long msPerDay = 86400000L;
						// Integer division of epoch milliseconds gives UTC day numbers: a claim on
						// day 19000 read on day 19002 gives dayDiff 2 and resets the streak, while
						// day 19001 gives 1 and keeps it.
						long dayClaim = calClaim.getTimeInMillis() / msPerDay;
						long dayNow = calNow.getTimeInMillis() / msPerDay;
						int dayDiff = (int) (dayNow - dayClaim);
						Log.d("CLAIM_DEBUG", "dayDiff (safe): " + dayDiff);
						if (dayDiff >= 2) {
							HashMap<String, Object> updates = new HashMap<>();
							HashMap<String, Object> dailyLogin = new HashMap<>();
							dailyLogin.put("day", 1);
							dailyLogin.put("lastClaimDate", null);
							updates.put("dailyLogin", dailyLogin);
							activity.firestore.collection("users")
									.document(activity.currentUser.getUid())
									.update(updates)
									.addOnSuccessListener(new DailyLoginListener(activity, dayRef, claimableRef, 1));
						} else {
							activity.updateSpinButton(dayRef[0], claimableRef[0]);
						}
					} else {
						// No stored timestamp means no claim was ever made, so the reward is open
						// at the current day.
						claimableRef[0] = true;
						activity.updateSpinButton(dayRef[0], claimableRef[0]);
					}
				} else {
					claimableRef[0] = true;
					activity.updateSpinButton(dayRef[0], claimableRef[0]);
				}
				break;
			default:
				dayRef[0] = 1;
				claimableRef[0] = true;
				activity.updateSpinButton(1, true);
				break;
		}
	}
}
