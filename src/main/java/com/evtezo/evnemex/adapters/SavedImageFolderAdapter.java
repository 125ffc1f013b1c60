/*
 * Lists image folders as a two-column grid of square cells, each showing a thumbnail, the
 * capitalised folder name and the item count. The thumbnail comes from a folder's first uri, and a
 * folder whose uri list is null gets a placeholder and "(0)". A tap reports the folder through
 * callback.onAnimationFinished and a long press through callback.onAnimationStarted, both together
 * with the list size. setItems swaps in a new list and redraws all rows.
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

import models.ImageFolder;

public class SavedImageFolderAdapter extends RecyclerView.Adapter<SavedImageFolderAdapter.ViewHolder> {
    ArrayList<ImageFolder> items;
    Context context;
    AnimationCallback callback;
    int itemSize;

    public SavedImageFolderAdapter(ArrayList<ImageFolder> items, Context context, AnimationCallback callback) {
        this.items = items;
        this.callback = callback;
        this.context = context;
        // Cells are half the screen width, e.g. 1080 pixels gives 540-pixel squares.
        itemSize = MediaFileHelper.getInstance().getScreenSize(this.context)[0] / 2;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {
        // Only a null uri list takes this branch. An empty list goes to the else branch, where
        // get(0) throws and is caught, so Glide receives a null path and the count shows " (0)".
        if (items.get(i).getUris() == null) {
            Glide.with(context)
                    .load("")
                    .placeholder(R.drawable.folder_placeholder)
                    .fitCenter()
                    .into(holder.ivFolderThumb);
            try {
                // Upper-cases only the first character, e.g. "camera" becomes "Camera". An empty
                // or null name throws here; the exception is caught and the text view keeps
                // whatever it held before.
                holder.tvFolderName.setText(items.get(i).getName().substring(0, 1).toUpperCase() + items.get(i).getName().substring(1));
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.tvTotalCount.setText("(0)");
        } else {
            String path = null;
            try {
                // The folder's first uri is resolved to a file path for the thumbnail.
                path = MediaFileHelper.getInstance().getFilePath(context, (Uri) items.get(i).getUris().get(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Glide.with(context)
                    .load(path)
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.ic_loading)
                    .error(R.drawable.ic_loaderror)
                    .into(holder.ivFolderThumb);

            try {
                holder.tvFolderName.setText(items.get(i).getName().substring(0, 1).toUpperCase() + items.get(i).getName().substring(1));
                holder.tvTotalCount.setText(" (" + items.get(i).getUris().size() + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The position is stored as the view's tag and read back when the listener fires, so both
        // listeners find the folder through the clicked view.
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
                // Returning true consumes the long press, so the tap handler does not also run.
                callback.onAnimationStarted(items.get((Integer) v.getTag()), items.size());
                return true;
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_folder_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public void setItems(ArrayList<ImageFolder> items) {
        // The adapter keeps the caller's list reference, and notifyDataSetChanged rebinds every
        // visible row.
        this.items = items;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivFolderThumb) ImageView ivFolderThumb;
        @BindView(R.id.tvFolderName) TextView tvFolderName;
        @BindView(R.id.tvTotalCount) TextView tvTotalCount;
        @BindView(R.id.parent) RelativeLayout parent;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Both dimensions are set to itemSize once, when the holder is created, so each folder
            // cell is square.
            parent.getLayoutParams().width = itemSize;
            parent.getLayoutParams().height = itemSize;
        }
    }
}
