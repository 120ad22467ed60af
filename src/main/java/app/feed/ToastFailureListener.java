/*
 * Task failure listener that shows a short toast chosen by kind: 0 shows the transaction-failed
 * text and any other value shows the redeem-request-failed text. The exception is neither shown
 * nor logged. RedeemClickListener uses kind 0 and RedeemSuccessListener uses kind 1.
 */
package app.feed;

import android.content.Context;
import android.widget.Toast;

import com.tordaren.androidturbodrive.R;
import com.google.android.gms.tasks.OnFailureListener;

public final class ToastFailureListener implements OnFailureListener {
    public final int kind;
    public final Context context;

    public ToastFailureListener(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        switch (this.kind) {
            case 0:
                Context context = this.context;
                Toast.makeText(context, context.getString(R.string.transaction_failed), 0).show();
                return;
            default:
                Context toastContext = this.context;
                Toast.makeText(toastContext, toastContext.getString(R.string.redeem_request_failed), 0).show();
                return;
        }
    }
}
