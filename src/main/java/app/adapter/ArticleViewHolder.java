/*
 * Looks up the thumbnail and title views of an item_article row once, when the holder is created,
 * so ArticleAdapter's binds only set their contents.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordaren.androidturbodrive.R;

/**
 * One item_article row: the article's thumbnail and title.
 */
public final class ArticleViewHolder extends RecyclerView.ViewHolder {
    public final ImageView thumbImage;
    public final TextView titleText;

    public ArticleViewHolder(View itemView) {
        super(itemView);
        thumbImage = itemView.findViewById(R.id.articleThumb);
        titleText = itemView.findViewById(R.id.articleTitle);
    }
}
