/*
 * Logs a failed task under a tag and message picked by kind, so one listener class serves many
 * calls.
 */
package app.ui;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public final class LogFailureListener implements OnFailureListener {
	public final int kind;

	public LogFailureListener(int kind) {
		this.kind = kind;
	}

	@Override
	public final void onFailure(Exception exc) {
		// Kinds 1 and 9 log the same line. Kinds 0, 10 and the default log only the exception
		// message, with no stack trace, and kind 10 logs as a warning. Any kind above 10 or below
		// 0 falls to the FCM token message.
		switch (kind) {
			case 0:
				Log.e("Upload", "Gagal menambahkan postId ke profil: " + exc.getMessage());
				break;
			case 1:
				Log.e("Profile", "Error creating profile.", exc);
				break;
			case 2:
				Log.e("ProfileView", "Failed to increment", exc);
				break;
			case 3:
				Log.e("REDEEM_HISTORY", "Firestore error", exc);
				break;
			case 4:
				Log.e("AD_LOG", "Gagal simpan log ad: ", exc);
				break;
			case 5:
				Log.e("videoViewCount", "Error incrementing view count", exc);
				break;
			case 6:
				Log.e("ArticleHelper", "Failed update views", exc);
				break;
			case 7:
				Log.e("ReportHelper", "Error incrementing reportCount", exc);
				break;
			case 8:
				Log.e("CountryHelper", "Gagal ambil count bookmarked", exc);
				break;
			case 9:
				Log.e("Profile", "Error creating profile.", exc);
				break;
			case 10:
				Log.w("feeder", "Gagal menghapus ID tidak valid: " + exc.getMessage());
				break;
			default:
				Log.e("FCM", "Gagal update token: " + exc.getMessage());
				break;
		}
	}
}
