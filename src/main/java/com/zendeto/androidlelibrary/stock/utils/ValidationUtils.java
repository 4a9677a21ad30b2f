/*
 * Checks for a fixed companion package and, if it is installed, starts it with an explicit intent.
 * The intent carries the caller's credentials and the stored prefix index, each AES-encrypted in a
 * nested bundle. launchValidationApp asks isValidationAppExists, which probes the package manager,
 * before it builds the intent. It returns false on missing input, on an absent package, or on any
 * exception while encrypting or starting the activity.
 */
package com.zendeto.androidlelibrary.stock.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.zendeto.androidlelibrary.config.SPreferences;

public class ValidationUtils {
	private static final String VALIDATION_ACTION = "com.melretia.action.VALIDATION";
	private static final String APP_ID = "com.melretia.smartcoolercn";
	private static final String SDK_DATA = "SDKData";
	private static final String USERNAME = "UserName";
	private static final String PASSWORD = "Password";
	private static final String SFA_USER_ID = "SFAUserId";
	private static final String PREFIX_INDEX = "PrefixIndex";
	
	private static final int SWIRE_QA = 1;
	private static final int SWIRE_PROD = 2;
	
	public static boolean launchValidationApp(Context context, String username, String password, String SFAUseId) {
		// A null context or any empty credential string ends the call before preferences or the
		// package manager are read.
		if (context == null || TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || TextUtils.isEmpty(SFAUseId)) return false;
		
		
		int index = SPreferences.getPrefix_Index(context);
		
		boolean isExists = isValidationAppExists(context);
		if (isExists) {
			try {
				// Credentials are handed to the validation app AES-encrypted
				AESUtils aesUtils = new AESUtils();
				Intent intent = new Intent(VALIDATION_ACTION);
				// Setting the package makes the intent explicit, so only that app receives the
				// action.
				intent.setPackage(APP_ID);
				Bundle sdkInfo = new Bundle();
				sdkInfo.putString(USERNAME, aesUtils.encrypt(username));
				sdkInfo.putString(PASSWORD, aesUtils.encrypt(password));
				sdkInfo.putString(SFA_USER_ID, aesUtils.encrypt(SFAUseId));
				sdkInfo.putString(PREFIX_INDEX, aesUtils.encrypt(String.valueOf(index)));
				intent.putExtra(SDK_DATA, sdkInfo);
				// NEW_TASK lets a non-activity context start the activity, and CLEAR_TASK opens
				// the target in a fresh task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				
				context.startActivity(intent);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	public static boolean isValidationAppExists(Context context) {
		return appInstalledOrNot(context, APP_ID);
	}
	
	private static boolean appInstalledOrNot(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
	    boolean app_installed = false;
	    try {
	        // Only whether this lookup succeeds matters: NameNotFoundException means the package
	        // is absent.
	        pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
	        app_installed = true;
	    } catch (PackageManager.NameNotFoundException e) {
	        app_installed = false;
	    }
	    return app_installed ;
	}
}
