/*
 * Shows encrypted video items as square thumbnails in a grid and tracks a multi-select mode. The
 * constructor sizes each cell from the screen width and span count, and each ViewHolder applies
 * that size when it is created. onBindViewHolder loads the thumbnail through Glide and wires tap
 * and long-press. A long press sets selectionMode to "true" and toggles the item; while that mode
 * holds, taps also toggle items and report the running selectedCount to the AnimationCallback.
 * Otherwise taps go to the PairCallback with the position and the whole list.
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
import com.evtezo.evnemex.utils.PairCallback;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import models.MediaItem;
import com.bumptech.glide.request.RequestOptions;

public class SavedEncryptedVideoAdapter extends RecyclerView.Adapter<SavedEncryptedVideoAdapter.ViewHolder> {
    ArrayList<MediaItem> items, selectedItems;
    Context context;
    /**
     * itemSize is the pixel width and height of each square cell.
     */
    int screenWidth, itemSize;
    AnimationCallback callback;
    PairCallback clickListener;
    // "true" while multi-select mode is active
    public String selectionMode = "false";
    /**
     * Running count of selected items: each toggle raises or lowers it by one, and selectAll or
     * deselectAll set it outright.
     */
    public int selectedCount = 0;

    public SavedEncryptedVideoAdapter(ArrayList<MediaItem> items, Context context, int spanCount,
                                      AnimationCallback callback, PairCallback clickListener) {
        this.items = items;
        selectedItems = new ArrayList<>();
        this.callback = callback;
        this.clickListener = clickListener;
        this.context = context;
        screenWidth = MediaFileHelper.getInstance().getScreenSize(this.context)[0];
        // Integer division drops the remainder, e.g. 1080 / 3 = 360, but 1000 / 3 = 333, so three
        // cells cover 999 pixels.
        itemSize = screenWidth / spanCount;
    }

    /**
     * Marks every item selected, sets selectedCount to the list size and returns it. On an empty
     * list the loop never runs and the previous count is returned.
     */
    public int selectAll() {
        for (int i = 0; i < items.size(); i++) {
            selectedCount = items.size();
            items.get(i).setSelected(true);
            notifyDataSetChanged();
        }
        return selectedCount;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than throwing.
        return items != null ? items.size() : 0;
    }

    /**
     * Clears the selection flag on every item and returns 0. On an empty list the loop never runs
     * and the previous count is returned.
     */
    public int deselectAll() {
        for (int i = 0; i < items.size(); i++) {
            selectedCount = 0;
            items.get(i).setSelected(false);
            notifyDataSetChanged();
        }
        return selectedCount;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The file path is resolved from the item's uri. The image is decoded at 300x300 pixels
        // and kept out of Glide's memory cache, with ic_loading shown while it loads and
        // ic_loaderror if it fails.
        String encryptFilePath = MediaFileHelper.getInstance().getFilePath(context, items.get(position).getUri());
        Glide.with(context)
                .load(encryptFilePath)
                .apply(new RequestOptions().override(300, 300))
                .skipMemoryCache(true)
                .placeholder(R.drawable.ic_loading)
                .error(R.drawable.ic_loaderror)
                .into(holder.ivEncryptVideo);

        // The check mark's visibility is set on every bind because holders are recycled. Without
        // this, a reused cell could keep the previous item's check mark.
        holder.ivSelected.setVisibility(items.get(position).isSelected() ? View.VISIBLE : View.GONE);

        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparison ignores case, so "TRUE" also counts as selection mode. Any other
                // string, including "false", sends taps to clickListener.
                if (selectionMode.equalsIgnoreCase("true")) {
                    items.get(position).setSelected(!items.get(position).isSelected());
                    // The count follows the new state, e.g. with 2 selected, tapping a selected
                    // item makes the count 1 and hides its check mark.
                    selectedCount = items.get(position).isSelected() ? selectedCount + 1 : selectedCount - 1;
                    holder.ivSelected.setVisibility(items.get(position).isSelected() ? View.VISIBLE : View.GONE);
                    callback.onAnimationUpdate(selectedCount, selectedItems, items.size());
                } else {
                    clickListener.onResult(position, items);
                }
            }
        });

        holder.parent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press always switches selection mode on and toggles the pressed item,
                // even if the mode was already on. Returning true consumes the event, so no click
                // follows it.
                selectionMode = "true";
                items.get(position).setSelected(!items.get(position).isSelected());
                selectedCount = items.get(position).isSelected() ? selectedCount + 1 : selectedCount - 1;
                holder.ivSelected.setVisibility(items.get(position).isSelected() ? View.VISIBLE : View.GONE);
                callback.onAnimationUpdate(selectedCount, selectedItems, items.size());
                return true;
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.encrypt_video_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Callers pass "true" or "false"; switching modes leaves item flags and selectedCount as they
     * are.
     */
    public void setSelectionMode(String mode) {
        selectionMode = mode;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivEncryptVideo) ImageView ivEncryptVideo;
        @BindView(R.id.ivSelected) ImageView ivSelected;
        @BindView(R.id.parent) CardView parent;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The size is applied once when the holder is created, so recycled cells keep the
            // square itemSize.
            parent.getLayoutParams().width = itemSize;
            parent.getLayoutParams().height = itemSize;
        }
    }
}
