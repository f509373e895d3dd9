package com.solmezo.screen.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.sky.kotlin.common.databinding.ModuleCommonHeaderBarViewBinding;

/**
 * Data-binding class for the activity_web_view layout: the included header bar's binding and the
 * container the WebView is added to.
 */
public abstract class ActivityWebViewBinding extends ViewDataBinding {
  @NonNull
  public final ModuleCommonHeaderBarViewBinding headerView;

  @NonNull
  public final LinearLayout webViewLayout;

  protected ActivityWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ModuleCommonHeaderBarViewBinding headerView, LinearLayout webViewLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerView = headerView;
    // Registers the header binding as contained in this one, so the two rebind together.
    setContainedBinding(this.headerView);
    this.webViewLayout = webViewLayout;
  }
}
