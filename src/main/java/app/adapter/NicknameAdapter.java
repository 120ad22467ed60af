/*
 * Shows NicknameModel entries as one line of text each. Rows come from item_nickname wrapped in
 * SimpleTextViewHolder, and a bind copies the nickname into its text view.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordaren.androidturbodrive.R;
import com.tordaren.androidturbodrive.moduls.NicknameModel;

import java.util.ArrayList;

/**
 * The generated nicknames, one row each (NicknameDialogFragment sets items).
 */
public final class NicknameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty rather than null, so getItemCount returns 0 before items is replaced. After a
     * replacement the adapter has to be notified before the new rows appear.
     */
    public ArrayList items = new ArrayList();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nickname, parent, false);
        return new SimpleTextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((SimpleTextViewHolder) holder).text.setText(((NicknameModel) items.get(position)).getNickname());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
