/*
 * Screen where a user asks the server to recover a password by username. Pressing submit runs a
 * doze check, a network check and an empty-username check, then hands the name to
 * callForgotPassword. That method runs getForgotPasswordRequest on an IO thread through an RxJava
 * Single and delivers the result on the main thread. parseForgotPasswordResponse then reads the
 * JSON reply and shows its message. The subscription is kept in one field so the callbacks and
 * onDestroy can dispose it, and the progress dialog opens on subscribe and closes on every
 * outcome.
 */
package com.melretia.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.melretia.frigoglass.base.BaseActivity;
import com.melretia.frigoglass.utils.FGUtils;
import com.melretia.frigoglass.utils.ProgressHelper;
import com.melretia.main.databinding.ActivityForgotPasswordBinding;
import com.melretia.network.FGApiCallbackImpl;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.model.HttpModel;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class ForgotPassword extends BaseActivity {
    private static final String TAG = ForgotPassword.class.getName();
    /**
     * Intent extra key for an int server index; when it is absent, serverIndex stays 0.
     */
    public static final String EXTRA_SERVER_INDEX = "extra_Server_Index";
    private ProgressHelper progressHelper = null;
    private Language language = null;
    /**
     * Passed to Config.getBaseURL in getForgotPasswordRequest to choose which base URL the request
     * goes to.
     */
    private int serverIndex = 0;
    /**
     * Holds the latest request's subscription, which each new submit overwrites.
     */
    private Disposable forgotPasswordDisposable = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityForgotPasswordBinding fBinding =
                DataBindingUtil.setContentView(this, R.layout.activity_forgot_password);
        language = Language.getInstance();
        // Both the intent and its extras are checked, since getExtras returns null when the
        // activity is started without extras.
        if (getIntent() != null && getIntent().getExtras() != null) {
            serverIndex = getIntent().getExtras().getInt(EXTRA_SERVER_INDEX, 0);
        }
        setLogoInActionBar(fBinding.toolBarLayout.toolbar);
        fBinding.toolBarLayout.title.setText(getString(R.string.application_name));
        // A failure building the subtitle is caught so the rest of the screen setup still runs.
        try {
            fBinding.toolBarLayout.subTitle.setText(FGUtils
                    .getTitle(this, "Forgot Password"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressHelper = new ProgressHelper(this);

        fBinding.txtInputUserName.setHint(language.get("UserNameHint", "Username"));
        fBinding.btnSubmit.setText(language.get("SUBMIT", "Submit"));

        // Checks run in a fixed order: doze (a false result returns silently), network (shows an
        // alert), then empty username (shows an alert). Only when all pass is the request sent.
        fBinding.btnSubmit.setOnClickListener(v -> {
            try {
                Utils.hideSoftKeyboard(fBinding.btnSubmit);
                if (!Common.isDozeWhiteListing(ForgotPassword.this)) {
                    return;
                }
                if (!Utils.isNetworkAvailable(getApplicationContext())) {/*Check network for service call*/
                    Common.showAlertDialog(ForgotPassword.this,
                            language.get("CheckInternet", "Please check your internet connection and try again."), null, false);
                } else {
                    // If getText returns null, requireNonNull throws, the outer catch prints it,
                    // and the click does nothing more.
                    String userName = Objects.requireNonNull(fBinding.txtUserName.getText()).toString();
                    // Only an empty string is rejected; a name of spaces such as " " is still
                    // sent.
                    if (TextUtils.isEmpty(userName)) {
                        Common.showAlertDialog(ForgotPassword.this, language.get("EnterUserNameOREmail", "Please enter username."), null, false);
                    } else {
                        /** call Forgot Password web API **/
                        callForgotPassword(userName);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Also called once at creation, with its result ignored.
        Common.isDozeWhiteListing(ForgotPassword.this);
    }

    /**
     * To call forgot password Reactive
     *
     * @param username User name
     */
    private void callForgotPassword(final String username) {
        // Network is checked again here; if it is unavailable, the method returns with no dialog
        // and no message.
        if (Utils.isNetworkAvailable(this)) {
            // fromCallable defers the blocking HTTP call until subscription. subscribeOn(io) runs
            // it off the main thread, and observeOn(mainThread) lets the callbacks touch dialogs
            // and toasts.
            Single.fromCallable(() -> getForgotPasswordRequest(username))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<HttpModel>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Runs before the request starts, so the progress dialog is already up
                            // while the IO work is in flight.
                            forgotPasswordDisposable = d;
                            showDialog();
                        }

                        @Override
                        public void onSuccess(HttpModel httpModel) {
                            // The dialog is closed inside parseForgotPasswordResponse, not here.
                            disposeForgotPasswordDisposable();
                            parseForgotPasswordResponse(httpModel);

                        }

                        @Override
                        public void onError(Throwable e) {
                            disposeForgotPasswordDisposable();
                            // On failure the dialog is closed and the error is only logged, with
                            // nothing shown to the user.
                            closeDialog();
                            Log.e(TAG, "onError: " + e.getMessage());
                        }
                    });
        }
    }

    /**
     * Build and send the forgot password request
     *
     * @param username User name
     * @return Return HttpModel class value
     */
    private HttpModel getForgotPasswordRequest(final String username) {
        // Form fields sent to the server: a fixed action name and the username as typed.
        Map<String, String> map = new HashMap<>();
        map.put("action", "recoverpassword");
        map.put("Username", username);
        String baseURL = Config.getBaseURL(getApplicationContext(), this.serverIndex);
        return (new FGApiCallbackImpl(baseURL, getApplicationContext())).callForgotPassword(baseURL, map);
    }

    /**
     * To parse forgot password call
     *
     * @param httpModel Response httpModel
     */
    private void parseForgotPasswordResponse(final HttpModel httpModel) {
        // Closed first so that every path below (alert, toast or exception) leaves no progress
        // dialog on screen.
        closeDialog();
        try {
            if (httpModel != null) {
                // A reply that is not a JSON object throws JSONException and ends in the
                // connectivity toast.
                JSONObject obj = new JSONObject(httpModel.getResponse());
                String info = null;
                if (obj.has("info")) {
                    info = obj.getString("info");
                }
                // getBoolean throws if "success" is missing. For example, {"info":"x"} shows the
                // toast instead of "x".
                final boolean success = obj.getBoolean("success");
                // Both branches show info and differ only in the last alert argument, true or
                // false. When info is absent or empty, nothing is shown.
                if (success) {
                    if (!TextUtils.isEmpty(info)) {
                        Common.showAlertDialog(ForgotPassword.this, info, null, true);
                    }
                } else {
                    if (!TextUtils.isEmpty(info)) {
                        Common.showAlertDialog(ForgotPassword.this, info, null, false);
                    }
                }
            } else {
                // A null model from the API call is treated as a failure to reach the server.
                Toast.makeText(getApplicationContext(), language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {

            e.printStackTrace();
            Toast.makeText(getApplicationContext(), language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onDestroy() {
        // Disposing here stops a pending request from delivering callbacks to a destroyed
        // activity.
        disposeForgotPasswordDisposable();
        super.onDestroy();
    }

    private void disposeForgotPasswordDisposable() {
        // The null check covers a destroy with no submit made, and isDisposed skips a second
        // dispose after a callback already ran.
        if (forgotPasswordDisposable != null && !forgotPasswordDisposable.isDisposed()) {
            forgotPasswordDisposable.dispose();
        }
    }

    private void showDialog() {
        try {
            if (progressHelper != null) {
                progressHelper.showProgress(language.get("PleaseWait", "Please Wait"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeDialog() {
        try {
            // The isShowing check makes a repeated call do nothing.
            if (progressHelper != null && progressHelper.isShowing()) {
                progressHelper.dismissProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
