/*
 * Renders redeem history rows from RedeemModel items: a prefixed title, a status line with a
 * symbol, an optional message and the request time. activity and redeems are public and set from
 * outside, and both must be assigned before the RecyclerView first asks for the item count or
 * binds a row.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tordaren.androidturbodrive.R;
import com.tordaren.androidturbodrive.moduls.RedeemModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class RedeemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public FragmentActivity activity;
    public ArrayList redeems;

    @Override
    public int getItemCount() {
        return redeems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_redeem_history, parent, false);
        return new RedeemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RedeemViewHolder h = (RedeemViewHolder) holder;
        RedeemModel item = (RedeemModel) this.redeems.get(position);

        // The title is the reward string, a space, then the item title, so the resource text needs
        // no trailing space.
        h.titleText.setText(this.activity.getString(R.string.reward) + " " + item.getItemTitle());

        // Status 0, 1 and 2 map to pending, processed and rejected; any other value leaves the
        // status text as the holder last had it.
        switch ((int) item.getStatus()) {
            case 0:
                h.statusText.setText("\u23f3 " + h.itemView.getContext().getString(R.string.pending));
                break;
            case 1:
                h.statusText.setText("\u2705 " + h.itemView.getContext().getString(R.string.processed));
                break;
            case 2:
                h.statusText.setText("\u274c " + h.itemView.getContext().getString(R.string.rejected));
                break;
        }

        // TextUtils.isEmpty treats null and the empty string alike, so either one hides the
        // message view and frees its space.
        if (!TextUtils.isEmpty(item.getMessage())) {
            h.messageText.setVisibility(View.VISIBLE);
            h.messageText.setText(item.getMessage());
        } else {
            h.messageText.setVisibility(View.GONE);
        }

        if (item.getRequestedAt() != null) {
            Date date = item.getRequestedAt().toDate();
            // Formatted as a two-digit day, the short month name in the device locale, a
            // four-digit year and 24-hour time; a missing timestamp shows a dash.
            h.dateText.setText(new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.getDefault()).format(date));
        } else {
            h.dateText.setText("-");
        }
    }
}
