/*
 * Posts a user's bdToken, user name and cooler serial to the cooler info endpoint and turns the
 * JSON reply into a CoolerModel. executeFromThreadPool starts the task, doInBackground runs the
 * blocking request and then the parse, and onPostExecute picks the success or failure callback.
 * The parse step stores statusCode and exception in fields that onPostExecute reads later. This
 * works because AsyncTask hands results from the worker thread to the main thread in order.
 */
package com.zendeto.androidlelibrary.sdk.webservice;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.google.gson.Gson;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.connectivity.HttpTaskSynchronized;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.sdk.SmartServerAPI;
import com.zendeto.androidlelibrary.sdk.callback.WSCoolerCallback;
import com.zendeto.androidlelibrary.sdk.model.CoolerModel;
import com.zendeto.androidlelibrary.sdk.utils.CallbackUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Looks up a cooler's association on a pool thread and reports the result through WSCoolerCallback
 * on the main thread. The semaphore is released whether or not a callback is set.
 */
public final class WSCheckCoolerAssociation extends
		AsyncTask<Object, Object, CoolerModel> {

	private static final String TAG = WSCheckCoolerAssociation.class
			.getName();
	private Semaphore semaphore = null;
	private Context context = null;
	private String UserName = null;
	private String coolerSerial = null;
	private WSCoolerCallback wsCoolerCallback = null;
	private Language language = null;
	/**
	 * Both are set only by setCoolerAssociationResponse. They stay null and 0 when the login check
	 * fails first.
	 */
	private Exception exception = null;
	private int statusCode = 0;

	public WSCheckCoolerAssociation(Semaphore _semaphore, Context _context,
									String _UserName, String _coolerSerial
			, WSCoolerCallback _wsCoolerCallback) {
		semaphore = _semaphore;
		context = _context;
		this.UserName = _UserName;
		this.coolerSerial = _coolerSerial;
		wsCoolerCallback = _wsCoolerCallback;
		language = Language.getInstance();
	}

	/**
	 * From API 11 the task runs on the shared pool executor, so it can run alongside other tasks
	 * instead of waiting on the serial default. Params are passed on, but doInBackground ignores
	 * them.
	 */
	public void executeFromThreadPool(Object... params) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			execute(params);
		}
	}

	@Override
	protected CoolerModel doInBackground(Object... objects) {
		return setCoolerAssociationResponse(getCoolerAssociationResponse());
	}

	/**
	 * With a null callback only the semaphore is released.
	 */
	@Override
	protected void onPostExecute(CoolerModel coolerModel) {
		super.onPostExecute(coolerModel);
		if(wsCoolerCallback != null) {
			if(coolerModel != null) {
				if(coolerModel.isSuccess()) {
					if(semaphore != null) {
						semaphore.release();
					}
					wsCoolerCallback.onSuccess(coolerModel);
				} else {
					// An exception message takes precedence over the message parsed from the
					// reply.
					String message = exception == null ? coolerModel.getMessage() : exception.getMessage();
					CallbackUtils.onCallbackFailure(semaphore, wsCoolerCallback, message, statusCode, exception);
				}
			} else {
				String message = exception == null ? "" : exception.getMessage();
				CallbackUtils.onCallbackFailure(semaphore, wsCoolerCallback, message, statusCode, exception);
			}
		} else if(semaphore != null) {
			semaphore.release();
		}
	}

	private boolean isLogin() {
		if (context != null) {
			return SmartServerAPI.isInitAvailable(context, UserName);
		} else {
			return false;
		}
	}

	/**
	 * Checks context, user name and serial in that order. For the first one that is missing it
	 * returns an HttpModel carrying a localized exception, without contacting the server.
	 * Otherwise the call blocks this worker thread.
	 */
	private synchronized HttpModel getCoolerAssociationResponse() {
		HttpModel httpModel = new HttpModel();
		if (context != null) {
			if (!TextUtils.isEmpty(UserName)) {
				if (!TextUtils.isEmpty(coolerSerial)) {
					HttpTaskSynchronized httpTaskSynchronized = new HttpTaskSynchronized(null);
					// The stored timeout is multiplied by 1000 in long arithmetic before the int
					// cast, e.g. 30 gives 30000.
					httpTaskSynchronized.setConnectionTimeout((int) (1000L * SPreferences.getServerConnectionTimeout(context)));
					List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
					urlParameters.add(new BasicNameValuePair(RQ_KEY.BDTOKEN, SPreferences.getBdToken(context)));
					urlParameters.add(new BasicNameValuePair(RQ_KEY.USERNAME, UserName));
					urlParameters.add(new BasicNameValuePair(RQ_KEY.COOLERID, coolerSerial));
					httpModel = httpTaskSynchronized.doInBackground(Config.getBaseURL(context,
							SPreferences.getPrefix_Index(context)) + getURL(), urlParameters, "");
				} else {
					httpModel.setException(new Exception(language.get("BlankDeviceMACAddressNotAllow",
							"Blank Device MACAddress Value Not Allow.")));
				}
			} else {
				httpModel.setException(new Exception(language.get("BlankUserNameNotAllow",
						"Blank UserName Value Not Allow.")));
			}
		} else {
			httpModel.setException(new Exception(language.get("ContextNullNotAllow",
					"Context Null Value Not Allow.")));
		}
		return httpModel;
	}

	/**
	 * Starts from a result whose message reports a response issue. It returns early with an
	 * access-required message when no init is stored for the user; this login check runs after the
	 * request has already returned.
	 */
	private synchronized CoolerModel setCoolerAssociationResponse(HttpModel httpModel){
		CoolerModel result = new CoolerModel();
		result.setMessage(language.get("APIResponseIssue", "API Response have issue"));
		if(!isLogin()) {
			result.setMessage(language.get("APIAccessRequired", "API access required"));
			return result;
		}
		try {
			if (httpModel != null && context != null) {
				statusCode = httpModel.getStatusCode();
				exception = httpModel.getException();
				if(exception != null) {
					// An exception with an empty message is replaced by one carrying the response
					// body, e.g. a body of "Bad Request" becomes the message passed to onFailure.
					if(TextUtils.isEmpty(exception.getMessage())) {
						exception = new Exception(httpModel.getResponse());
					}
					result.setMessage(exception.getMessage());
				}
				if(httpModel.getStatusCode() == 401) {
					clearInit();
				}
				if (!TextUtils.isEmpty(httpModel.getResponse())) {
					// Parsing into JSONObject first makes a reply that isn't an object, such as an
					// HTML page or an array, throw JSONException. The catch then uses the raw body
					// as the message.
					JSONObject resultObject = new JSONObject(httpModel.getResponse());
					Gson gson = new Gson();
					return gson.fromJson(resultObject.toString(), CoolerModel.class);
				}
			}
		} catch (Exception e) {
			MyBugfender.Log.e(TAG, e);
			if(!TextUtils.isEmpty(httpModel.getResponse())) {
				result.setMessage(httpModel.getResponse());
			}
		}
		return result;
	}

	private final void clearInit(){
	}

	/**
	 * Relative path appended to the base URL chosen by the stored prefix index.
	 */
	public static final String getURL() {
		return "Controllers/mobilev2/info/asset";
	}

	private final static class RQ_KEY {
		public static final String BDTOKEN = "bdToken";
		public static final String USERNAME = "userName";
		public static final String COOLERID = "coolerId";
	}

	private final static class RQ_VALUE {

	}

	private final static class RS_KEY {

	}

}
