/*
 * Handles clicks on the profile editing screen: types 0 and 1 open the system content picker for
 * any image and pass the result to the profile or cover launcher, and any other type starts saving
 * the profile.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.tordaren.androidturbodrive.EditActivity;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

public final class EditActivityClickListener implements View.OnClickListener {
    public final int type;
    public final EditActivity activity;

    public EditActivityClickListener(EditActivity editActivity, int i) {
        this.type = i;
        this.activity = editActivity;
    }

    @Override
    public final void onClick(View view) {
        EditActivity editActivity = this.activity;
        switch (this.type) {
            case 0:
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setType("image/*");
                editActivity.profileImageLauncher.launch(intent);
                return;
            case 1:
                Intent coverPickIntent = new Intent("android.intent.action.GET_CONTENT");
                coverPickIntent.setType("image/*");
                editActivity.coverImageLauncher.launch(coverPickIntent);
                return;
            default:
                // Save path: shows the progress bar and trims the name and bio, so " Ann " becomes
                // "Ann". It then reads users/{userId} and passes the trimmed text and the document
                // reference to ProfileSaveListener, which runs when the read completes, whether it
                // succeeds or fails.
                String userId = editActivity.userId;
                editActivity.progressBar.setVisibility(0);
                String name = editActivity.nameInput.getText().toString().trim();
                String bio = editActivity.bioInput.getText().toString().trim();
                DocumentReference document = FirebaseFirestore.getInstance().collection("users").document(userId);
                document.get().addOnCompleteListener(new ProfileSaveListener(editActivity, name, bio, document, 0));
                return;
        }
    }
}
