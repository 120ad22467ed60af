/*
 * Abstracts committed IME content: its content URI, description, optional link URI and a
 * permission request.
 */
package app.coordinator;

import android.content.ClipDescription;
import android.net.Uri;

public interface InputContentHandle {

    Object getInfo();

    Uri getContentUri();

    ClipDescription getDescription();

    void requestPermission();

    Uri getLinkUri();
}
