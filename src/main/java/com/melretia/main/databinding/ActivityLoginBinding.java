package com.melretia.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base type for the activity_login layout, which binds no views of its own.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {

  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
