/*
 * Binds a list of ArticleTitle entries to item_article rows. Each bind sets the title, loads the
 * thumbnail through Glide, marks the row selected when its position equals selectedPosition, and
 * attaches a click listener that carries the row's article.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.ArticleBinding;
import app.ui.ButtonClickListener;

import com.bumptech.glide.Glide;
import com.tordaren.androidturbodrive.R;
import com.tordaren.androidturbodrive.moduls.ArticleTitle;

import java.util.ArrayList;

/**
 * Article titles of the tips dialog; a tap opens the article (ButtonClickListener kind 3).
 */
public final class ArticleAdapter extends RecyclerView.Adapter<ArticleViewHolder> {
    public final ArrayList<ArticleTitle> titles;
    /**
     * -1 matches no adapter position, so no row is drawn selected until this is set. Rows already
     * on screen keep their old state until they are rebound.
     */
    public int selectedPosition = -1;
    public ArticleBinding dataSource;

    public ArticleAdapter(ArrayList<ArticleTitle> titles) {
        this.titles = titles;
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article, parent, false);
        return new ArticleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ArticleViewHolder holder, int position) {
        ArticleTitle articleTitle = titles.get(position);
        holder.titleText.setText(articleTitle.getTitle());
        Glide.with(holder.itemView.getContext()).load(articleTitle.getThumb()).into(holder.thumbImage);
        holder.itemView.setSelected(position == selectedPosition);
        // A new listener is made on each bind and tied to this holder and article, so a recycled
        // row acts on the item it shows now.
        holder.itemView.setOnClickListener(new ButtonClickListener(this, holder, 3, articleTitle));
    }
}
