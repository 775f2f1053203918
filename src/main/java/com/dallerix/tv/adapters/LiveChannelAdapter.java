/*
 * Shows a list of Channel items in a RecyclerView and marks at most one row as activated. Each row
 * gets the channel title and an icon that Glide loads into it. setSelectedItem moves that mark and
 * asks the RecyclerView to rebind the affected rows, and onBindViewHolder then recomputes each
 * row's activated state from selectedItem. Row clicks go to one optional OnItemClickListener; a
 * click does not change the selection itself.
 */
package com.dallerix.tv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dallerix.tv.R;
import com.dallerix.tv.models.Channel;

import java.util.List;

public class LiveChannelAdapter extends RecyclerView.Adapter<LiveChannelAdapter.ViewHolder> {

    private Context mContext;
    private List<Channel> items;
    private OnItemClickListener listener;

    /**
     * Position of the playing channel, shown activated; -1 for none.
     */
    private int selectedItem = RecyclerView.NO_POSITION;

    public LiveChannelAdapter(Context context, List<Channel> items) {
        this.mContext = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_live_channel, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Channel channel = items.get(position);
        holder.title.setText(channel.getTitle());
        Glide.with(mContext).load(channel.getIcon()).into(holder.icon);
        // Set on every bind, false included, because a recycled holder would otherwise keep the
        // activated look of the row it showed before.
        holder.itemView.setActivated(position == selectedItem);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Rebinds both the old row and the new row so each updates its activated state. For example,
     * with row 3 selected, setSelectedItem(5) rebinds rows 3 and 5, while starting from -1 it
     * rebinds only row 5.
     */
    public void setSelectedItem(int position) {
        int previous = selectedItem;
        selectedItem = position;
        if (previous != RecyclerView.NO_POSITION) {
            notifyItemChanged(previous);
        }
        notifyItemChanged(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
        }
    }
}
