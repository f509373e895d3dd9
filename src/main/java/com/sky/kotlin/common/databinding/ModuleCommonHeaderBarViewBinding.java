/*
 * Gives typed access to a header bar layout holding an app bar, a collapsing toolbar layout, a
 * banner, a toolbar, a back image and a title text. The static inflate methods inflate that layout
 * through the data binding library, and the bind methods wrap a view that is already inflated.
 * Both paths end in a concrete subclass whose constructor fills the six final view fields. The
 * overloads without a component argument pass the library's default component and otherwise behave
 * like their deprecated counterparts.
 */
package com.sky.kotlin.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.sky.kotlin.common.R;
import com.sky.kotlin.common.ui.banner.MCommonBanner;

/**
 * Each view field is final and marked non-null, and all six are assigned in the constructor, so
 * callers read them without checks.
 */
public abstract class ModuleCommonHeaderBarViewBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout moduleCommonAppBar;

  @NonNull
  public final ImageView moduleCommonBackImg;

  @NonNull
  public final MCommonBanner moduleCommonHeaderBanner;

  @NonNull
  public final Toolbar moduleCommonToolbar;

  @NonNull
  public final CollapsingToolbarLayout moduleCommonToolbarLayout;

  @NonNull
  public final TextView moduleCommonToolbarTitle;

  /**
   * _localFieldCount is the number of observable fields the subclass watches; it goes straight to
   * the base class together with the root view.
   */
  protected ModuleCommonHeaderBarViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout moduleCommonAppBar, ImageView moduleCommonBackImg,
      MCommonBanner moduleCommonHeaderBanner, Toolbar moduleCommonToolbar,
      CollapsingToolbarLayout moduleCommonToolbarLayout, TextView moduleCommonToolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.moduleCommonAppBar = moduleCommonAppBar;
    this.moduleCommonBackImg = moduleCommonBackImg;
    this.moduleCommonHeaderBanner = moduleCommonHeaderBanner;
    this.moduleCommonToolbar = moduleCommonToolbar;
    this.moduleCommonToolbarLayout = moduleCommonToolbarLayout;
    this.moduleCommonToolbarTitle = moduleCommonToolbarTitle;
  }

  @NonNull
  public static ModuleCommonHeaderBarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the root only supplies layout parameters, and the caller must add
    // the returned binding's root view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ModuleCommonHeaderBarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ModuleCommonHeaderBarViewBinding>inflateInternal(inflater, R.layout.module_common_header_bar_view, root, attachToRoot, component);
  }

  @NonNull
  public static ModuleCommonHeaderBarViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ModuleCommonHeaderBarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated header gets no layout parameters from a container and is
    // not attached anywhere.
    return ViewDataBinding.<ModuleCommonHeaderBarViewBinding>inflateInternal(inflater, R.layout.module_common_header_bar_view, null, false, component);
  }

  public static ModuleCommonHeaderBarViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ModuleCommonHeaderBarViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind uses the layout id to build the matching subclass; the cast assumes the view
    // really comes from the header bar layout.
    return (ModuleCommonHeaderBarViewBinding)bind(component, view, R.layout.module_common_header_bar_view);
  }
}
