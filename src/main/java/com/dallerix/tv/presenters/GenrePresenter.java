/*
 * Presents Genre items as small coloured tiles. Each holder is sized to 14% of screen width and
 * 10% of screen height. Each bind writes the genre name into the title and the genre's color into
 * the CardView background.
 */
package com.dallerix.tv.presenters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.leanback.widget.Presenter;

import com.dallerix.tv.R;
import com.dallerix.tv.models.Genre;

public class GenrePresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_genre, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = getWidthInPercent(parent.getContext(),14);
        // On a 1080-pixel-high screen this is 1080*10/100 = 108 pixels.
        params.height= getHeightInPercent(parent.getContext(),10);
        return new ViewHolder(view);
    }

    private int getWidthInPercent(Context context,int percent) {
        return (context.getResources().getDisplayMetrics().widthPixels)*percent/100;
    }

    private int getHeightInPercent(Context context,int percent) {
        return (context.getResources().getDisplayMetrics().heightPixels)*percent/100;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        Genre genre = (Genre) item;

        CardView card_view = viewHolder.view.findViewById(R.id.card_view);

        TextView title = viewHolder.view.findViewById(R.id.title);
        title.setText(genre.getName());

        // setCardBackgroundColor takes a color int, so getColor must give an ARGB value rather
        // than a resource id.
        card_view.setCardBackgroundColor(genre.getColor());
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }
}
