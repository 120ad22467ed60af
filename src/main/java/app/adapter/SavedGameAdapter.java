/*
 * Binds each GameModel in games to an item_saved_game row, setting the game's name and loading its
 * picture with Glide tied to activity.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.GameModel;

import com.bumptech.glide.Glide;
import com.tordaren.androidturbodrive.R;

import java.util.List;

/**
 * A profile's favourite games: picture and name of each.
 */
public final class SavedGameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List games;
    public final Activity activity;

    public SavedGameAdapter(List games, Activity activity) {
        this.games = games;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder is an empty anonymous subclass. Each bind looks up saved_game_name and
        // saved_game_image on itemView.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_saved_game, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GameModel game = (GameModel) games.get(position);
        ((TextView) holder.itemView.findViewById(R.id.saved_game_name)).setText(game.gameName);
        // Glide.with(activity) ties the request to the activity's lifecycle, so loads stop once
        // that activity is destroyed.
        Glide.with(activity).load(game.imageUrl).into((ImageView) holder.itemView.findViewById(R.id.saved_game_image));
    }

    @Override
    public int getItemCount() {
        // games is not final and can be replaced, and the count always follows the current list.
        return games.size();
    }
}
