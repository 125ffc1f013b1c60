/*
 * Shows MediaItems as square grid tiles and keeps a selection on them that the host screen can
 * drive. Taps and long presses go through each tile's listeners to toggle, which flips the item's
 * flag, adjusts selectedCount and reports through AnimationCallback.onAnimationUpdate. selectAll,
 * deselectAll and setSelectionMode let the host change the same state from outside.
 */
package com.evtezo.evnemex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtezo.evnemex.R;
import com.evtezo.evnemex.utils.AnimationCallback;
import com.evtezo.evnemex.utils.MediaFileHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import models.MediaItem;

/**
 * Grid adapter for saved encrypted images, the image twin of SavedEncryptedVideoAdapter. A tap
 * outside selection mode reports the position and the list through onAnimationFinished.
 */
public class SavedEncryptedImagesAdapter extends RecyclerView.Adapter<SavedEncryptedImagesAdapter.ViewHolder> {
    ArrayList<MediaItem> items;
    Context context;
    int itemSize;
    AnimationCallback callback;
    /**
     * Compared with equalsIgnoreCase("true"), so any other string, including the default "false",
     * makes a tap open the item instead of toggling it.
     */
    public String selectionMode = "false";
    int selectedCount = 0;

    public SavedEncryptedImagesAdapter(ArrayList<MediaItem> items, Context context, int spanCount,
                                       AnimationCallback callback) {
        this.items = items;
        this.callback = callback;
        this.context = context;
        // Each tile's side is the screen width split evenly across the columns, for example 1080
        // px over 3 columns gives 360 px; integer division drops any remainder.
        itemSize = MediaFileHelper.getInstance().getScreenSize(this.context)[0] / spanCount;
    }

    public int selectAll() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(true);
        }
        selectedCount = items.size();
        notifyDataSetChanged();
        return selectedCount;
    }

    public int deselectAll() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(false);
        }
        selectedCount = 0;
        notifyDataSetChanged();
        return selectedCount;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String encryptFilePath = MediaFileHelper.getInstance().getFilePath(context, items.get(position).getUri());
        // Decodes at 300 by 300 pixels whatever the tile size, and skips Glide's memory cache,
        // showing ic_loading meanwhile and ic_loaderror when loading fails.
        Glide.with(context)
                .load(encryptFilePath)
                .apply(new RequestOptions().override(300, 300))
                .skipMemoryCache(true)
                .placeholder(R.drawable.ic_loading)
                .error(R.drawable.ic_loaderror)
                .into(holder.ivEncryptImage);

        // Set on every bind because holders are recycled and would otherwise keep the tick of the
        // item they showed before.
        holder.ivSelected.setVisibility(items.get(position).isSelected() ? View.VISIBLE : View.GONE);

        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionMode.equalsIgnoreCase("true")) {
                    toggle(holder, position);
                } else {
                    callback.onAnimationFinished(position, items);
                }
            }
        });

        holder.parent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press always switches selection mode on, so later taps toggle until the
                // host sets the mode back.
                selectionMode = "true";
                toggle(holder, position);
                return true;
            }
        });
    }

    private void toggle(ViewHolder holder, int position) {
        items.get(position).setSelected(!items.get(position).isSelected());
        // Moves the count by one in the direction of the new flag, e.g. 2 selected and an item
        // switched on gives 3.
        selectedCount = items.get(position).isSelected() ? selectedCount + 1 : selectedCount - 1;
        // Only this holder's tick is updated and nothing is notified, so the rest of the grid is
        // not rebound.
        holder.ivSelected.setVisibility(items.get(position).isSelected() ? View.VISIBLE : View.GONE);
        callback.onAnimationUpdate(selectedCount, items, items.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_encrypted_image, parent, false);
        return new ViewHolder(view);
    }

    public void setSelectionMode(String mode) {
        selectionMode = mode;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivEncryptImage) ImageView ivEncryptImage;
        @BindView(R.id.ivSelected) ImageView ivSelected;
        @BindView(R.id.parent) CardView parent;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The card is sized to itemSize in both directions, making every tile a square that
            // fills one column.
            parent.getLayoutParams().width = itemSize;
            parent.getLayoutParams().height = itemSize;
        }
    }
}
