/*
 * Presents Movie items in an episode layout as wide thumbnails with a title and an optional
 * progress bar. Each card is 20% of screen width and 27% of screen height. Binding loads the image
 * with a centre crop and 5-pixel rounded corners and sets the title. It then fills the bar from
 * the playback state that a new BaseRepository returns for the movie id.
 */
package com.dallerix.tv.presenters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.dallerix.tv.R;
import com.dallerix.tv.models.MediaState;
import com.dallerix.tv.models.Movie;
import com.dallerix.tv.repositories.BaseRepository;

public class EpisodePresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_episode_with_label_view, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = getWidthInPercent(parent.getContext(),20);
        params.height= getHeightInPercent(parent.getContext(),27);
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
        Glide.with(viewHolder.view.getContext())
                .load(movie.getCardImageUrl())
                .transform(new CenterCrop(), new RoundedCorners(5))
                .into(imageView);

        TextView title = viewHolder.view.findViewById(R.id.title);
        title.setText(movie.getTitle());

        LinearProgressIndicator progress = viewHolder.view.findViewById(R.id.progress);
        progress.setVisibility(View.GONE);
        // This is skipped when the duration is zero, which keeps the division below from dividing
        // by zero; the bar then stays hidden from the reset above.
        if (movie.getDurationSecs()!=0) {
            BaseRepository repository = new BaseRepository();
            MediaState mediaState = repository.getMovieState(viewHolder.view.getContext(), movie.getId());
            if (mediaState != null) {
                // For example, 1800000 stored against a 3600-second duration gives 1800*100/3600 =
                // 50.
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
