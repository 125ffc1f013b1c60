/*
 * Connects SettingFragment's layout to the fragment for ButterKnife. The constructor looks up each
 * required view by id and stores it in the matching fragment field. For clickable views it also
 * attaches a listener that forwards to onViewClicked, and unbind reverses all of this. The eight
 * clickable views are also kept in private fields so that unbind can detach their listeners after
 * the fragment's fields are cleared. tvGoPremium is bound without a listener.
 */
package com.evtezo.evnemex.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtezo.evnemex.R;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind call is detected.
   */
  private SettingFragment target;

  private View changePasswordView;

  private View moreAppsView;

  private View shareAppView;

  private View rateAppView;

  private View goPremiumView;

  private View privacyPolicyView;

  private View helpFeedbackView;

  private View backView;

  /**
   * ButterKnife.bind finds this class by appending _ViewBinding to the fragment's class name, then
   * calls this constructor with the inflated root as source.
   */
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent from source, and the
    // description names the field and method that needed the view. castView fails in the same way
    // if the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.llayoutChangePassword, "field 'llayoutChangePassword' and method 'onViewClicked'");
    target.llayoutChangePassword = Utils.castView(view, R.id.llayoutChangePassword, "field 'llayoutChangePassword'", LinearLayout.class);
    // The view is kept here so unbind can remove its listener even though
    // target.llayoutChangePassword is cleared first.
    changePasswordView = view;
    // DebouncingOnClickListener drops a click that arrives while another bound click is still
    // being handled, so a fast double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The tapped view is passed on unchanged, so the getId switch in onViewClicked selects the
        // action.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llayoutMoreApps, "field 'llayoutMoreApps' and method 'onViewClicked'");
    target.llayoutMoreApps = Utils.castView(view, R.id.llayoutMoreApps, "field 'llayoutMoreApps'", LinearLayout.class);
    moreAppsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llayoutShareApp, "field 'llayoutShareApp' and method 'onViewClicked'");
    target.llayoutShareApp = Utils.castView(view, R.id.llayoutShareApp, "field 'llayoutShareApp'", LinearLayout.class);
    shareAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llayoutRateApp, "field 'llayoutRateApp' and method 'onViewClicked'");
    target.llayoutRateApp = Utils.castView(view, R.id.llayoutRateApp, "field 'llayoutRateApp'", LinearLayout.class);
    rateAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llayoutGoPremium, "field 'llayoutGoPremium' and method 'onViewClicked'");
    target.llayoutGoPremium = Utils.castView(view, R.id.llayoutGoPremium, "field 'llayoutGoPremium'", LinearLayout.class);
    goPremiumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llayoutPrivacyPolicy, "field 'llayoutPrivacyPolicy' and method 'onViewClicked'");
    target.llayoutPrivacyPolicy = Utils.castView(view, R.id.llayoutPrivacyPolicy, "field 'llayoutPrivacyPolicy'", LinearLayout.class);
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llayoutHelpFeedback, "field 'llayoutHelpFeedback' and method 'onViewClicked'");
    target.llayoutHelpFeedback = Utils.castView(view, R.id.llayoutHelpFeedback, "field 'llayoutHelpFeedback'", LinearLayout.class);
    helpFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // This view is only a label, so it gets no listener, and findRequiredViewAsType does the
    // lookup and the type check in one call.
    target.tvGoPremium = Utils.findRequiredViewAsType(source, R.id.tvGoPremium, "field 'tvGoPremium'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingFragment target = this.target;
    // A repeated unbind fails fast here instead of reaching the fields that were already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the fragment from holding on to views after its view hierarchy
    // is gone.
    target.llayoutChangePassword = null;
    target.llayoutMoreApps = null;
    target.llayoutShareApp = null;
    target.llayoutRateApp = null;
    target.llayoutGoPremium = null;
    target.llayoutPrivacyPolicy = null;
    target.llayoutHelpFeedback = null;
    target.ivBack = null;
    target.tvGoPremium = null;

    // Each anonymous listener captured target, so removing the listeners drops the references that
    // lead from the views back to the fragment.
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
    moreAppsView.setOnClickListener(null);
    moreAppsView = null;
    shareAppView.setOnClickListener(null);
    shareAppView = null;
    rateAppView.setOnClickListener(null);
    rateAppView = null;
    goPremiumView.setOnClickListener(null);
    goPremiumView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    helpFeedbackView.setOnClickListener(null);
    helpFeedbackView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
