/*
 * Writes an info line tagged "TimedLog", prefixed with the current epoch milliseconds, through
 * MyBugfender.Log.i, ignoring any failure.
 */
package com.welvavik.products.inigma_sdk_pro.sdk_pro;

import com.bugfender.sdk.MyBugfender;

public class CTimedLog
{
	public static void log(String logstring)
	{
		try
		{
			MyBugfender.Log.i("TimedLog", System.currentTimeMillis() + " " + logstring);
		} catch(Throwable e) {}
	}
}
