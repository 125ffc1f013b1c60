/*
 * Lists video folders as a two-column grid of square cells, each showing a thumbnail taken from
 * the folder's first uri, the capitalised folder name and the item count. onBindViewHolder chooses
 * between a placeholder cell and a loaded thumbnail, then wires a tap to
 * callback.onAnimationFinished and a long press to callback.onAnimationStarted, each with the
 * tapped folder and the list size. setItems replaces the list and redraws every row.
 */
package com.evtezo.evnemex.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtezo.evnemex.R;
import com.evtezo.evnemex.utils.AnimationCallback;
import com.evtezo.evnemex.utils.MediaFileHelper;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import models.VideoFolder;

public class SavedVideoFolderAdapter extends RecyclerView.Adapter<SavedVideoFolderAdapter.ViewHolder> {
    ArrayList<VideoFolder> items;
    AnimationCallback callback;
    Context context;
    int itemSize;

    public SavedVideoFolderAdapter(ArrayList<VideoFolder> items, Context context, AnimationCallback callback) {
        this.items = items;
        this.callback = callback;
        this.context = context;
        // Half the screen width, e.g. a 1000-pixel screen gives 500-pixel cells.
        itemSize = MediaFileHelper.getInstance().getScreenSize(this.context)[0] / 2;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {
        // A null or empty uris list shows the placeholder and "(0)".
        if (items.get(i).getUris() == null || items.get(i).getUris().isEmpty()) {
            // An empty path with only a placeholder set leaves folder_placeholder showing, scaled
            // with fitCenter.
            Glide.with(context)
                    .load("")
                    .placeholder(R.drawable.folder_placeholder)
                    .fitCenter()
                    .into(holder.ivVideoThumb);
            // The name must be non-empty: substring(0, 1) throws on an empty string, and nothing
            // here catches it. For "movies", the text is "Movies".
            holder.tvVideoFolderName.setText(items.get(i).getName().substring(0, 1).toUpperCase() + items.get(i).getName().substring(1));
            holder.tvTotalCount.setText("(0)");
        } else {
            // This branch runs only when the list has at least one uri, so get(0) is in range.
            String path = MediaFileHelper.getInstance().getFilePath(context, (Uri) items.get(i).getUris().get(0));
            Glide.with(context)
                    .load(path)
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.ic_loading)
                    .error(R.drawable.ic_loaderror)
                    .into(holder.ivVideoThumb);
            holder.tvVideoFolderName.setText(items.get(i).getName().substring(0, 1).toUpperCase() + items.get(i).getName().substring(1));
            // The count is written with a leading space, e.g. three uris give " (3)".
            holder.tvTotalCount.setText(" (" + items.get(i).getUris().size() + ")");
        }
        // The listeners read the position from the tag at click time rather than keeping their own
        // copy.
        holder.parent.setTag(i);
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onAnimationFinished(items.get((Integer) v.getTag()), items.size());
            }
        });
        holder.parent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true marks the long press as handled, so no click fires after it.
                callback.onAnimationStarted(items.get((Integer) v.getTag()), items.size());
                return true;
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_folder_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public void setItems(ArrayList<VideoFolder> items) {
        // The given list is stored as-is, and notifyDataSetChanged rebinds every visible row.
        this.items = items;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivVideoThumb) ImageView ivVideoThumb;
        @BindView(R.id.tvVideoFolderName) TextView tvVideoFolderName;
        @BindView(R.id.tvTotalCount) TextView tvTotalCount;
        @BindView(R.id.parent) RelativeLayout parent;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Each holder makes its cell square at itemSize when it is created, and recycling
            // keeps that size.
            parent.getLayoutParams().width = itemSize;
            parent.getLayoutParams().height = itemSize;
        }
    }
}
