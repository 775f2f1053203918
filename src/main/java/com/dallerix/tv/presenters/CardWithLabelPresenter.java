/*
 * Presents Movie items as labelled poster cards with a dubbed badge and a watch-progress bar. Each
 * bind strips a dubbed marker from the title through Utils and shows the badge when one was found.
 * It loads the card image with Glide and looks up saved playback state for the movie through a new
 * BaseRepository to fill the progress bar. Cards are sized to 11% of screen width and 34% of
 * screen height.
 */
package com.dallerix.tv.presenters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.dallerix.tv.R;
import com.dallerix.tv.models.MediaState;
import com.dallerix.tv.models.Movie;
import com.dallerix.tv.repositories.BaseRepository;
import com.dallerix.tv.utils.Utils;

public class CardWithLabelPresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_view_with_label, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = getWidthInPercent(parent.getContext(),11);
        params.height= getHeightInPercent(parent.getContext(),34);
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
        LinearLayoutCompat badge = viewHolder.view.findViewById(R.id.badge);
        ImageView imageView = viewHolder.view.findViewById(R.id.image);
        TextView title = viewHolder.view.findViewById(R.id.title);

        String movieTitle = movie.getTitle();
        // With a null title, the badge is hidden and the text cleared, so a recycled view keeps
        // none of the previous movie's values.
        if (movieTitle != null  ) {
            // The check runs on the lowercased title, but removeDubbed gets the original, so the
            // displayed text keeps its case.
            if (Utils.isDubbed(movieTitle.toLowerCase())) {
                badge.setVisibility(View.VISIBLE);
                title.setText(Utils.removeDubbed(movieTitle));
            }else{
                badge.setVisibility(View.GONE);
                title.setText(movieTitle);
            }
        } else {
            badge.setVisibility(View.GONE);
            title.setText("");
        }

        Glide.with(viewHolder.view.getContext())
                .load(movie.getCardImageUrl())
                .centerCrop()
                .into(imageView);

        LinearProgressIndicator progress = viewHolder.view.findViewById(R.id.progress);
        // The bar is hidden first so a recycled card shows no bar from an earlier movie; it is
        // shown again only when saved state is found.
        progress.setVisibility(View.GONE);
        // A zero duration skips the lookup, which also guards the division below.
        if (movie.getDurationSecs()!=0) {
            BaseRepository repository = new BaseRepository();
            MediaState mediaState = repository.getMovieState(viewHolder.view.getContext(), movie.getId());
            if (mediaState != null) {
                // For example, a stored position of 90000 with a 600-second duration gives
                // 90000/1000*100/600 = 15 on the bar.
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
