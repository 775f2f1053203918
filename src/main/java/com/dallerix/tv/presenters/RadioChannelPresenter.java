/*
 * Presents Radio items as cropped icon cards with a title, each sized to 12% of screen width and
 * 26% of screen height. Binding loads the radio's icon through Glide into the image view, then
 * sets the title text.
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
import com.dallerix.tv.R;
import com.dallerix.tv.models.Radio;

public class RadioChannelPresenter extends Presenter {
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.radio_item_card_view, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = getWidthInPercent(parent.getContext(),12);
        // This gives 1080*26/100 = 280 pixels on a 1080-pixel-high screen; multiplying first keeps
        // the percentage from being lost to integer division.
        params.height= getHeightInPercent(parent.getContext(),26);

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
        Radio radio = (Radio) item;

        ImageView imageView = viewHolder.view.findViewById(R.id.image);
        Glide.with(viewHolder.view.getContext())
                .load(radio.getIcon())
                .transform(new CenterCrop(), new RoundedCorners(5))
                .into(imageView);

        TextView title = viewHolder.view.findViewById(R.id.title);
        title.setText(radio.getTitle());
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }
}
