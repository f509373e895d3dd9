package com.solmezo.screen.databinding;

import android.view.View;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding class for the activity_start_page layout: each view with an id as a final
 * field. The layout declares no variables.
 */
public abstract class ActivityStartPageBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from the view with id loadingImage.
   */
  @NonNull
  public final ImageView loadingImage;

  protected ActivityStartPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView loadingImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingImage = loadingImage;
  }
}
