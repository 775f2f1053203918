/*
 * Presents Movie items as image-only cards in a Leanback row. onCreateViewHolder inflates each
 * card and sizes it to 12% of screen width and 32% of screen height. It also loads a default
 * drawable into a field shared by every holder of this presenter. onBindViewHolder then has Glide
 * fetch the movie's card image and shows that default while loading and on failure.
 */
package com.dallerix.tv.presenters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.dallerix.tv.R;
import com.dallerix.tv.models.Movie;

public class CardPresenter extends Presenter {

    private Drawable mDefaultCardImage;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_view, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = getWidthInPercent(parent.getContext(),12);
        params.height= getHeightInPercent(parent.getContext(),32);

        // This is reloaded on each holder creation and overwritten in place, and a holder is
        // created before it is first bound, so the field is set by the time any bind reads it.
        mDefaultCardImage = ContextCompat.getDrawable(parent.getContext(), R.drawable.default_movie_bg);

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
        Movie movie = (Movie) item;

        ImageView imageView = viewHolder.view.findViewById(R.id.image);
        // Glide ties the request to the target view, so a newer load into a recycled ImageView
        // replaces the earlier one.
        Glide.with(viewHolder.view.getContext())
                .load(movie.getCardImageUrl())
                .centerCrop()
                .error(mDefaultCardImage)
                .placeholder(mDefaultCardImage)
                .into(imageView);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }
}
