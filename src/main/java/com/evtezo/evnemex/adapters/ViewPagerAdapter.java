/*
 * Shows media items in cells whose images Glide loads from each item's resolved file path, and
 * reports a tapped item to callback.onAnimationFinished together with the list size.
 * onCreateViewHolder inflates view_pager_item and binds its views, and onBindViewHolder loads the
 * image and sets the tap handler.
 */
package com.evtezo.evnemex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtezo.evnemex.R;
import com.evtezo.evnemex.utils.AnimationCallback;
import com.evtezo.evnemex.utils.MediaFileHelper;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import models.MediaItem;

public class ViewPagerAdapter extends RecyclerView.Adapter<ViewPagerAdapter.ViewHolder> {
    ArrayList<MediaItem> items;
    Context context;
    AnimationCallback callback;
    int screenWidth, itemSize;

    public ViewPagerAdapter(ArrayList<MediaItem> items, Context context, AnimationCallback callback) {
        this.items = items;
        this.callback = callback;
        this.context = context;
        screenWidth = MediaFileHelper.getInstance().getScreenSize(this.context)[0];
        itemSize = screenWidth / 3;
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The item's uri is resolved to a file path before loading.
        String path = MediaFileHelper.getInstance().getFilePath(context, items.get(position).getUri());
        // No placeholder or error image is set, so the cell shows nothing until the load succeeds.
        // skipMemoryCache keeps the decoded image out of Glide's memory cache.
        Glide.with(context).load(path).skipMemoryCache(true).into(holder.ivViewPagerImage);
        holder.parent.setTag(position);
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up by the position captured when the row was bound.
                callback.onAnimationFinished(items.get(position), items.size());
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_pager_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivViewPagerImage) ImageView ivViewPagerImage;
        @BindView(R.id.parent) RelativeLayout parent;

        /**
         * This holder leaves the cell's size to the layout and does not resize it to itemSize.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
