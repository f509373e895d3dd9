package com.solmezo.screen.databinding;

import android.view.View;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding class for the activity_privacy_auth layout: each view with an id as a final
 * field. The layout declares no variables.
 */
public abstract class ActivityPrivacyAuthBinding extends ViewDataBinding {
  /**
   * Each field is set once in the constructor from the view with the matching id.
   */
  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final TextView privacyAgreementBtn;

  @NonNull
  public final TextView sureBtn;

  @NonNull
  public final TextView userAgreementBtn;

  /**
   * _localFieldCount is the number of observed fields; the Impl passes 0, as nothing is observed.
   */
  protected ActivityPrivacyAuthBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView checkbox,
      TextView privacyAgreementBtn,
      TextView sureBtn,
      TextView userAgreementBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.privacyAgreementBtn = privacyAgreementBtn;
    this.sureBtn = sureBtn;
    this.userAgreementBtn = userAgreementBtn;
  }
}
