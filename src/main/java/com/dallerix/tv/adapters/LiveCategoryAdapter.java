/*
 * Shows a list of Category items in a RecyclerView, one row per entry, each inflated from
 * item_live_category with its title set to the category name. Row clicks go to the single
 * OnItemClickListener set through setOnItemClickListener, which receives the clicked view and the
 * row's position. The adapter keeps the caller's list reference, so later changes to that list
 * show up only after the caller issues a notify call.
 */
package com.dallerix.tv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallerix.tv.R;
import com.dallerix.tv.models.Category;

import java.util.List;

public class LiveCategoryAdapter extends RecyclerView.Adapter<LiveCategoryAdapter.ViewHolder> {

    private Context mContext;
    private List<Category> items;
    private OnItemClickListener listener;

    public LiveCategoryAdapter(Context context, List<Category> items) {
        this.mContext = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_live_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.title.setText(items.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads the position when the click happens instead of reusing the bind-time
                    // position, so the index stays right after rows shift. During a removal it can
                    // be NO_POSITION (-1).
                    listener.onClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }
}
