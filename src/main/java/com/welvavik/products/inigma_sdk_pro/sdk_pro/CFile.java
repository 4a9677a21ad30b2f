/*
 * Loads and saves whole byte arrays by name in the activity's private file storage. Save deletes
 * the file first, so even though the file is opened with MODE_APPEND it ends up holding only buf.
 */
package com.welvavik.products.inigma_sdk_pro.sdk_pro;

import android.app.Activity;
import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class CFile
{
	public static byte[] Load(Activity activity, String fn)
	{
		byte[] buf = null;
		try
		{
			FileInputStream fis = activity.openFileInput(fn);
			// The size comes from available(). An empty or missing file, or any error, makes Load
			// return null rather than an empty array.
			int fl = fis.available();
			if(fl > 0)
			{
				buf = new byte[fl];
				fis.read(buf);
			}
			fis.close();
		}
		catch(Throwable e) {}
		return buf;
	}

	public static boolean Save(Activity activity, String fn, byte[] buf)
	{
		try { activity.deleteFile(fn); } catch(Throwable e) {}
		try
		{
			FileOutputStream fos 
				= activity.openFileOutput(fn, Context.MODE_APPEND);
			fos.write(buf);
			fos.close();
			return true;
		}
		catch(Throwable e) {}
		return false;
	}
}
