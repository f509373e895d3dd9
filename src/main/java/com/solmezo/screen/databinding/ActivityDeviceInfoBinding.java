package com.solmezo.screen.databinding;

import android.view.View;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding class for the activity_device_info layout: each view with an id as a final
 * field. The layout declares no variables.
 */
public abstract class ActivityDeviceInfoBinding extends ViewDataBinding {
  /**
   * Each field is set once in the constructor from the view with the matching id.
   */
  @NonNull
  public final TextView closeBtn;

  @NonNull
  public final TextView currentAppVersion;

  @NonNull
  public final RecyclerView deviceInfoList;

  /**
   * _localFieldCount is the number of observed fields; the Impl passes 0, as nothing is observed.
   */
  protected ActivityDeviceInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView closeBtn,
      TextView currentAppVersion,
      RecyclerView deviceInfoList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeBtn = closeBtn;
    this.currentAppVersion = currentAppVersion;
    this.deviceInfoList = deviceInfoList;
  }
}
