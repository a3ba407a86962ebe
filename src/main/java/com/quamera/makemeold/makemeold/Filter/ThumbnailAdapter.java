/*
 * Binds ThumbnailItem previews into RecyclerView rows and forwards taps to a
 * FiltersListFragmentListener. The list is kept by reference, so the caller can fill or change it
 * later; getItemCount reads its size on every call, and the caller must notify the adapter for
 * rows to follow.
 */
package com.quamera.makemeold.makemeold.Filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quamera.makemeold.makemeold.R;
import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.List;

/** One row a filter preview: its thumbnail and name; a tap hands its filter to the listener. */
public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ViewHolder> {
    /**
     * Shared with the caller; each item is read only when its row is bound.
     */
    private final List<ThumbnailItem> thumbnailItems;
    private final Context context;
    private final FiltersListFragmentListener listener;

    public ThumbnailAdapter(List<ThumbnailItem> thumbnailItems, Context context, FiltersListFragmentListener listener) {
        this.thumbnailItems = thumbnailItems;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // applies the row layout's params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.thumbnail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ThumbnailItem item = thumbnailItems.get(position);
        holder.thumbnail.setImageBitmap(item.image);
        holder.filterName.setText(item.filterName);
        // A new listener on every bind captures this position's item, so a recycled row reports
        // the filter it shows now, not the one it first showed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ThumbnailItem starts with a new Filter, so an item whose filter was never
                // assigned still hands the listener a non-null filter.
                listener.onFilterSelected(item.filter);
            }
        });
    }

    @Override
    public int getItemCount() {
        return thumbnailItems.size();
    }

    /**
     * Looks up both child views once per inflated row, so binding does not search the view tree
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView filterName;

        ViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            filterName = view.findViewById(R.id.filter_name);
        }
    }
}
