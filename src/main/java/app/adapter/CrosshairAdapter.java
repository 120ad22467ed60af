package app.adapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import app.overlays.CrosshairSelectListener;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The crosshair picker row: one 40 dp icon per drawable id in icons; a tap hands that id to
 * overlay. Both fields must be set before the list is shown.
 */
public final class CrosshairAdapter extends RecyclerView.Adapter {
    public List<Integer> icons;
    public CrosshairSelectListener overlay;

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView v = new ImageView(parent.getContext());
        int size = (int) TypedValue.applyDimension(1, 40, parent.getResources().getDisplayMetrics());
        v.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        v.setPadding(size / 8, size / 8, size / 8, size / 8);
        return new RecyclerView.ViewHolder(v) {};
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int resId = icons.get(position);
        ImageView v = (ImageView) holder.itemView;
        v.setImageResource(resId);
        v.setOnClickListener(view -> overlay.onSelect(resId));
    }

    @Override
    public final int getItemCount() {
        return icons.size();
    }
}
