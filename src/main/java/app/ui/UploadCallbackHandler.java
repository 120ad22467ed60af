/*
 * Reports the outcome of an upload on EditActivity. Mode 0 shows an update-error toast and hides
 * the progress bar. Any other mode shows a success toast and passes the stored document reference
 * and field map to EditActivity.updateDocument.
 */
package app.ui;

import android.widget.Toast;

import com.tordaren.androidturbodrive.EditActivity;
import com.tordaren.androidturbodrive.R;
import com.google.firebase.firestore.DocumentReference;

import java.util.HashMap;

public final class UploadCallbackHandler {
    public final int mode;
    public final EditActivity activity;
    public final HashMap data;
    public final DocumentReference reference;

    public UploadCallbackHandler(EditActivity editActivity, HashMap hashMap, DocumentReference documentReference, int i) {
        this.mode = i;
        this.activity = editActivity;
        this.data = hashMap;
        this.reference = documentReference;
    }

    public final void showResult() {
        EditActivity editActivity = this.activity;
        switch (this.mode) {
            case 0:
                Toast.makeText(editActivity, editActivity.getString(R.string.firebase_update_error), 0).show();
                editActivity.progressBar.setVisibility(8);
                return;
            default:
                Toast.makeText(editActivity, editActivity.getString(R.string.record_in_fire_store_success), 0).show();
                // Only the success path goes on to updateDocument, using the map and reference
                // given at construction.
                editActivity.updateDocument(this.reference, this.data);
                return;
        }
    }
}
