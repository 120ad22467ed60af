/*
 * Reads a picked image through the content resolver and compresses it to WebP at quality 80. It
 * can keep the full size or first shrink the image so its longer side is at most 256 pixels.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a picked image and compresses it as WebP for upload: the whole picture (HD avatar,
 * cover) or a small thumbnail (avatar thumbnail).
 */
public final class WebpEncoder {

    public static byte[] toWebpBytes(Context context, Uri uri) throws IOException {
        return compress(decode(context, uri));
    }

    public static byte[] encode(Context context, Uri uri) throws IOException {
        Bitmap bitmap = decode(context, uri);
        // For example, a 1024 x 768 image gives a scale of 0.25, which makes it 256 x 192; smaller
        // images give a scale of 1 or more and are never enlarged.
        float scale = 256f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1f) {
            // Math.max keeps very thin images at least 1 pixel wide: a 10000 x 10 image would
            // otherwise round its height of 0.256 down to 0.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        return compress(bitmap);
    }

    private static Bitmap decode(Context context, Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data it cannot read, and this is turned into an
            // IOException so callers deal with only one kind of failure.
            if (bitmap == null) {
                throw new IOException("Cannot decode image " + uri);
            }
            return bitmap;
        }
    }

    private static byte[] compress(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.WEBP, 80, out);
        return out.toByteArray();
    }
}
