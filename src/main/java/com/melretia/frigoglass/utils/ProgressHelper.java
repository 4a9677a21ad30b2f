/*
 * Shows a title-less dialog with a single line of text while work runs. showProgress posts to the
 * UI thread, shows the dialog if it is hidden and then sets the text; dismissProgress hides it
 * again. The view binding exists only after the first show makes Android call onCreate, which is
 * why showProgress calls show before it sets the text. The context must be a BaseActivity, because
 * every hop to the UI thread casts it.
 */
package com.melretia.frigoglass.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.melretia.frigoglass.R;
import com.melretia.frigoglass.base.BaseActivity;
import com.melretia.main.databinding.CustomProgressBinding;
import com.zendeto.androidlelibrary.localization.Language;

public class ProgressHelper extends Dialog {

  private static final String TAG = "ProgressHelper";
  private final Context context;
  private CustomProgressBinding binding;
  private final Language language;

  @Override
  protected void onStart() {
    super.onStart();
    Log.d(TAG, "onStart: ProgressHelper");
  }
  public ProgressHelper(@NonNull Context context) {
    super(context);
    this.context = context;
    language = Language.getInstance();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.custom_progress, null, false);
    setContentView(binding.getRoot());
    // Neither the back button nor a tap outside can close it; only dismissProgress does.
    setCancelable(false);
    setCanceledOnTouchOutside(false);
  }

  //Shows the progress dialog
  public void showProgress(final String progressText) {
    try {
      ((BaseActivity)context).runOnUiThread(() -> {
        if (!isShowing()) {
          show();
        }
        setProgressText(progressText);
      });
    } catch (Exception e) {
      MyBugfender.Log.e(TAG, e);
    }
  }

  //Sets the text message
  private void setProgressText(String progressText) {
    ((BaseActivity)context).runOnUiThread(() -> {
      // Null or empty text falls back to the localized PleaseWait entry, with Please Wait as the
      // default.
      if (TextUtils.isEmpty(progressText))
        binding.progressText.setText(language.get("PleaseWait", "Please Wait"));
      else
        binding.progressText.setText(progressText);
    });
  }

  //Dismiss the progress dialog
  public void dismissProgress() {
    ((BaseActivity)context).runOnUiThread(() -> {
      // Checked on the UI thread, so a repeated call does nothing once the dialog is gone.
      if (isShowing()) {
        dismiss();
      }
    });
  }
}
