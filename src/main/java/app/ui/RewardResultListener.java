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
				String[] strArr = RewardActivity.adUnitIds;
				int coins = snap.contains("coins") ? snap.getLong("coins").intValue() : 0;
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
				String[] strArr2 = RewardActivity.adUnitIds;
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
				if (finalWatch < 10) {
					Toast.makeText(activity, activity.getString(2131952459), 0).show();
				} else {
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
				String[] strArr3 = RewardActivity.adUnitIds;
				activity.refreshUserProfile();
				break;
			case 3:
				DocumentSnapshot snapshot4 = (DocumentSnapshot) result;
				String[] strArr4 = RewardActivity.adUnitIds;
				int coins4 = snapshot4.contains("coins") ? snapshot4.getLong("coins").intValue() : 0;
				int watch4 = 0;
				if (snapshot4.contains("adsProgress")) {
					Object obj2 = ((Map) snapshot4.get("adsProgress")).get("watchCount");
					if (obj2 instanceof Long) {
						watch4 = ((Long) obj2).intValue();
					}
				}
				int newWatch = watch4 + 1;
				HashMap<String, Object> update = new HashMap<>();
				if (snapshot4.contains("adsProgress")) update.putAll((Map) snapshot4.get("adsProgress")); // keeps lastReset
				update.put("watchCount", newWatch);
				HashMap<String, Object> progress4 = new HashMap<>();
				progress4.put("adsProgress", update);
				if (newWatch >= 10) {
					activity.claimText.setTextColor(activity.getColor(2131100563));
				} else {
					activity.claimText.setTextColor(activity.getColor(2131099791));
				}
				activity.firestore.collection("users")
						.document(activity.currentUser.getUid())
						.update(progress4)
						.addOnSuccessListener(new RewardResultListener(activity, 2));
				break;
			case 4:
				DocumentSnapshot snapshot5 = (DocumentSnapshot) result;
				String[] strArr5 = RewardActivity.adUnitIds;
				int coins5 = 0;
				if (snapshot5.contains("coins")) {
					coins5 = snapshot5.getLong("coins").intValue();
				}

				activity.statusText.setText(String.valueOf(coins5));
				break;
			case 5:
				DocumentSnapshot snapshot6 = (DocumentSnapshot) result;
				String[] strArr6 = RewardActivity.adUnitIds;
				int watchCount = 0;
				if (snapshot6.contains("adsProgress")) {
					Object obj3 = ((Map) snapshot6.get("adsProgress")).get("watchCount");
					if (obj3 instanceof Long) {
						watchCount = ((Long) obj3).intValue();
					}
				}
				int percentage = (int) ((watchCount / 10.0f) * 100.0f);
				activity.progressBar.setProgress(percentage);
				break;
			default:
				DocumentSnapshot snapshot7 = (DocumentSnapshot) result;
				String[] strArr7 = RewardActivity.adUnitIds;
				int coins7 = snapshot7.contains("coins") ? snapshot7.getLong("coins").intValue() : 0;
				int currentDay = 1;
				if (snapshot7.contains("dailyLogin")) {
					Object obj4 = ((Map) snapshot7.get("dailyLogin")).get("day");
					if (obj4 != null) {
						currentDay = ((Long) obj4).intValue();
					}
				}
				if (currentDay < 1 || currentDay > activity.prizeValues.size()) {
					Toast.makeText(activity, activity.getString(2131952462), 0).show();
				} else {
					int todayPrize = (Integer) activity.prizeValues.get(currentDay - 1);
					HashMap<String, Object> update2 = new HashMap<>();
					update2.put("coins", coins7 + todayPrize);
					HashMap<String, Object> dailyLogin = new HashMap<>();
					if (currentDay == activity.prizeValues.size()) {
						currentDay = 1;
					} else {
						currentDay++;
					}
					dailyLogin.put("day", currentDay);
					dailyLogin.put("lastClaimDate", FieldValue.serverTimestamp());
					update2.put("dailyLogin", dailyLogin);
					activity.firestore.collection("users")
							.document(activity.currentUser.getUid())
							.update(update2)
							.addOnSuccessListener(new RewardSuccessListener(activity, todayPrize, 0));
				}
				break;
		}
	}
}
