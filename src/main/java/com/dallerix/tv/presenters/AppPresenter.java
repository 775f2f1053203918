/*
 * Builds and fills Leanback row cells for App items. onCreateViewHolder inflates the item layout
 * once per holder and sizes it as a fraction of the screen. onBindViewHolder runs for each item
 * shown and writes that app's drawable into either the banner view or the icon view, then sets its
 * title. The two size helpers read the display metrics of whatever context they are given.
 */
package com.dallerix.tv.presenters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.dallerix.tv.R;
import com.dallerix.tv.models.App;

public class AppPresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_view, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The multiply comes before the divide, so a 1920-pixel-wide screen gives 1920*20/100 =
        // 384 pixels, and a 1080-pixel-high screen gives 1080*24/100 = 259 for the height.
        params.width = getWidthInPercent(parent.getContext(),20);
        params.height= getHeightInPercent(parent.getContext(),24);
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
        App app = (App) item;

        ImageView icon = viewHolder.view.findViewById(R.id.icon);
        ImageView banner = viewHolder.view.findViewById(R.id.banner);
        // A banner app fills the banner view and clears the icon view, and vice versa, so a
        // recycled holder keeps no old drawable.
        if (app.isBanner()) {
            banner.setImageDrawable(app.getIcon());
            icon.setImageDrawable(null);
        } else {
            icon.setImageDrawable(app.getIcon());
            banner.setImageDrawable(null);
        }
        TextView title = viewHolder.view.findViewById(R.id.title);
        title.setText(app.getTitle());

    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }
}
