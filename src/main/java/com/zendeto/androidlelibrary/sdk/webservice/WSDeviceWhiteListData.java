package com.zendeto.androidlelibrary.sdk.webservice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.DefaultPassword;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.connectivity.HttpTaskSynchronized;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.sdk.SmartServerAPI;
import com.zendeto.androidlelibrary.sdk.callback.WSStringCallback;
import com.zendeto.androidlelibrary.sdk.utils.CallbackUtils;
import com.zendeto.androidlelibrary.sqlite.SQLiteHelper;
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public final class WSDeviceWhiteListData extends AsyncTask<Object, Object, Boolean>{
	
	private final static String TAG = WSDeviceWhiteListData.class.getName();

	/** The relative URL of the webservice. **/
	public static final String getURL() {
		return "controllers/mobilev2/info/device";
	}
	
	/**Request Key **/
	private static final class RQ_KEY {
		public static final String BDTOKEN = "bdToken";
		public static final String USERNAME = "userName";
		public static final String DEVICESERIALNUMBER = "DeviceSerialNumber";
		
	}

	/**Request Value **/
	private static final class RQ_VALUE {
		
	}

	/**Response Key **/
	private static final class RS_KEY {
		private static final String SUCCESS = "success";
		private static final String MESSAGE = "message";
		private static final String WHITELIST = "whitelist";
		
	}

	/** Semaphore instance. (Tell task if finished downloading **/
	private Semaphore semaphore = null;

	/** Context instance. (The Context of the application) **/
	private Context context = null;
	
	/** The user name. **/
	private String UserName = null;
	
	private String DeviceSerialNumber = null;

	/**callback web service callback Object **/
	private WSStringCallback wsStringCallback = null;
	
	private JSONObject jsonObject = null;
	private JSONArray jsonArrayWhiteList = null;
	
	/** HTTP status code of the response. **/
	private int statusCode = 0;

	/** Contains an exception that may have occured during your asynchronous task execution. 
	 *  you can raise default error message otherwise you can retrieve actual error message **/
	private Exception exception = null;

	/**
	 * the Async class constructer for getting device WhiteList data from webservice response
	 * @param semaphore Semaphore instance released when the task is done
	 * @param context Context instance for getting required application resource detail and saving to database "WhiteListDevice" table.
	 * @param strUserName The user name sent with the request.
	 * @param deviceSerialNumber This is SmartDevice serial number sent with the request.
	 * @param wsStringCallback Call Back object for sending the device WhiteList response.
	 */
	public WSDeviceWhiteListData (Semaphore semaphore, Context context,String strUserName, String deviceSerialNumber,
			WSStringCallback wsStringCallback) {
		this.semaphore = semaphore;
		this.context = context;
		this.UserName = strUserName;
		this.DeviceSerialNumber = deviceSerialNumber;
		this.wsStringCallback = wsStringCallback;
	}

	/**
	 * From HONEYCOMB on, plain execute() runs tasks one after another, so the thread pool executor
	 * is used to let several web-service tasks run in parallel.
	 */
	public void executeFromThreadPool(Object... params) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			execute(params);
		}
	}
	
	@Override
	protected Boolean doInBackground(Object... params) {

		HttpModel httpWhiteListModel = getDevicesWhiteListResponse();

		if (httpWhiteListModel != null) {
			statusCode = httpWhiteListModel.getStatusCode();

			this.exception = httpWhiteListModel.getException();
			if (exception != null) {
				// This branch runs only when the message is empty, so the new message is always
				// "null" or "" followed by a newline and the response body. Any HTTP exception
				// ends the task with false before the response is parsed.
				if (TextUtils.isEmpty(exception.getMessage())) // message is
																// empty
					exception = new Exception(exception.getMessage() + "\n"
							+ httpWhiteListModel.getResponse());

				return false;
			}
		}

		// A null model reaches this point without any status or exception being recorded.
		return setDevicesWhiteListResponse(httpWhiteListModel);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);

		if (result) {

			try {
				// add whitelist key of json object in jsonobject .
				if (jsonObject != null && jsonArrayWhiteList != null) {
					jsonObject.put(RS_KEY.WHITELIST, jsonArrayWhiteList);
				}
			} catch (Exception e) {
				MyBugfender.Log.e(TAG, e);
			}

			HttpModel httpModel = new HttpModel();
			httpModel.setStatusCode(HttpURLConnection.HTTP_OK);
			// An HTTP 200 is always reported on success, whatever status the server actually
			// returned.
			httpModel
					.setResponse(jsonObject != null
							&& !TextUtils.isEmpty(jsonObject.toString()) ? jsonObject
							.toString() : "Device WhiteList data not available.");

			CallbackUtils.onStringCallbackSuccess(semaphore, wsStringCallback,
					httpModel);

		} else {
			
			// A false result with no exception gives an empty message, as in the login-failure
			// case.
			String msg = exception == null ? "" : exception.getMessage();
            
            CallbackUtils.onCallbackFailure(semaphore, wsStringCallback, msg, statusCode, exception);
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
	 * This method is used to send HTTP request to webservice for getting
	 * DeviceWhiteListData data from server
	 * @return the http response of deviceWhiteList data
	 */
	private synchronized HttpModel getDevicesWhiteListResponse() {

		// Http Model instance to get http error code and response or actual
		// exception.
		HttpModel httpModel = new HttpModel();

		/** HTTPTask is asynchronous operation so this is synchronize request call **/
		if ( context != null) {
						
			HttpTaskSynchronized httpTask = new HttpTaskSynchronized(null);

			// Setup the request timeout using the Config
			httpTask.setConnectionTimeout((int) (SPreferences
					.getServerConnectionTimeout(context) * 1000L));

			// Set the parameter to this web service call
			List<NameValuePair> request = new ArrayList<NameValuePair>();

			request.add(new BasicNameValuePair(RQ_KEY.BDTOKEN, SPreferences
					.getBdToken(context)));
			// userName and DeviceSerialNumber are sent only when non-empty. With neither, the
			// request carries only bdToken.
			if(!TextUtils.isEmpty(UserName)) {
				request.add(new BasicNameValuePair(RQ_KEY.USERNAME, UserName));
			}
			if(!TextUtils.isEmpty(DeviceSerialNumber)) {
				request.add(new BasicNameValuePair(RQ_KEY.DEVICESERIALNUMBER, DeviceSerialNumber));
			}
						
			// Now synchronouse HTTPTask Request which will return
			// HTTPModel data..
			httpModel = httpTask.doInBackground(Config.getBaseURL(context, SPreferences.getPrefix_Index(context))
					+ getURL(),
					request, "");

		} else {
			httpModel.setException(new Exception("Null Context Object Not Allow."));
		}
		// Return the Model
		return httpModel;
	}
	
	/**
	 * This method is synchronized, along with the request method, so one task instance never
	 * parses and writes at the same time.
	 */
	private synchronized boolean setDevicesWhiteListResponse(HttpModel httpModel) {

		boolean isAvailable = false;
		int length = 0;
		JSONArray jsonArrayData = null;
		SQLiteDatabase sqLiteDatabase;
		
		// Without an initialized SDK session for UserName, the task fails before any parsing or
		// database work. statusCode and exception then stay as doInBackground left them.
		if (!isLogin()) {
			return false;
		}

		// Validate the response, set to local object and return the results
		try {
			if (httpModel != null && context != null) {

				// Set the status code and exception from Http Model object.
				statusCode = httpModel.getStatusCode();

				this.exception = httpModel.getException();
				// An exception with an empty message is replaced by one carrying the response
				// body, so the failure callback has text to show.
				if (exception != null && TextUtils.isEmpty(exception.getMessage())) // message
																					// is
																					// empty
					exception = new Exception(httpModel.getResponse());

				
				// Unauthorized response clears the initialization.
				if (httpModel.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
					clearInit();
				}

				/**
				 * Parse the response if available
				 */
				if (!TextUtils.isEmpty(httpModel.getResponse())) {
					JSONObject jsonResponse = new JSONObject(httpModel.getResponse());

					// Parse and manually load data into model
					isAvailable = jsonResponse.has(RS_KEY.SUCCESS) ? jsonResponse.optBoolean(
							RS_KEY.SUCCESS, false) : false;

					if (isAvailable) {
						// check that the whitelist key is present in the response
						isAvailable = jsonResponse.has(RS_KEY.WHITELIST);

						if (isAvailable) {
							// get the jsonArray white list object from jsonObject.
							isAvailable = !jsonResponse.isNull(RS_KEY.WHITELIST);

							if (isAvailable) {
								jsonArrayWhiteList = jsonResponse.optJSONArray(RS_KEY.WHITELIST);

								// the first row holds the column names, so at least one data row is needed
								isAvailable = jsonArrayWhiteList.length() > 1;
								if (isAvailable) {
									List<String> whiteListMetaData = new ArrayList<String>();

									sqLiteDatabase = SQLiteHelper
											.getWritableDatabaseInstance(context);

									SQLiteStatement insert = null;
									sqLiteDatabase.beginTransaction();
									try {
										String strwhiteListNewSmartDevIds = "";
										int whiteListLength = isAvailable ? jsonArrayWhiteList.length() : 0;
										if (whiteListLength > 1) {
											// Row 0 is the header and is skipped. Each later row
											// adds ",id", so ids 5 and 9 build ",5,9", and
											// substring(1) turns that into "5,9" for the IN list.
											for (length = 0; length < whiteListLength; length++) {
												if (length != 0) {
													int oldSameSmartDeviceId = jsonArrayWhiteList.optJSONArray(length).optInt(0);

													strwhiteListNewSmartDevIds += ("," + oldSameSmartDeviceId);
												}
											}
										}
										// If device id is not empty then delete 
										// from old white list table which of data is coming new whitelist.
										
										if(!TextUtils.isEmpty(strwhiteListNewSmartDevIds)) {
											// The DELETE runs inside the transaction, so it is
											// rolled back if a later insert fails. The ids come from optInt, so a
											// missing or non-numeric id becomes 0 and is deleted
											// as SmartDeviceId 0.
											sqLiteDatabase.execSQL("DELETE FROM WhiteListDevice WHERE SmartDeviceId IN ("
													+ strwhiteListNewSmartDevIds.substring(1) + ")");
										}

										String SQL_INSERT = "INSERT OR REPLACE into WhiteListDevice (SmartDeviceId,SmartDeviceTypeId,SerialNumber,MacAddress,IBeaconUuid,IBeaconMajor,IBeaconMinor,EddystoneUid,EddystoneNameSpace,EddystoneURL,PrimarySASToken,SecondarySASToken,PasswordFlag,DefaultPassword,PasswordGroup1,PasswordGroup2,PasswordGroup3,PasswordGroup4,PasswordGroup5,CoolerId,LastRecordEventTime,ShippingId,AccessToken) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";

										insert = sqLiteDatabase
												.compileStatement(SQL_INSERT);

										for (length = 0; length < whiteListLength; length++) {
											// Each row is read by fixed position (0 =
											// SmartDeviceId through 20 = AccessToken), not by the
											// header names collected from row 0. The server's
											// column order must therefore match these indexes.
											jsonArrayData = jsonArrayWhiteList.optJSONArray(length);
											// The header names fill whiteListMetaData, but nothing
											// later reads that list.
											if (length == 0) {
												// the first row holds the column
												// names of the whitelist.
												for (int i = 0; i < jsonArrayData
														.length(); i++) {
													whiteListMetaData.add(jsonArrayData
															.optString(i, ""));
												}
											} else {

												int smartDeviceId = jsonArrayData.optInt(0);

												int smartDeviceTpeId = jsonArrayData.optInt(1);

												String smartDeviceSerialNumber = jsonArrayData
														.optString(2, "");

												String smartDeviceMacAddress = jsonArrayData
														.optString(3, "");

												String iBeaconUid = jsonArrayData
														.optString(4, "");

												int iBeaconMajor = jsonArrayData.optInt(5);

												int iBeaconMinor = jsonArrayData.optInt(6);

												String eddystoneUid = jsonArrayData.optString(7, "");
												String eddystoneNameSpace = jsonArrayData.optString(8, "");
												String eddystoneTelemetryUrl = jsonArrayData.optString(9, "");

												String primarySaSToken = jsonArrayData.optString(10, "");
												String secondarySaSToken = jsonArrayData.optString(11, "");
												// PasswordFlag is always stored as 0, whatever the
												// server row holds.
												int passwordFlag = 0;
												// When index 12 is absent, the row falls back to the
												// library's default password instead of an empty
												// string.
												String defaultPassword = jsonArrayData.optString(12, DefaultPassword.PWD_DEFAULT.getPassword());
												String passwordGroup1 = jsonArrayData.optString(13, "");
												String passwordGroup2 = jsonArrayData.optString(14, "");
												String passwordGroup3 = jsonArrayData.optString(15, "");
												String passwordGroup4 = jsonArrayData.optString(16, "");
												String passwordGroup5 = jsonArrayData.optString(17, "");
												
												String strCoolerId = jsonArrayData.optString(18, "");
												String strLastRecordTimeStamp = jsonArrayData.optString(19, "");
												String strAccessToken = jsonArrayData.optString(20, "");
												
												SqLiteWhiteListDeviceModel sqLiteWhiteListDeviceModel = new SqLiteWhiteListDeviceModel();
												
												sqLiteWhiteListDeviceModel.setSmartDeviceId(smartDeviceId);
												sqLiteWhiteListDeviceModel.setSmartDeviceTypeId(smartDeviceTpeId);
												sqLiteWhiteListDeviceModel.setSerialNumber(smartDeviceSerialNumber);
												sqLiteWhiteListDeviceModel.setMacAddress(smartDeviceMacAddress);
												sqLiteWhiteListDeviceModel.setIBeaconUuid(iBeaconUid);
												sqLiteWhiteListDeviceModel.setIBeaconMajor(iBeaconMajor);
												sqLiteWhiteListDeviceModel.setIBeaconMinor(iBeaconMinor);
												sqLiteWhiteListDeviceModel.setEddystoneUid(eddystoneUid);
												sqLiteWhiteListDeviceModel.setEddystoneNameSpace(eddystoneNameSpace);
												sqLiteWhiteListDeviceModel.setEddystoneURL(eddystoneTelemetryUrl);
												sqLiteWhiteListDeviceModel.setPrimarySASToken(primarySaSToken);
												sqLiteWhiteListDeviceModel.setSecondrySASToken(secondarySaSToken);
												sqLiteWhiteListDeviceModel.setPasswordFlag(passwordFlag);
												sqLiteWhiteListDeviceModel.setDefaultPassword(defaultPassword);
												sqLiteWhiteListDeviceModel.setPasswordGroup1(passwordGroup1);
												sqLiteWhiteListDeviceModel.setPasswordGroup2(passwordGroup2);
												sqLiteWhiteListDeviceModel.setPasswordGroup3(passwordGroup3);
												sqLiteWhiteListDeviceModel.setPasswordGroup4(passwordGroup4);
												sqLiteWhiteListDeviceModel.setPasswordGroup5(passwordGroup5);
												sqLiteWhiteListDeviceModel.setCoolerId(strCoolerId);
												sqLiteWhiteListDeviceModel.setLastRecordEventTime(strLastRecordTimeStamp);
												sqLiteWhiteListDeviceModel.setAccessToken(strAccessToken);
												sqLiteWhiteListDeviceModel.saveStatement(insert);
												
											}
										}
										// This is reached only if every row saved without
										// throwing. Otherwise endTransaction rolls back all
										// changes and the task reports failure.
										sqLiteDatabase.setTransactionSuccessful();
									} catch (Exception e) {
										MyBugfender.Log.e(TAG, e);
										isAvailable = false;
									} finally {
										if (insert != null) {
											insert.close();
										}
										sqLiteDatabase.endTransaction();
									}

									// jsonObject is set only on the first successful parse, and
									// onPostExecute hands it to the callback. The whitelist array
									// is put back into it there, so the whole response body is
									// passed on.
									if(jsonObject == null) {
										jsonObject = jsonResponse;
									}
								}
							}

						} else { // failure   response case
							isAvailable = false;
						}

					} else { // failure   response case
						isAvailable = false;
					}

				} else {
					// empty response
					isAvailable = false;
				}
			}

		} catch (Exception e) {
			MyBugfender.Log.e(TAG, e);
			isAvailable = false;
		}

		return isAvailable;
	}
	
	private final void clearInit() {
		// You may choose to retry here.
	}
	

}
