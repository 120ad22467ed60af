package app.feed;

import androidx.core.content.ContextCompat;
import app.feed.callback.FeedSuccessListener;
import app.ui.UserProfileSuccessListener;
import app.ui.LogFailureListener;
import app.ui.MultiStepSuccessListener;
import app.ui.ErrorCallback;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaren.androidturbodrive.R;
import com.tordaren.androidturbodrive.moduls.Post;
import com.github.nobobutton.NoboButton;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Helper class untuk mengelola interaksi dengan post dalam feed
 * Termasuk like, dislike, bookmark, dan pelaporan konten
 */
public abstract class PostInteractionHelper {

    // Set untuk melacak post yang telah dilaporkan oleh user saat ini
    public static final HashSet<String> reportedPostIds = new HashSet<>();

    /**
     * Memformat jumlah interaksi menjadi format yang mudah dibaca (k, M)
     */
    public static String formatCount(long count) {
        // Values below 1000 stay plain digits; larger ones keep one decimal, so 1500 gives "1.5k"
        // and 2,340,000 gives "2.3M". The decimal separator follows the default locale.
        if (count < 1000) return String.valueOf(count);

        String suffix = "";
        double divisor = 1.0;

        if (count >= 1_000_000) {
            suffix = "M";
            divisor = 1_000_000.0;
        } else {
            suffix = "k";
            divisor = 1_000.0;
        }

        double value = count / divisor;
        // 999,950 to 999,999 would round to "1000.0k", so they take the millions form instead.
        if (suffix.equals("k") && value >= 999.95) {
            suffix = "M";
            value = count / 1_000_000.0;
        }
        return String.format("%.1f%s", value, suffix);
    }

    /**
     * Mengkonversi timestamp menjadi format waktu relatif (contoh: "2 hari yang lalu")
     */
    public static String formatTimeAgo(Context context, Timestamp timestamp) {
        // A null timestamp is shown as the "now" string.
        if (timestamp == null) return context.getString(R.string.now);

        // Converts seconds plus nanoseconds into epoch milliseconds; for example, 10 s and
        // 500,000,000 ns give 10,500 ms.
        long timestampMillis = timestamp.getSeconds() * 1000 + timestamp.getNanoseconds() / 1000000;
        long currentTimeMillis = System.currentTimeMillis();

        // A timestamp later than the device clock gives a negative value, which lands in the
        // seconds branch.
        long elapsedMillis = currentTimeMillis - timestampMillis;

        long elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(elapsedMillis);
        long elapsedMinutes = TimeUnit.MILLISECONDS.toMinutes(elapsedMillis);
        long elapsedHours = TimeUnit.MILLISECONDS.toHours(elapsedMillis);
        long elapsedDays = TimeUnit.MILLISECONDS.toDays(elapsedMillis);

        // Weeks, months and years use fixed 7, 30 and 365 day lengths, so 45 days gives 6 weeks,
        // which is past the week range, and is shown as 1 month.
        long elapsedWeeks = elapsedDays / 7;
        long elapsedMonths = elapsedDays / 30;
        long elapsedYears = elapsedDays / 365;

        // Menentukan format waktu berdasarkan lama waktu yang berlalu
        if (elapsedSeconds < 60) {
            return context.getString(R.string.seconds_ago, elapsedSeconds);
        } else if (elapsedMinutes < 60) {
            return context.getString(R.string.minutes_ago, elapsedMinutes);
        } else if (elapsedHours < 24) {
            return context.getString(R.string.hours_ago, elapsedHours);
        } else if (elapsedDays < 7) {
            return context.getString(R.string.days_ago, elapsedDays);
        } else if (elapsedWeeks < 4) {
            return context.getString(R.string.weeks_ago, elapsedWeeks);
        } else if (elapsedMonths == 0) {
            // 28 and 29 days: 4 weeks, not 0 months.
            return context.getString(R.string.weeks_ago, elapsedWeeks);
        } else if (elapsedMonths < 12) {
            return context.getString(R.string.months_ago, elapsedMonths);
        } else if (elapsedYears == 0) {
            // 360 to 364 days: 12 months, not 0 years.
            return context.getString(R.string.months_ago, elapsedMonths);
        } else {
            return context.getString(R.string.years_ago, elapsedYears);
        }
    }

    /**
     * Mengatur status like/dislike post berdasarkan interaksi user
     * Memperbarui UI dan database Firestore
     */
    public static void toggleReaction(Context context, String reactionType, String uid, Post post, DocumentReference postRef, PostCallback postCallback, NoboButton likeButton, NoboButton dislikeButton) {
        // MATIKAN KLIK
        likeButton.setClickable(false);
        dislikeButton.setClickable(false);
        // State before the toggle: the counts are sent as changes from it, so reactions stored
        // since this copy was read still count, and a failed write puts it back.
        int likesBefore = post.likeCount;
        int dislikesBefore = post.dislikeCount;
        boolean wasLiked = post.isLiked();
        boolean wasDisliked = post.isDisliked();
        // Array changes and both counters go into one update call so they are written together.
        Map<String, Object> updates = new HashMap<>();

        // ======================
        // LIKE / UNLIKE
        // ======================
        if (reactionType.equals("like")) {
            if (post.isLiked()) {
                post.setLiked(false);
                post.likeCount--;
                updates.put("likedBy", FieldValue.arrayRemove(uid));
            } else {
                post.setLiked(true);
                post.likeCount++;
                updates.put("likedBy", FieldValue.arrayUnion(uid));
                // Liking a disliked post also drops the dislike, so a user holds at most one
                // reaction.
                if (post.isDisliked()) {
                    post.setDisliked(false);
                    post.dislikeCount--;
                    updates.put("dislikedBy", FieldValue.arrayRemove(uid));
                }
            }
        }
        // ======================
        // DISLIKE / UNDISLIKE
        // ======================
        else if (reactionType.equals("dislike")) {
            if (post.isDisliked()) {
                post.setDisliked(false);
                post.dislikeCount--;
                updates.put("dislikedBy", FieldValue.arrayRemove(uid));
            } else {
                post.setDisliked(true);
                post.dislikeCount++;
                updates.put("dislikedBy", FieldValue.arrayUnion(uid));
                // Disliking a liked post also drops the like, mirroring the like branch.
                if (post.isLiked()) {
                    post.setLiked(false);
                    post.likeCount--;
                    updates.put("likedBy", FieldValue.arrayRemove(uid));
                }
            }
        }
        // Update counts
        updates.put("likeCount", FieldValue.increment(post.likeCount - likesBefore));
        updates.put("dislikeCount", FieldValue.increment(post.dislikeCount - dislikesBefore));
        // Update ke Firestore
        postRef.update(updates)
                .addOnSuccessListener(aVoid -> {
                    // Colours and the callback change only after the write succeeds. The buttons
                    // stay unclickable until then, which blocks a second toggle while one is
                    // pending.
                    updateButtonColors(context, likeButton, dislikeButton, post);
                    postCallback.onPostReady(post);
                    // aktif kembali SETELAH refresh
                    likeButton.setClickable(true);
                    dislikeButton.setClickable(true);
                })
                .addOnFailureListener(e -> {
                    // The local reaction and counts go back to the stored ones, so a retry toggles
                    // the same way.
                    post.setLiked(wasLiked);
                    post.setDisliked(wasDisliked);
                    post.likeCount = likesBefore;
                    post.dislikeCount = dislikesBefore;
                    // On failure the buttons become clickable again so the user can retry.
                    likeButton.setClickable(true);
                    dislikeButton.setClickable(true);
                });
    }

    /**
     * Melaporkan post ke Firestore dengan menambah counter laporan
     * Menghindari duplikasi laporan dari user yang sama
     */
    public static void reportPost(Context context, String postId) {
        // Post ids already in reportedPostIds are skipped. The set is static and in memory only,
        // so it empties when the process restarts.
        if (reportedPostIds.contains(postId)) {
            return;
        }

        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference postRef = db.collection("posts").document(postId);

        // FieldValue.increment adds one on the server, so reports sent at the same time all count.
        // update fails if the post document does not exist.
        postRef.update("reportCount", FieldValue.increment(1L))
                .addOnSuccessListener(new UserProfileSuccessListener(4, context, postId))
                .addOnFailureListener(new LogFailureListener(7));
    }

    /**
     * Mengambil dan menampilkan username berdasarkan post owner ID
     * Menggunakan data dari collection users di Firestore
     */
    public static void loadUsername(TextView usernameTextView, String ownerId) {
        // Reads users/ownerId and passes the result to listeners that fill in the TextView.
        FirebaseFirestore.getInstance().collection("users")
                .document(ownerId)
                .get()
                .addOnSuccessListener(new FeedSuccessListener(usernameTextView, 11))
                .addOnFailureListener(new ErrorCallback(usernameTextView, 7));
    }

    /**
     * Mengatur ImageView agar berperan sebagai tombol simpan/bookmark yang berfungsi dua arah
     */
    public static void setupBookmarkButton(String feedId, ImageView bookmarkImageView) {
        // Blank ids and signed-out users leave the ImageView without a click listener.
        if (feedId == null || feedId.trim().isEmpty()) {
            Log.e("ToggleButton", "feedId tidak boleh null atau kosong");
            return;
        }

        FirebaseAuth auth = FirebaseAuth.getInstance();
        String currentUserId = auth.getUid();

        if (currentUserId == null) {
            Log.e("ToggleButton", "User belum login");
            return;
        }

        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        DocumentReference userRef = firestore.collection("users").document(currentUserId);
        DocumentReference feedRef = firestore.collection("posts").document(feedId);

        // Inisialisasi status bookmark awal berdasarkan data user
        userRef.get()
                .addOnSuccessListener(new UserProfileSuccessListener(3, feedId, bookmarkImageView));

        // Event listener saat bookmark diklik
        bookmarkImageView.setOnClickListener(new BookmarkClickListener(bookmarkImageView, userRef, feedId, feedRef, currentUserId));
    }


    /**
     * Menyiapkan tombol like dan dislike dengan data dan listener yang sesuai
     * Memuat status reaksi user ke UI
     */
    public static void setupLikeButtons(Context context, NoboButton likeButton, NoboButton dislikeButton, Post post, PostCallback postCallback) {
        // Without a post id no document reference can be built, so neither button gets a listener.
        if (post.getPostId() == null || post.getPostId().trim().isEmpty()) {
            Log.e("FirebaseHelper", "Post ID is null or empty, cannot setup like/dislike buttons");
            return;
        }

        // Callers must make sure a user is signed in, because getCurrentUser() returns null
        // otherwise.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        DocumentReference postRef = firestore.collection("posts").document(post.getPostId());

        postRef.get().addOnSuccessListener(new MultiStepSuccessListener(post, uid, context, likeButton, dislikeButton, 5));
        likeButton.setOnClickListener(new LikeClickListener(context, uid, post, postRef, postCallback, likeButton, dislikeButton, 0));
        dislikeButton.setOnClickListener(new LikeClickListener(context, uid, post, postRef, postCallback, likeButton, dislikeButton, 1));
    }

    /**
     * Memperbarui warna tombol like/dislike berdasarkan status saat ini
     * Memberikan feedback visual kepada pengguna tentang reaksi mereka
     */
    public static void updateButtonColors(Context context, NoboButton likeBtn, NoboButton dislikeBtn, Post post) {
        // An active like button uses the fixed colour #FF4500 and an active dislike button uses
        // the grader colour. Inactive buttons are grey.
        likeBtn.setTextColor(post.isLiked() ? Color.parseColor("#FF4500") : Color.GRAY);
        likeBtn.setBorderColor(post.isLiked() ? Color.parseColor("#FF4500") : Color.GRAY);

        dislikeBtn.setTextColor(post.isDisliked() ? ContextCompat.getColor(context, R.color.grader) : Color.GRAY);
        dislikeBtn.setBorderColor(post.isDisliked() ? ContextCompat.getColor(context, R.color.grader) : Color.GRAY);
    }
}
