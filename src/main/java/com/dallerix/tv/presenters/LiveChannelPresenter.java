/*
 * Presents Channel items as logo cards with a title, each sized to 12% of screen width and 28% of
 * screen height. Binding has Glide load the channel's icon into the image view, then sets the
 * channel title.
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
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dallerix.tv.R;
import com.dallerix.tv.models.Channel;

public class LiveChannelPresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_with_title_view, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = getWidthInPercent(parent.getContext(),12);
        // On a 1920x1080 screen the card comes to 1920*12/100 = 230 by 1080*28/100 = 302 pixels,
        // with the fractions dropped by integer division.
        params.height= getHeightInPercent(parent.getContext(),28);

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
        Channel channel = (Channel) item;

        ImageView imageView = viewHolder.view.findViewById(R.id.image);
        Glide.with(viewHolder.view.getContext())
                .load(channel.getIcon())
                .transform(new CenterInside(), new RoundedCorners(5))
                .into(imageView);

        TextView title = viewHolder.view.findViewById(R.id.title);
        title.setText(channel.getTitle());
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }
}
