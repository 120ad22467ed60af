/*
 * Handles Firestore results for the reward screen, choosing by kind what to do with a user
 * document. It adds spin or daily-login coins, counts and redeems ad views, or shows the balance
 * and ad progress. Writes go to the signed-in user's users document and chain to
 * RewardSuccessListener or back to kind 2, which reloads the profile through refreshUserProfile.
 * Ten ad views unlock the ad reward. The daily claim writes lastClaimDate, which
 * DailyLoginListener reads to decide whether today is already claimed.
 */
package app.ui;

import android.widget.Toast;

import com.tordaren.androidturbodrive.RewardActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;

import java.util.HashMap;
import java.util.Map;

public final class RewardResultListener implements OnSuccessListener {
	public final RewardActivity activity;
	public final int kind;

	public RewardResultListener(RewardActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Object result) {
		RewardActivity activity = this.activity;
		switch (kind) {
			case 0:
				DocumentSnapshot snap = (DocumentSnapshot) result;
				int coins = snap.contains("coins") ? snap.getLong("coins").intValue() : 0;
				// The new balance is the stored coins plus availableSpins, and that total is
				// passed on to RewardSuccessListener kind 2.
				int newCoins = coins + activity.availableSpins;
				HashMap<String, Object> updates = new HashMap<>();
				updates.put("coins", Integer.valueOf(newCoins));
				activity.firestore.collection("users")
				.document(activity.currentUser.getUid())
						.update(updates)
						.addOnSuccessListener(new RewardSuccessListener(activity, newCoins, 2));
				break;
			case 1:
				DocumentSnapshot snapshot = (DocumentSnapshot) result;
				int coin = snapshot.contains("coins") ? snapshot.getLong("coins").intValue() : 0;int finalCoin = coin;
				int watch = 0;
				if (snapshot.contains("adsProgress")) {
					Object obj = ((Map) snapshot.get("adsProgress")).get("watchCount");
					if (obj instanceof Long) {
						watch = ((Long) obj).intValue();
					}
				}
				int finalWatch = watch;

				int coinsToAdd = activity.spinLimit;
				// Fewer than ten watched ads shows a short toast and writes nothing.
				if (finalWatch < 10) {
					Toast.makeText(activity, activity.getString(2131952459), 0).show();
				} else {
					// Updating adsProgress with a new map replaces the whole nested field, so
					// watchCount restarts at 0 and lastReset gets the server time; with 50 coins
					// and a spinLimit of 20 the balance becomes 70.
					HashMap<String, Object> rewardUpdates = new HashMap<>();
					HashMap<String, Object> progress = new HashMap<>();
					progress.put("watchCount", 0);
					progress.put("lastReset", FieldValue.serverTimestamp());
					rewardUpdates.put("adsProgress", progress);
					rewardUpdates.put("coins", finalCoin + coinsToAdd);
					activity.firestore.collection("users")
							.document(activity.currentUser.getUid())
							.update(rewardUpdates)
							.addOnSuccessListener(new RewardSuccessListener(activity, finalCoin, 1));
				}
				break;
			case 2:
				activity.refreshUserProfile();
				break;
			case 3:
				DocumentSnapshot watchSnapshot = (DocumentSnapshot) result;
				int currentCoins = watchSnapshot.contains("coins") ? watchSnapshot.getLong("coins").intValue() : 0;
				int watchedSoFar = 0;
				if (watchSnapshot.contains("adsProgress")) {
					Object storedWatchCount = ((Map) watchSnapshot.get("adsProgress")).get("watchCount");
					if (storedWatchCount instanceof Long) {
						watchedSoFar = ((Long) storedWatchCount).intValue();
					}
				}
				// A stored count of 9 becomes 10 here and colours the claim text as ready. The
				// update replaces adsProgress whole, so the stored map is copied before watchCount
				// is overwritten.
				int newWatch = watchedSoFar + 1;
				HashMap<String, Object> update = new HashMap<>();
				if (watchSnapshot.contains("adsProgress")) update.putAll((Map) watchSnapshot.get("adsProgress")); // keeps lastReset
				update.put("watchCount", newWatch);
				HashMap<String, Object> progressUpdate = new HashMap<>();
				progressUpdate.put("adsProgress", update);
				if (newWatch >= 10) {
					activity.claimText.setTextColor(activity.getColor(2131100563));
				} else {
					activity.claimText.setTextColor(activity.getColor(2131099791));
				}
				activity.firestore.collection("users")
						.document(activity.currentUser.getUid())
						.update(progressUpdate)
						.addOnSuccessListener(new RewardResultListener(activity, 2));
				break;
			case 4:
				DocumentSnapshot balanceSnapshot = (DocumentSnapshot) result;
				int balance = 0;
				if (balanceSnapshot.contains("coins")) {
					balance = balanceSnapshot.getLong("coins").intValue();
				}

				activity.statusText.setText(String.valueOf(balance));
				break;
			case 5:
				DocumentSnapshot progressSnapshot = (DocumentSnapshot) result;
				int watchCount = 0;
				if (progressSnapshot.contains("adsProgress")) {
					Object watchValue = ((Map) progressSnapshot.get("adsProgress")).get("watchCount");
					if (watchValue instanceof Long) {
						watchCount = ((Long) watchValue).intValue();
					}
				}
				// Ten views make a full bar: 7 watched gives 70.
				int percentage = (int) ((watchCount / 10.0f) * 100.0f);
				activity.progressBar.setProgress(percentage);
				break;
			default:
				DocumentSnapshot claimSnapshot = (DocumentSnapshot) result;
				int claimCoins = claimSnapshot.contains("coins") ? claimSnapshot.getLong("coins").intValue() : 0;
				int currentDay = 1;
				if (claimSnapshot.contains("dailyLogin")) {
					Object storedDay = ((Map) claimSnapshot.get("dailyLogin")).get("day");
					if (storedDay != null) {
						currentDay = ((Long) storedDay).intValue();
					}
				}
				// The stored day is a 1-based index into prizeValues; a day outside 1..size shows
				// a toast and nothing is written.
				if (currentDay < 1 || currentDay > activity.prizeValues.size()) {
					Toast.makeText(activity, activity.getString(2131952462), 0).show();
				} else {
					int todayPrize = (Integer) activity.prizeValues.get(currentDay - 1);
					HashMap<String, Object> claimUpdate = new HashMap<>();
					claimUpdate.put("coins", claimCoins + todayPrize);
					HashMap<String, Object> dailyLogin = new HashMap<>();
					// After the last prize the streak wraps to day 1: with seven prizes, claiming
					// day 7 pays prizeValues[6] and stores day 1, while any earlier day stores day
					// plus one.
					if (currentDay == activity.prizeValues.size()) {
						currentDay = 1;
					} else {
						currentDay++;
					}
					dailyLogin.put("day", currentDay);
					// The server timestamp marks today as claimed for the next daily-login check.
					dailyLogin.put("lastClaimDate", FieldValue.serverTimestamp());
					claimUpdate.put("dailyLogin", dailyLogin);
					activity.firestore.collection("users")
							.document(activity.currentUser.getUid())
							.update(claimUpdate)
							.addOnSuccessListener(new RewardSuccessListener(activity, todayPrize, 0));
				}
				break;
		}
	}
}
