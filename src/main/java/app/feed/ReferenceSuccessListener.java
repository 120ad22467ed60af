/*
 * After a write succeeds, re-reads the given document. The outcome of that read only goes to
 * LogSuccessListener kind 6 or LogFailureListener kind 8, so no result reaches the caller.
 */
package app.feed;

import app.ui.LogFailureListener;
import app.ui.LogSuccessListener;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;

public final class ReferenceSuccessListener implements OnSuccessListener
{
    public final int kind;
    public final DocumentReference reference;

    public ReferenceSuccessListener(final DocumentReference reference, final int kind)
    {
        this.kind = kind;
        this.reference = reference;
    }

    @Override
    public void onSuccess(final Object o)
    {
        final Void aVoid = (Void) o;
        // Every kind reloads the document the same way
        reference.get()
                .addOnSuccessListener(new LogSuccessListener(6))
                .addOnFailureListener(new LogFailureListener(8));
    }
}
