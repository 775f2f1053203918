/*
 * Presents Movie items as poster cards with a title and, when saved playback state exists, a
 * progress bar. onCreateViewHolder sizes each card to 12% of screen width and 32% of screen
 * height. onBindViewHolder sets the title, loads the card image with Glide, then asks a new
 * BaseRepository for the movie's state by id. The bar stays hidden when the duration is zero or no
 * state is stored.
 */
package com.dallerix.tv.presenters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.dallerix.tv.R;
import com.dallerix.tv.models.MediaState;
import com.dallerix.tv.models.Movie;
import com.dallerix.tv.repositories.BaseRepository;

public class CardWithTitlePresenter extends Presenter {

    private Drawable mDefaultCardImage;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_view_with_title, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = getWidthInPercent(parent.getContext(),12);
        params.height= getHeightInPercent(parent.getContext(),32);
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
        TextView title = viewHolder.view.findViewById(R.id.title);

        title.setText(movie.getTitle());
        Glide.with(viewHolder.view.getContext())
                .load(movie.getCardImageUrl())
                .centerCrop()
                .into(imageView);

        LinearProgressIndicator progress = viewHolder.view.findViewById(R.id.progress);
        // This is reset on every bind because holders are reused across movies.
        progress.setVisibility(View.GONE);
        if (movie.getDurationSecs()!=0) {
            BaseRepository repository = new BaseRepository();
            MediaState mediaState = repository.getMovieState(viewHolder.view.getContext(), movie.getId());
            if (mediaState != null) {
                // The stored position is divided by 1000 and scaled against the duration in
                // seconds, so 45000 against 300 seconds gives 45*100/300 = 15.
                int position = (int) ((mediaState.getPosition() / 1000 * 100) / movie.getDurationSecs());
                progress.setProgress(position);
                progress.setVisibility(View.VISIBLE);

            }
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }
}
