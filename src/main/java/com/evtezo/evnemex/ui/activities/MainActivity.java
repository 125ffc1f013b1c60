/*
 * Hosts the app's navigation graph under a bottom bar of three tabs: image folders, video folders
 * and settings. Tab clicks repaint the tab icons and text and navigate to the matching destination
 * unless it is already on screen. Back presses go to whichever known fragment is visible first, so
 * each screen handles its own back step. onCreate also sets up the banner ad and, until a
 * preference is set, a bubble tour over the three tabs.
 */
package com.evtezo.evnemex.ui.activities;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtezo.evnemex.R;
import com.evtezo.evnemex.ui.fragments.EncryptedImageFragment;
import com.evtezo.evnemex.ui.fragments.EncryptedVideoFragment;
import com.evtezo.evnemex.ui.fragments.ImageFolderListFragment;
import com.evtezo.evnemex.ui.fragments.SettingFragment;
import com.evtezo.evnemex.ui.fragments.SingleImageFragment;
import com.evtezo.evnemex.ui.fragments.VideoFolderListFragment;
import com.evtezo.evnemex.utils.EvneMex;
import com.evtezo.evnemex.utils.AppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import com.elconfidencial.bubbleshowcase.BubbleShowCase;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseBuilder;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseListener;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseSequence;

public class MainActivity extends AppCompatActivity {
  @BindView(R.id.rLBottom)
  LinearLayout rLBottom;
  /**
   * Found in onCreate; every navigation method reads its first child fragment as the destination
   * currently shown.
   */
  private NavHostFragment navHostFragment;
  private BubbleShowCaseBuilder videoShowcase;
  private BubbleShowCaseBuilder settingShowcase;
  private BubbleShowCaseBuilder imageShowcase;
  AdView adView;

  @BindView(R.id.llayoutImagesFoldersList) LinearLayout llayoutImagesFoldersList;
  @BindView(R.id.llayoutVideoFoldersList) LinearLayout llayoutVideoFoldersList;
  @BindView(R.id.llayoutSetting) LinearLayout llayoutSetting;
  @BindView(R.id.tvImage) TextView tvImage;
  @BindView(R.id.tvVideo) TextView tvVideo;
  @BindView(R.id.tvSetting) TextView tvSetting;
  @BindView(R.id.ivPhotos) ImageView ivPhotos;
  @BindView(R.id.ivVideos) ImageView ivVideos;
  @BindView(R.id.ivSetting) ImageView ivSetting;

  /**
   * Restores the look of the image tab as selected: highlight on images, black on video and
   * settings.
   */
  private void resetNavIcons() {
    ivPhotos.setImageResource(R.mipmap.ic_image1);
    tvImage.setTextColor(ContextCompat.getColor(this, R.color.app_toggle_color));
    ivVideos.setImageResource(R.mipmap.ic_addvideo);
    tvVideo.setTextColor(ContextCompat.getColor(this, R.color.black));
    ivSetting.setImageResource(R.mipmap.ic_setting);
    tvSetting.setTextColor(ContextCompat.getColor(this, R.color.black));
  }

  public void returnToImageFolders() {
    // Assumes the nav host already holds at least one child fragment, as get(0) throws on an empty
    // list.
    Fragment primaryNavigationFragment = navHostFragment.getChildFragmentManager().getFragments().get(0);
    if ((primaryNavigationFragment instanceof VideoFolderListFragment && primaryNavigationFragment.isVisible())
        || (primaryNavigationFragment instanceof SettingFragment && primaryNavigationFragment.isVisible())) {
      // Pops back to the image folder list and keeps it (inclusive is false), so it becomes the
      // visible destination.
      navHostFragment.getNavController().popBackStack(R.id.imageFolderListFragment, false);
      resetNavIcons();
    }
  }

  public void hideBottomBar() {
    rLBottom.setVisibility(View.GONE);
  }

  public void showBottomBar() {
    rLBottom.setVisibility(View.VISIBLE);
  }

  public void setAdVisible(boolean visible) {
    // The ad shows only when ads are allowed, the caller asks for it and the user is not ad-free;
    // otherwise it is hidden.
    if (AppUtils.isAdAllowed(this) && visible && !AppUtils.isAdFree(this)) {
      adView.setVisibility(View.VISIBLE);
    } else {
      adView.setVisibility(View.GONE);
    }
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wrapping the base context lets ViewPump intercept view inflation for this activity.
    super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
  }

  @Override
  public void onBackPressed() {
    // Only a visible fragment of a known type takes the back press; anything else falls through to
    // the default behaviour.
    Fragment primaryNavigationFragment = navHostFragment.getChildFragmentManager().getFragments().get(0);
    if (primaryNavigationFragment instanceof ImageFolderListFragment && primaryNavigationFragment.isVisible()) {
      ((ImageFolderListFragment)primaryNavigationFragment).onBackPressedAction();
    } else if (primaryNavigationFragment instanceof VideoFolderListFragment && primaryNavigationFragment.isVisible()) {
      ((VideoFolderListFragment)primaryNavigationFragment).goBack();
    } else if (primaryNavigationFragment instanceof SingleImageFragment && primaryNavigationFragment.isVisible()) {
      ((SingleImageFragment)primaryNavigationFragment).goBack();
    } else if (primaryNavigationFragment instanceof EncryptedImageFragment && primaryNavigationFragment.isVisible()) {
      ((EncryptedImageFragment) primaryNavigationFragment).handleBackPress();
    } else if (primaryNavigationFragment instanceof EncryptedVideoFragment && primaryNavigationFragment.isVisible()) {
      ((EncryptedVideoFragment) primaryNavigationFragment).handleBackPressed();
    } else if (primaryNavigationFragment instanceof SettingFragment && primaryNavigationFragment.isVisible()) {
      ((SettingFragment)primaryNavigationFragment).goBack();
    } else {
      // Default handling, for example finishing the activity when no known screen is visible.
      super.onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    ButterKnife.bind(this);
    // The font file is read from assets at each creation and applied to the three tab labels.
    Typeface custom_font = Typeface.createFromAsset(getAssets(), "futura_bkbt.ttf");
    tvSetting.setTypeface(custom_font);
    tvImage.setTypeface(custom_font);
    tvVideo.setTypeface(custom_font);

    adView = findViewById(R.id.adView);

    navHostFragment =
        (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);

    boolean adVisible;
    // The ad is requested only for users who are not ad-free; setAdVisible then also checks
    // whether ads are allowed at all.
    if (!AppUtils.isAdFree(this)) {
      AdRequest adRequest = new AdRequest.Builder()
          .build();
      adView.loadAd(adRequest);
      adVisible = true;
    } else {
      adVisible = false;
    }

    setAdVisible(adVisible);

    // The tour is built and shown on every start until the preference holds the string "true".
    if (!EvneMex.getPreference("is_showcase_visible").equals("true")) {
      imageShowcase = new BubbleShowCaseBuilder(this).backgroundColor(ContextCompat.getColor(this,R.color.app_bg_color)).textColor(ContextCompat.getColor(this,R.color.app_gray_color))
          .titleTextSize(20).descriptionTextSize(16).closeActionImageResourceId(R.drawable.ic_cancel1).description(getResources().getString(R.string.hide_images))
          .targetView(llayoutImagesFoldersList);

      videoShowcase = new BubbleShowCaseBuilder(this).backgroundColor(ContextCompat.getColor(this,R.color.app_bg_color)).textColor(ContextCompat.getColor(this,R.color.app_gray_color))
          .titleTextSize(20).descriptionTextSize(16).closeActionImageResourceId(R.drawable.ic_cancel1).description(getResources().getString(R.string.hide_videos))
          .targetView(llayoutVideoFoldersList);

      settingShowcase = new BubbleShowCaseBuilder(this).backgroundColor(ContextCompat.getColor(this,R.color.app_bg_color)).textColor(ContextCompat.getColor(this,R.color.app_gray_color))
          .titleTextSize(20).descriptionTextSize(16).closeActionImageResourceId(R.drawable.ic_cancel1).description(getResources().getString(R.string.app_setting))
          .targetView(llayoutSetting).arrowPosition(BubbleShowCase.ArrowPosition.BOTTOM).listener(new BubbleShowCaseListener() {
            @Override public void onBackgroundDimClick(BubbleShowCase showcaseView) {
              EvneMex.setPreference("is_showcase_visible", "true");
            }

            @Override public void onBubbleClick(BubbleShowCase showcaseView) {
              EvneMex.setPreference("is_showcase_visible", "true");
            }

            @Override public void onCloseActionImageClick(BubbleShowCase showcaseView) {
              EvneMex.setPreference("is_showcase_visible", "true");
            }

            @Override public void onTargetClick(BubbleShowCase showcaseView) {
              EvneMex.setPreference("is_showcase_visible", "true");
            }
          });

      BubbleShowCaseSequence mViewShowcaseSequence = new BubbleShowCaseSequence();
      // Bubbles appear in the order images, videos, settings.
      mViewShowcaseSequence.addShowCase(imageShowcase).addShowCase(videoShowcase).addShowCase(settingShowcase).show();
    }
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    // Asks for a collection and runs pending finalizers when the system reports low memory.
    System.gc();
    Runtime.getRuntime().runFinalization();
    System.runFinalization();
  }

  @Override
  public void onTrimMemory(int level) {
    super.onTrimMemory(level);
    // The same cleanup runs only for the moderate and running-low trim levels; other levels only
    // reach the superclass.
    if (level == TRIM_MEMORY_RUNNING_LOW || level == TRIM_MEMORY_MODERATE) {
      System.gc();
      Runtime.getRuntime().runFinalization();
      System.runFinalization();
    }
  }

  /**
   * All three bottom-bar tabs share this handler, which branches on the clicked view's id.
   */
  @OnClick({R.id.llayoutImagesFoldersList, R.id.llayoutVideoFoldersList, R.id.llayoutSetting})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.llayoutImagesFoldersList:
        // The tab look is changed before the visibility check, so tapping the current tab still
        // repaints it.
        ivPhotos.setImageResource(R.mipmap.ic_image1);
        tvImage.setTextColor(ContextCompat.getColor(this, R.color.app_toggle_color));
        ivVideos.setImageResource(R.mipmap.ic_addvideo);
        tvVideo.setTextColor(ContextCompat.getColor(this, R.color.black));
        ivSetting.setImageResource(R.mipmap.ic_setting);
        tvSetting.setTextColor(ContextCompat.getColor(this, R.color.black));
        // Skip navigation when this destination is already shown
        Fragment primaryNav = navHostFragment.getChildFragmentManager().getFragments().get(0);
        // Returns early so the same destination is not pushed onto the back stack again.
        if (primaryNav instanceof ImageFolderListFragment && primaryNav.isVisible())
          return;
        // navigate adds the destination on top of the current back stack.
        navHostFragment.getNavController().navigate(R.id.imageFolderListFragment);
        break;
      case R.id.llayoutVideoFoldersList:
        // Video tab highlighted, image and settings shown in black.
        ivPhotos.setImageResource(R.mipmap.ic_image);
        tvImage.setTextColor(ContextCompat.getColor(this, R.color.black));
        ivVideos.setImageResource(R.mipmap.ic_addvideo1);
        tvVideo.setTextColor(ContextCompat.getColor(this, R.color.app_toggle_color));
        ivSetting.setImageResource(R.mipmap.ic_setting);
        tvSetting.setTextColor(ContextCompat.getColor(this, R.color.black));
        // Skip navigation when this destination is already shown
        primaryNav = navHostFragment.getChildFragmentManager().getFragments().get(0);
        if (primaryNav instanceof VideoFolderListFragment && primaryNav.isVisible())
          return;

        navHostFragment.getNavController().navigate(R.id.videoFolderListFragment);
        break;
      case R.id.llayoutSetting:
        // Settings tab highlighted, image and video shown in black.
        ivPhotos.setImageResource(R.mipmap.ic_image);
        tvImage.setTextColor(ContextCompat.getColor(this, R.color.black));
        ivVideos.setImageResource(R.mipmap.ic_addvideo);
        tvVideo.setTextColor(ContextCompat.getColor(this, R.color.black));
        ivSetting.setImageResource(R.mipmap.ic_setting1);
        tvSetting.setTextColor(ContextCompat.getColor(this, R.color.app_toggle_color));
        // Skip navigation when this destination is already shown
        primaryNav = navHostFragment.getChildFragmentManager().getFragments().get(0);
        if (primaryNav instanceof SettingFragment && primaryNav.isVisible())
          return;

        navHostFragment.getNavController().navigate(R.id.settingFragment);
        break;
    }
  }
}
