/*
 * Shows a list of videos as pager items, each with a Glide-loaded thumbnail, and reports taps back
 * through an AnimationCallback. The caller's list is held by reference, so getItemCount, bind and
 * the click handler all read the same list. RecyclerView calls onCreateViewHolder to inflate an
 * item and bind its views, then onBindViewHolder to fill it for a given position.
 */
package com.evtezo.evnemex.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import models.MediaItem;

public class ViewPagerVideoAdapter extends RecyclerView.Adapter<ViewPagerVideoAdapter.ViewHolder> {
  Context context;
  /**
   * Each bind overwrites this, so it always points at the holder bound most recently.
   */
  ViewHolder lastBoundHolder;
  /**
   * Overwritten on every inflation, so it holds only the newest holder.
   */
  ViewHolder createdHolder;
  int itemWidth, screenWidth;
  ArrayList<MediaItem> videoList;
  AnimationCallback clickListener;

  public ViewPagerVideoAdapter(ArrayList<MediaItem> videoList, Context context,
      AnimationCallback clickListener) {
    this.videoList = videoList;
    this.clickListener = clickListener;
    this.context = context;
    screenWidth = MediaFileHelper.getInstance().getScreenSize(this.context)[0];
    // Integer division of the first screen-size value, e.g. a 1080 px width gives 360 and 1081
    // also gives 360.
    itemWidth = screenWidth / 3;
  }

  @Override
  public int getItemCount() {
    // A null list is treated as empty, so the pager shows no items instead of throwing.
    return videoList != null ? videoList.size() : 0;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, final int position) {
    lastBoundHolder = holder;
    // The item's URI is resolved to a file path, and Glide loads the thumbnail from that path.
    String dPath = MediaFileHelper.getInstance().getFilePath(context, videoList.get(position).getUri());
    // The image is decoded at 200x200, shows a loading drawable until it is ready and an error
    // drawable if the load fails.
    RequestBuilder<Drawable> requestBuilder = Glide.with(context)
        .load(dPath)
        .apply(new RequestOptions().override(200, 200))
        .placeholder(R.drawable.ic_loading)
        .error(R.drawable.ic_loaderror);
    requestBuilder.into(holder.ivVideoThumb);

    // The tag records the position this view was last bound to; a recycled view has it replaced on
    // the next bind.
    holder.parent.setTag(position);
    holder.parent.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Uses the position captured at bind time, and passes the current list size along with the
        // item's URI.
        clickListener.onAnimationFinished(videoList.get(position).getUri(), videoList.size());
      }
    });
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.view_pager_video_item, parent, false);
    createdHolder = new ViewHolder(view);
    return createdHolder;
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.parent)
    RelativeLayout parent;
    @BindView(R.id.rLayoutVideoView)
    RelativeLayout rLayoutVideoView;
    @BindView(R.id.ivVideoPlayPause)
    ImageView ivVideoPlayPause;
    @BindView(R.id.ivVideoThumb)
    ImageView ivVideoThumb;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
