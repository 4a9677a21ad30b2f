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
import com.zendeto.androidlelibrary.sdk.callback.WSAssociationCallback;
import com.zendeto.androidlelibrary.sdk.model.AssociationModel;
import com.zendeto.androidlelibrary.sdk.utils.CallbackUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class WSDoAssociation extends AsyncTask<Object, Object, AssociationModel> {

	private final static String TAG = WSDoAssociation.class.getName();

	/** The relative URL of the WebService. **/
	public static final String getURL() {
		return "Controllers/mobilev2/association/add";
	}
	
	/**Request Key **/
	private static final class RQ_KEY {
		public static final String BDTOKEN = "bdToken";
		public static final String USERNAME = "userName";
		public static final String COOLERID = "CoolerId";
		public static final String MACADDRESS = "MacAddress";
		
	}

	/**Request Value **/
	private static final class RQ_VALUE {
		
	}

	/**Response Key **/
	private static final class RS_KEY {
		
	}

	/** Semaphore instance. (Tell task if finished downloading **/
	private Semaphore semaphore = null;

	/** Context instance. (The Context of the application) **/
	private Context context = null;

	/** The user name. **/
	private String UserName = null;
	
	private String coolerSerial = null;
	private String deviceMACAddress = null;

	/**callback web service callback Object **/
	private WSAssociationCallback wsAssociationCallback = null;

	/** HTTP status code of the response. **/
	private int statusCode = 0;

	/** Contains an exception that may have occured during your asynchronous task execution. 
	 *  you can raise default error message otherwise you can retrieve actual error message **/
	private Exception exception = null;
	
	
	/**
	 * the Async class constructer for associating a cooler with a device through the webservice
	 * @param semaphore Semaphore instance released when the task is done
	 * @param context Context instance for getting required application resource detail.
	 * @param strUserName The user name sent with the request.
	 * @param coolerSerialNo This is CoolerSerial No for required filter
	 * @param devicesMACAddress This is for getting required device
	 * @param wsAssociationCallback Call Back object for sending Association response.
	 */
	public WSDoAssociation(Semaphore semaphore, Context context,String strUserName, String coolerSerialNo,
			String devicesMACAddress, WSAssociationCallback wsAssociationCallback) {
		this.semaphore = semaphore;
		this.context = context;
		this.UserName = strUserName;
		this.coolerSerial = coolerSerialNo;
		this.deviceMACAddress = devicesMACAddress;

		this.wsAssociationCallback = wsAssociationCallback;
		// language is declared below the constructor, but field initializers run before the
		// constructor body, so this assignment is not overwritten by the null initializer.
		this.language = Language.getInstance();
	}
	
	/**
	 * This varriable is used for getting alternate language string.
	 */
	private Language language = null;


	public void executeFromThreadPool(Object... params) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			execute(params);
		}
	}
	
	@Override
	protected AssociationModel doInBackground(Object... params) {

		return setAssociationResponse(isLogin() ? getAssociationResponse() : null);
	}
	
	@Override
	protected void onPostExecute(AssociationModel associationModel) {
		super.onPostExecute(associationModel);

		// With a null callback no callback runs, and only the semaphore is released.
		if (wsAssociationCallback != null) {

			if (associationModel != null) {
				if (associationModel.isSuccess()) {
					// On success the semaphore is released here, before onSuccess, rather than
					// through CallbackUtils. A waiting thread may therefore resume before the
					// callback runs.
					if (semaphore != null) {
						semaphore.release();
					}
					wsAssociationCallback.onSuccess(associationModel);
				} else {
					// An HTTP or transport exception takes precedence over the server's own
					// message.
					String msg = exception == null ? associationModel.getMessage() : exception.getMessage();

                    CallbackUtils.onCallbackFailure(semaphore, wsAssociationCallback, msg, statusCode, exception);
				}
			} else {
				String msg = exception == null ? "" : exception.getMessage();

                CallbackUtils.onCallbackFailure(semaphore, wsAssociationCallback, msg, statusCode, exception);
			}
		} else if (semaphore != null) {
			semaphore.release();
		}
	}
	
	private boolean isLogin() {

		// Check CoolerSDK initialized or not?
		if (context != null && SmartServerAPI.isInitAvailable(context, UserName)) {
			return true;
		}

		return false;
	}
	
	/**
	 * This method is used to send HTTP request to webservice for getting Associate Cooler Device.
	 * @return the http response of AssociationModel data
	 */
	private synchronized HttpModel getAssociationResponse() {

		// Http Model instance to get http error code and response or actual
		// exception.
		HttpModel httpModel = new HttpModel();

		/** HTTPTask is asynchronous operation so this is synchronize request call **/
		if (context != null) {

			// Each required value is checked in order: context, then user name, cooler serial and
			// MAC address. Only the first blank one is reported, and no request is sent.
			if (!TextUtils.isEmpty(UserName)) {

				if (!TextUtils.isEmpty(coolerSerial)) {

					if (!TextUtils.isEmpty(deviceMACAddress)) {

						HttpTaskSynchronized httpTask = new HttpTaskSynchronized(null);

						// Setup the request timeout using the Config
						httpTask.setConnectionTimeout((int) (SPreferences
								.getServerConnectionTimeout(context) * 1000L));

						// Set the parameter to this web service call
						List<NameValuePair> request = new ArrayList<NameValuePair>();

						request.add(new BasicNameValuePair(RQ_KEY.BDTOKEN, SPreferences
								.getBdToken(context)));

						request.add(new BasicNameValuePair(RQ_KEY.USERNAME, UserName));

						request.add(new BasicNameValuePair(RQ_KEY.COOLERID,	coolerSerial));

						request.add(new BasicNameValuePair(RQ_KEY.MACADDRESS, deviceMACAddress));

						// Now synchronouse HTTPTask Request which will return
						// HTTPModel data..
						httpModel = httpTask.doInBackground(Config.getBaseURL(context, SPreferences.getPrefix_Index(context))
								+ getURL(),
								request, "");

					} else { // blank Device MAC Address
						httpModel.setException(new Exception(language.get("BlankDeviceMACAddressNotAllow", "Blank Device MACAddress Value Not Allow.")));
					}

				} else { // blank cooler Serial
					httpModel.setException(new Exception(language.get("BlankCoolerNotAllow", "Blank Cooler Serial Value Not Allow.")));
				}

			} else { // blank device user name
				httpModel.setException(new Exception(language.get("BlankUserNameNotAllow", "Blank UserName Value Not Allow.")));
			}
		} else { // context null
			// The language object is fetched in the constructor, so these localized messages are
			// available even when context is null.
			httpModel.setException(new Exception(language.get("ContextNullNotAllow", "Context Null Value Not Allow.")));
		}
		// Return the Model
		return httpModel;
	}
	
	/** To convert the JSON data into AssociationModel **/
	private synchronized AssociationModel setAssociationResponse(HttpModel httpModel) {

		// The model starts with a generic message, so a result with no response body or a parse
		// failure still carries text for the failure callback.
		AssociationModel associationModel = new AssociationModel();
		associationModel.setMessage(language.get("APIResponseIssue", "API Response have issue"));

		if (!isLogin()) {
			associationModel.setMessage(language.get("APIAccessRequired", "API access required"));
			return associationModel;
		}

		// Validate the response, set to local object and return the results
		try {
			if (httpModel != null && context != null) {
				// Set the status code and exception from Http Model object.
				statusCode = httpModel.getStatusCode();

				exception = httpModel.getException();
				if (exception != null) {

					if (TextUtils.isEmpty(exception.getMessage())) // message is empty
						exception = new Exception(httpModel.getResponse());

					associationModel.setMessage(exception.getMessage());
				}
				

				// Unauthorized response clears the initialization.
				if (httpModel.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
					clearInit();
				}

				/**
				 * Parse the response if available
				 */
				if (!TextUtils.isEmpty(httpModel.getResponse())) {

					JSONObject jsonObject = new JSONObject(httpModel.getResponse());
					
					Gson gson = new Gson();
					// Gson replaces the whole model, so the exception message set above is lost
					// whenever a response body exists. The server JSON alone then decides
					// isSuccess and the message.
					associationModel = gson.fromJson(jsonObject.toString(), AssociationModel.class);

				}
			}
		} catch (Exception e) {
			MyBugfender.Log.e(TAG, e);
			// If httpModel is null, this line throws a NullPointerException. In practice
			// getAssociationResponse always returns a model, which prevents that.
			if (!TextUtils.isEmpty(httpModel.getResponse()))
				associationModel.setMessage(httpModel.getResponse());
		}
		return associationModel;
	}
	
	/**
	 * Called after an unauthorized response to clear the initialization.
	 */
	private final void clearInit() {
		// You may choose to retry here.
	}

}
