/*
 * Posts bdToken, the user name and a JSON data parameter holding a device serial to the
 * association info endpoint, and maps the reply to a DeviceModel. The worker thread validates the
 * inputs, performs a blocking request and parses the body, recording statusCode and exception in
 * fields. On the main thread, onPostExecute reads those fields to choose between onSuccess and
 * CallbackUtils.onCallbackFailure. Callers start it with executeFromThreadPool.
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
import com.zendeto.androidlelibrary.sdk.callback.WSDeviceCallback;
import com.zendeto.androidlelibrary.sdk.model.DeviceModel;
import com.zendeto.androidlelibrary.sdk.utils.CallbackUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public final class WSCheckDeviceAssociation extends
		AsyncTask<Object, Object, DeviceModel> {

	private static final String TAG = WSCheckDeviceAssociation.class
			.getName();
	private Semaphore semaphore = null;
	private Context context = null;
	private String UserName = null;
	private String deviceSerial = null;
	private WSDeviceCallback wsDeviceCallback = null;
	private Language language = null;
	/**
	 * Written in setDeviceAssociationResponse on the worker thread. If the login check fails they
	 * keep null and 0, so onPostExecute falls back to the model's message.
	 */
	private Exception exception = null;
	private int statusCode = 0;

	public WSCheckDeviceAssociation(Semaphore _semaphore, Context _context,
									String _UserName, String _deviceSerial
			, WSDeviceCallback _wsDeviceCallback) {
		semaphore = _semaphore;
		context = _context;
		this.UserName = _UserName;
		this.deviceSerial = _deviceSerial;
		wsDeviceCallback = _wsDeviceCallback;
		language = Language.getInstance();
	}

	/**
	 * On API 11 and later this uses the pool executor, so the task isn't queued behind others on
	 * the serial default. The params never reach the request.
	 */
	public void executeFromThreadPool(Object... params) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			execute(params);
		}
	}

	@Override
	protected DeviceModel doInBackground(Object... objects) {
		return setDeviceAssociationResponse(getDeviceAssociationResponse());
	}

	/**
	 * A failed or empty result goes through CallbackUtils, which releases the semaphore; a success,
	 * or any result with a null callback, releases it here directly.
	 */
	@Override
	protected void onPostExecute(DeviceModel deviceModel) {
		super.onPostExecute(deviceModel);
		if(wsDeviceCallback != null) {
			if(deviceModel != null) {
				if(deviceModel.isSuccess()) {
					if(semaphore != null) {
						semaphore.release();
					}
					wsDeviceCallback.onSuccess(deviceModel);
				} else {
					// Prefers the stored exception message over the parsed model message, so an
					// HttpModel exception wins over the server's text.
					String message = exception == null ? deviceModel.getMessage() : exception.getMessage();
					CallbackUtils.onCallbackFailure(semaphore, wsDeviceCallback, message, statusCode, exception);
				}
			} else {
				String message = exception == null ? "" : exception.getMessage();
				CallbackUtils.onCallbackFailure(semaphore, wsDeviceCallback, message, statusCode, exception);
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
	 * Validation order is context, user name, then serial. The first missing one yields an
	 * HttpModel holding only a localized exception, and no request is sent.
	 */
	private synchronized HttpModel getDeviceAssociationResponse() {
		HttpModel httpModel = new HttpModel();
		if (context != null) {
			if (!TextUtils.isEmpty(UserName)) {
				if (!TextUtils.isEmpty(deviceSerial)) {
					try {
						HttpTaskSynchronized httpTaskSynchronized = new HttpTaskSynchronized(null);
						httpTaskSynchronized.setConnectionTimeout((int) (1000L * SPreferences.getServerConnectionTimeout(context)));
						List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
						urlParameters.add(new BasicNameValuePair(RQ_KEY.BDTOKEN, SPreferences.getBdToken(context)));
						urlParameters.add(new BasicNameValuePair(RQ_KEY.USERNAME, UserName));

						//Adding Device Serial Parameter
						JSONArray dataArray = new JSONArray();
						JSONObject dataJSONObject = new JSONObject();
						dataJSONObject.put(RQ_KEY.ASSETSERIALNUMBER, "");
						dataJSONObject.put(RQ_KEY.DEVICESERIALNUMBER, deviceSerial);
						dataJSONObject.put(RQ_KEY.FORSCAN, RQ_VALUE.SINGLE);
						dataArray.put(dataJSONObject);

						urlParameters.add(new BasicNameValuePair(RQ_KEY.DATA, dataArray.toString()));

						httpModel = httpTaskSynchronized.doInBackground(Config.getBaseURL(context,
								SPreferences.getPrefix_Index(context)) + getURL(), urlParameters, "");
					} catch (Exception e) {
						httpModel.setException(new Exception(language.get("ExceptionWhileDoRequest",
								"Exception while do request.")));
					}
				} else {
					httpModel.setException(new Exception(language.get("BlankDeviceNotAllow",
							"Blank Device Serial Value Not Allow.")));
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
	 * Returns a DeviceModel with a response-issue message unless the reply parses. A missing init
	 * for the user short-circuits with an access-required message, after the request has already
	 * run.
	 */
	private synchronized DeviceModel setDeviceAssociationResponse(HttpModel httpModel){
		DeviceModel result = new DeviceModel();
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
					// An empty exception message is swapped for the response body, so onFailure
					// still receives the server's text.
					if(TextUtils.isEmpty(exception.getMessage())) {
						exception = new Exception(httpModel.getResponse());
					}
					result.setMessage(exception.getMessage());
				}
				if(httpModel.getStatusCode() == 401) {
					clearInit();
				}
				// An empty body leaves the result with the default or exception message. A body
				// that isn't a JSON object throws, and the catch puts the raw body into the
				// message.
				if (!TextUtils.isEmpty(httpModel.getResponse())) {
					JSONObject resultObject = new JSONObject(httpModel.getResponse());
					Gson gson = new Gson();
					// The JSONObject round-trip only validates the body. Gson maps its fields onto
					// DeviceModel and leaves fields absent from the reply at their defaults.
					return gson.fromJson(resultObject.toString(), DeviceModel.class);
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
	 * Relative path appended to the base URL that Config picks for the stored prefix index.
	 */
	public static final String getURL() {
		return "Controllers/mobilev2/association/infoV2";
	}

	private final static class RQ_KEY {
		public static final String BDTOKEN = "bdToken";
		public static final String USERNAME = "userName";
		public static final String DATA = "data";
		public static final String ASSETSERIALNUMBER = "AssetSerialNumber";
		public static final String DEVICESERIALNUMBER = "DeviceSerialNumber";
		public static final String FORSCAN = "ForScan";
	}

	private final static class RQ_VALUE {
		public static final String SINGLE = "1";
		public static final String BOTH = "0";
	}

	private final static class RS_KEY {

	}

}
