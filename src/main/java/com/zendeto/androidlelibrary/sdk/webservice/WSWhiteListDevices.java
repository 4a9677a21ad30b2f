/*
 * Downloads the device whitelist for a list of outlet codes from the server, one page at a time,
 * on a background thread. It stores the rows in the local WhiteListDevice SQLite table and reports
 * the merged JSON to a string callback. doInBackground sends the first request through
 * getWhiteListDevicesResponse and hands the reply to setWhiteListDevicesResponse, which stores
 * each page and calls the request builder again for the next page until the page count is reached.
 * The page number, page count, retry flag and accumulated JSON are instance fields shared by these
 * steps, so one instance serves one run. onPostExecute then passes the result and the semaphore to
 * CallbackUtils.
 */
package com.zendeto.androidlelibrary.sdk.webservice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.DefaultPassword;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Boolean result only tells onPostExecute whether to report success or failure; the varargs
 * parameters are never read.
 */
public final class WSWhiteListDevices extends AsyncTask<Object, Object, Boolean> {
	
	private static final String TAG = WSWhiteListDevices.class.getName();
	/**
	 * Passed to CallbackUtils with the result; this class never acquires or releases it itself.
	 */
	private Semaphore semaphore = null;
	private Context context = null;
	private String UserName = null;
	/**
	 * When true, the whole table is cleared before page 1 is stored; when false, only rows whose
	 * ids arrive are replaced.
	 */
	private boolean PreviousDataDeleteEnable = true;
	private String[] OutletCodes = null;
	private WSStringCallback wsStringCallback = null;
	/**
	 * The first page's response object, which later receives the whitelist rows merged from all
	 * pages; it stays null when the server reports no pages.
	 */
	private JSONObject jsonObject = null;
	/**
	 * Rows from all pages: the header row once at index 0, followed by the device rows.
	 */
	private JSONArray jsonArrayWhiteList = null;
	private int statusCode = 0;
	private Exception exception = null;
	/**
	 * The 1-based page to request next; setWhiteListDevicesResponse advances it and
	 * getWhiteListDevicesResponse sends it as PageNumber.
	 */
	private int WhiteListDevicesPageNumber = 1;/* Greater than 0 */
	/**
	 * The last pageCount read from a response; it stays 0 if no response carries one, and 0 ends
	 * paging.
	 */
	private int WhiteListDevicesPageCount = 0;
	/**
	 * Limits the fallback retry at the end of setWhiteListDevicesResponse to once per task.
	 */
	private boolean isRetried = false;
	
	public WSWhiteListDevices(Semaphore semaphore, Context context, String UserName, boolean PreviousDataDeleteEnable, String[] OutletCodes, WSStringCallback wsStringCallback) {
		this.semaphore = semaphore;
		this.context = context;
		this.UserName = UserName;
		this.PreviousDataDeleteEnable = PreviousDataDeleteEnable;
		this.OutletCodes = OutletCodes;
		this.wsStringCallback = wsStringCallback;
	}
	
	
	/**
	 * On API 11 and later, plain execute runs tasks one after another, so the thread pool executor
	 * is used to let several tasks work in parallel; older releases fall back to execute.
	 */
	public void executeFromThreadPool(Object ...  object) {
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            executeOnExecutor(THREAD_POOL_EXECUTOR, object);
        } else {
            execute(object);
        }
    }
    

	@Override
	protected Boolean doInBackground(Object ... params) {
		/* Get Response. */
		HttpModel httpModel = getWhiteListDevicesResponse();
		if(null != httpModel) {
			/* Set failure data. */
			this.statusCode = httpModel.getStatusCode();
			this.exception = httpModel.getException();
			// A request that failed before or during the call ends the task here. An exception
			// without a message takes the raw response body as its message, so the callback has
			// text to show.
			if(null != this.exception) {
				if(TextUtils.isEmpty(this.exception.getMessage())) {
					this.exception = new Exception(httpModel.getResponse());
				}
				return false;
			}
		}
		/* Set success data. */
		return setWhiteListDevicesResponse(httpModel);
	}


	@Override
	protected void onPostExecute(Boolean result) { // on UI thread!
		super.onPostExecute(result);

		if(result) {

			try {
				if(null != jsonObject && null != jsonArrayWhiteList) {
					// Puts the rows merged across all pages under the whitelist key of the page-1
					// object, so the callback gets every page in one JSON string.
					jsonObject.put(RS_KEY.WHITELIST, jsonArrayWhiteList);
				}
			} catch (Exception e) {
				MyBugfender.Log.e(TAG, e);
			}

			HttpModel success = new HttpModel();
			success.setStatusCode(HttpURLConnection.HTTP_OK);
			// Success is reported with status 200 even when nothing was stored; with pageCount 0,
			// for example, the response text is the fixed not-available message.
			success.setResponse(null == jsonObject || TextUtils.isEmpty(jsonObject.toString()) ? "WhiteList data not available.": jsonObject.toString());
			CallbackUtils.onStringCallbackSuccess(semaphore, wsStringCallback, success);
		} else {
			// When no exception was set, for example when the login check fails, the message is
			// empty and statusCode may still be 0.
			String msg = null == exception ? "" : exception.getMessage();
			CallbackUtils.onCallbackFailure(semaphore, wsStringCallback, msg, statusCode, exception);
		}
	}

	



	/**
	 * Appends every row of arr2 except its header row onto arr1 and returns arr1 itself, changed
	 * in place. Example: arr1 [H, r1, r2] and arr2 [H, r3] give [H, r1, r2, r3].
	 */
	private JSONArray concatArray(JSONArray arr1, JSONArray arr2) throws JSONException {
		for (int i = 0; i < arr2.length(); i++) {
			/* Skip first json array response which contains only column description. because it will be added 1 time. */
			if(i != 0) {
				arr1.put(arr2.getJSONArray(i));
			}
		}
		return arr1;
	}
	
	
	/**
	 * Without a context this returns false, so setWhiteListDevicesResponse stores nothing.
	 */
	private boolean isLogin() {
		/* Check context is available or not. */
		if(null != context) {
			return SmartServerAPI.isInitAvailable(context, UserName);
		}
		return false;
	}
	
	/**
	 * Joins the trimmed codes with commas, e.g. {" A1 ", "B2"} becomes "A1,B2". Errors are
	 * reported through an exception set on httpModel, not through the return value. More than
	 * 20000 codes returns null. An empty array, or any null or whitespace-only code, sets the
	 * blank-codes exception, but the text built so far is still returned.
	 */
	private String getCommonSeperatedString(HttpModel httpModel, String[] arrayString) {
		StringBuffer commonSeperatedString = new StringBuffer();
		boolean isInvalidForApi = false;
		try {
			if(null != arrayString) {

				/* Check Array Strings maximum limit not exceed 20K. */
				if(20000 < arrayString.length) {
					httpModel.setException(new Exception("Single request max limit is 20K and It is exceed in this request, So please split request (outletCodes) data."));
					return null;
				}

				if(0 < arrayString.length) {
					for(String string : arrayString) {
						if(TextUtils.isEmpty(string) || TextUtils.isEmpty(string.trim())) {
							isInvalidForApi = true;
							break;
						}
						commonSeperatedString.append(string.trim());
						commonSeperatedString.append(",");
					}
					if(0 < commonSeperatedString.length()) {
						// Drops the trailing comma left by the loop.
						commonSeperatedString.deleteCharAt(commonSeperatedString.lastIndexOf(","));
					}
				}
			}
		} catch (Exception e) {
			MyBugfender.Log.e(TAG, e);
		}
		/* Check OutletCodes array is null / Blank. */
        /*
            If isInvalidForApi is true or commonSeperatedString is empty then Blank OutletCodes Array Not Allow.
         */
		if(isInvalidForApi || TextUtils.isEmpty(commonSeperatedString.toString())) {
			httpModel.setException(new Exception("Blank OutletCodes Array Not Allow."));
		}
		return commonSeperatedString.toString();
	}
	
	
	/**
	 * Builds the request for the current WhiteListDevicesPageNumber and runs it on the calling
	 * thread, returning the server's HttpModel. Input errors come back as an HttpModel carrying an
	 * exception, and no request is sent. The method is synchronized on this instance together with
	 * setWhiteListDevicesResponse, which calls it again for later pages and for retries.
	 */
	private synchronized HttpModel getWhiteListDevicesResponse() {
		
		/* Create model Object. */
		HttpModel httpModel = new HttpModel();
		
		/* Check Context and OutletCodes are null or not. If those are null then give as error HttpModel object as a response. */
		if(null == context || null == OutletCodes) {
			httpModel.setException(new Exception("Null OutletCodes Array Not Allow."));
			return httpModel;
		}
		

		HttpTaskSynchronized httpTask = new HttpTaskSynchronized(null);
		// The preference value is scaled by 1000 before use, e.g. 30 becomes 30000.
		httpTask.setConnectionTimeout((int)(SPreferences.getServerConnectionTimeout(context)*1000L));
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(RQ_KEY.BDTOKEN, SPreferences.getBdToken(context)));
		if(!TextUtils.isEmpty(UserName)) params.add(new BasicNameValuePair(RQ_KEY.USERNAME, UserName));
		String commonSeperatedOutletCodes = getCommonSeperatedString(httpModel, OutletCodes);
		/* Without OutletCodes, or with a blank one, return the error HttpModel object. */
		if(TextUtils.isEmpty(commonSeperatedOutletCodes) || null != httpModel.getException()) {
			return httpModel;
		}
		params.add(new BasicNameValuePair(RQ_KEY.OUTLETCODE, commonSeperatedOutletCodes));
		params.add(new BasicNameValuePair(RQ_KEY.GWMAC, Utils.getWIFIMacAddress(context)));
		// This is the only parameter that changes between page requests.
		params.add(new BasicNameValuePair(RQ_KEY.PAGENUMBER, Integer.toString(WhiteListDevicesPageNumber)));
		// The endpoint is the configured base URL for the stored prefix index followed by the
		// relative path from getURL.
		return httpTask.doInBackground(Config.getBaseURL(context, SPreferences.getPrefix_Index(context))+getURL(), params, "");
	}
	
	/**
	 * Stores one page and drives paging by recursing through getWhiteListDevicesResponse for each
	 * later page, so a run of N pages nests N calls. Returns true once the last page is stored or
	 * the server reports no pages. Returns false if the login check fails, a page's database write
	 * fails, or a later request fails and is not retried.
	 */
	private synchronized boolean setWhiteListDevicesResponse(HttpModel httpModel) {
		if(!isLogin()) {
			return false;
		}
		try {
			if(null != httpModel && null != context) {
				
				/* Set standard data. */
				statusCode = httpModel.getStatusCode();
				exception = httpModel.getException();
				if(null != exception) {
					if(TextUtils.isEmpty(exception.getMessage())) {
						exception = new Exception(httpModel.getResponse());
					}
				}
				
				/* Check 401 response and Clear init. */
				if(httpModel.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
					clearInit();
				}
				
				/* Get and Parse Response. And set data to database. */
				if(!TextUtils.isEmpty(httpModel.getResponse())) {
					/* Parse Response. */
					JSONObject jsonObject = new JSONObject(httpModel.getResponse());
					/* Get pageCount. */
					if(jsonObject.has(RS_KEY.PAGECOUNT)) {
						// optInt turns a non-numeric value into 0, which is treated the same as no
						// pages.
						WhiteListDevicesPageCount = jsonObject.optInt(RS_KEY.PAGECOUNT);
					}
					/* Delete White List Device Table. */

					if(PreviousDataDeleteEnable) {
						SqLiteWhiteListDeviceModel sqLiteWhiteListDeviceModel = new SqLiteWhiteListDeviceModel();
						// Only page 1 of an error-free response clears the table, so later pages
						// add to it instead of wiping earlier ones.
						if(1 == WhiteListDevicesPageNumber && null == httpModel.getException()) {
							sqLiteWhiteListDeviceModel.delete(context);
						}
					}

					// With pageCount 0 nothing is stored and the task succeeds; if the table was
					// cleared above, it stays empty.
					if(1 <= WhiteListDevicesPageCount) {
						/* Get Json Object Response. */
						if(1 == WhiteListDevicesPageNumber && null == this.jsonObject) {
							this.jsonObject = jsonObject;
						}
						/* Get Json Array Response. */
						if(jsonObject.has(RS_KEY.WHITELIST) && !jsonObject.isNull(RS_KEY.WHITELIST)) {
							JSONArray jsonArrayWhiteList = jsonObject.optJSONArray(RS_KEY.WHITELIST);
							// Later pages are appended without their header row, so the merged
							// array keeps a single header.
							this.jsonArrayWhiteList = null == this.jsonArrayWhiteList ? jsonArrayWhiteList : concatArray(this.jsonArrayWhiteList, jsonArrayWhiteList);

							/* Column names from the first row of the response. */
							List<String> column = new ArrayList<String>();
							SQLiteDatabase db = SQLiteHelper.getWritableDatabaseInstance(context);
							SQLiteStatement sqLiteStatement = null;
							db.beginTransaction();
							try {
								/* Remove the received devices before they are inserted again. */
								if(jsonArrayWhiteList.length() > 0) {
									// Ids come from column 0 of each device row, skipping header
									// row 0. Rows with ids 5 and 9 build ",5,9", and substring(1)
									// drops the leading comma to give "5,9".
									String smartDeviceIds = "";
									for(int i=0;i<jsonArrayWhiteList.length();i++) {
										if(i != 0) {
											smartDeviceIds = smartDeviceIds + "," + jsonArrayWhiteList.optJSONArray(i).optInt(0);
										}
									}
									if(!TextUtils.isEmpty(smartDeviceIds)) {
										db.execSQL("DELETE FROM WhiteListDevice WHERE SmartDeviceId IN (" + smartDeviceIds.substring(1) + ")");
									}
								}
								// The delete above runs inside the transaction, so it is undone
								// if the inserts below fail.
								sqLiteStatement = db.compileStatement("INSERT OR REPLACE into WhiteListDevice (SmartDeviceId,SmartDeviceTypeId,SerialNumber,MacAddress,IBeaconUuid,IBeaconMajor,IBeaconMinor,EddystoneUid,EddystoneNameSpace,EddystoneURL,PrimarySASToken,SecondarySASToken,PasswordFlag,DefaultPassword,PasswordGroup1,PasswordGroup2,PasswordGroup3,PasswordGroup4,PasswordGroup5,CoolerId,LastRecordEventTime,ShippingId,AccessToken) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
								/* Parse json Array Elements. */
								for(int i=0;i<jsonArrayWhiteList.length();i++) {
									JSONArray jsonArray = jsonArrayWhiteList.optJSONArray(i);
									// Row 0 holds column names, not device data.
									if(0 == i) {
										/* Table Columns Add */
										for(int j=0;j<jsonArray.length();j++) {
											column.add(jsonArray.optString(j, ""));
										}
									} else {
										// Values are read by position, not by the header names;
										// missing cells become 0 or an empty string.
										int smartDeviceId = jsonArray.optInt(0);
										int smartDeviceTypeId = jsonArray.optInt(1);
										String serialNumber = jsonArray.optString(2, "");
										String macAddress = jsonArray.optString(3, "");
										String iBeaconUuid = jsonArray.optString(4, "");
										int iBeaconMajor = jsonArray.optInt(5);
										int iBeaconMinor = jsonArray.optInt(6);
										String eddystoneUid = jsonArray.optString(7, "");
										String eddystoneNameSpace = jsonArray.optString(8, "");
										String eddystoneURL = jsonArray.optString(9, "");
										String primarySASToken = jsonArray.optString(10, "");
										String secondarySASToken = jsonArray.optString(11, "");
										// A missing DefaultPassword cell falls back to the
										// library's default password rather than an empty string.
										String defaultPassword = jsonArray.optString(12, DefaultPassword.PWD_DEFAULT.getPassword());
										String passwordGroup1 = jsonArray.optString(13, "");
										String passwordGroup2 = jsonArray.optString(14, "");
										String passwordGroup3 = jsonArray.optString(15, "");
										String passwordGroup4 = jsonArray.optString(16, "");
										String passwordGroup5 = jsonArray.optString(17, "");
										String coolerId = jsonArray.optString(18, "");
										String lastRecordEventTime = jsonArray.optString(19, "");
										String accessToken = jsonArray.optString(20, "");
										SqLiteWhiteListDeviceModel sqLiteWhiteListDeviceModel = new SqLiteWhiteListDeviceModel();
										sqLiteWhiteListDeviceModel.setSmartDeviceId(smartDeviceId);
										sqLiteWhiteListDeviceModel.setSmartDeviceTypeId(smartDeviceTypeId);
										sqLiteWhiteListDeviceModel.setSerialNumber(serialNumber);
										sqLiteWhiteListDeviceModel.setMacAddress(macAddress);
										sqLiteWhiteListDeviceModel.setIBeaconUuid(iBeaconUuid);
										sqLiteWhiteListDeviceModel.setIBeaconMajor(iBeaconMajor);
										sqLiteWhiteListDeviceModel.setIBeaconMinor(iBeaconMinor);
										sqLiteWhiteListDeviceModel.setEddystoneUid(eddystoneUid);
										sqLiteWhiteListDeviceModel.setEddystoneNameSpace(eddystoneNameSpace);
										sqLiteWhiteListDeviceModel.setEddystoneURL(eddystoneURL);
										sqLiteWhiteListDeviceModel.setPrimarySASToken(primarySASToken);
										sqLiteWhiteListDeviceModel.setSecondrySASToken(secondarySASToken);
										// PasswordFlag is always stored as 0 for downloaded rows.
										sqLiteWhiteListDeviceModel.setPasswordFlag(0);
										sqLiteWhiteListDeviceModel.setDefaultPassword(defaultPassword);
										sqLiteWhiteListDeviceModel.setPasswordGroup1(passwordGroup1);
										sqLiteWhiteListDeviceModel.setPasswordGroup2(passwordGroup2);
										sqLiteWhiteListDeviceModel.setPasswordGroup3(passwordGroup3);
										sqLiteWhiteListDeviceModel.setPasswordGroup4(passwordGroup4);
										sqLiteWhiteListDeviceModel.setPasswordGroup5(passwordGroup5);
										sqLiteWhiteListDeviceModel.setCoolerId(coolerId);
										sqLiteWhiteListDeviceModel.setLastRecordEventTime(lastRecordEventTime);
										sqLiteWhiteListDeviceModel.setAccessToken(accessToken);

										/*Insert OR Replace Whitelist Data*/
										sqLiteWhiteListDeviceModel.saveStatement(sqLiteStatement);
									}
								}
								// Reached only after every row of the page has been written, which
								// lets the page's deletes and inserts commit together.
								db.setTransactionSuccessful();
							} catch(Exception e) {
								MyBugfender.Log.e(TAG, e);
								// A failed page stops paging; pages committed earlier stay in the
								// table.
								return false;
							} finally {
								if(null != sqLiteStatement) {
									sqLiteStatement.close();
								}
								// Runs on every path, so the database is never left inside an open
								// transaction.
								db.endTransaction();
							}
						}
					} else {
						return true;/* If there are no pages then return success. don't call recursively. */
					}

					/* Request the next page while more pages remain. */
					if(WhiteListDevicesPageNumber == WhiteListDevicesPageCount) {
						return true;
					} else if(WhiteListDevicesPageNumber != WhiteListDevicesPageCount && 0 != WhiteListDevicesPageNumber && 0 != WhiteListDevicesPageCount) {
						WhiteListDevicesPageNumber+=1;
					} else {
						return true;
					}
					/* Resend request. */
					HttpModel nextHttpModel = getWhiteListDevicesResponse();
					// A 200 reply is stored by recursion. A reply carrying an exception causes the
					// same, already advanced, page to be requested once more while the network is
					// up, and that reply is stored by recursion. Any other reply ends the run with
					// false.
					if(HttpURLConnection.HTTP_OK == nextHttpModel.getStatusCode()) {
						/* Call this setWhiteListDevicesResponse() method. */
						return setWhiteListDevicesResponse(nextHttpModel);
						/* If network is available then resend request. */
					} else if(null != nextHttpModel && Utils.isNetworkAvailable(context) && null != nextHttpModel.getException()) {
						/* Call this setWhiteListDevicesResponse() method. */
						return setWhiteListDevicesResponse(getWhiteListDevicesResponse());
					} else {
						return false;
					}
				}
			}
		} catch (Exception ex) {
			// JSON parse errors land here and fall through to the retry check below.
			MyBugfender.Log.e(TAG, ex);
		}
		
		/* If the request failed and network is available then resend request once. Otherwise return false. */
		if(null != httpModel && !isRetried && Utils.isNetworkAvailable(context) && null != httpModel.getException()) {
			isRetried = true;
			/* Call this setWhiteListDevicesResponse() method. */
			return setWhiteListDevicesResponse(getWhiteListDevicesResponse());
		} else {
			return false;
		}
	}
	

	

	/**
	 * Request parameter names sent with each page request.
	 */
	private static final class RQ_KEY {
		public static final String BDTOKEN = "bdToken";
		public static final String USERNAME = "userName";
		public static final String OUTLETCODE = "outletCode";
		public static final String GWMAC = "gwMAC";
		public static final String PAGENUMBER = "PageNumber";
	}
	
	
	private static final class RQ_VALUE {
		
	}
	
	
	/**
	 * Keys read from the response JSON.
	 */
	private static final class RS_KEY {
		private static final String SUCCESS = "success";
		private static final String RECORDCOUNT = "recordCount";
		private static final String PAGECOUNT = "pageCount";
		private static final String SENTON = "sentOn";
		private static final String WHITELIST = "whitelist";
	}


	private void clearInit() {

	}


	/**
	 * The path relative to the configured base URL.
	 */
	public static final String getURL() {

		return "controllers/mobilev2/info/whiteListDevice";
	}
}
