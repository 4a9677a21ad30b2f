/*
 * Sets the camera preview rotation to match the current display, and reads or changes flash and
 * zoom through Camera.Parameters. SetOrientation takes the default display's size and rotation,
 * picks a rotation in degrees plus a "portrait" or "landscape" tag, and applies both to the
 * camera. The other helpers each fetch the camera's Parameters, read or change one setting, and
 * write the whole set back. Every public method catches any Throwable and falls back to false, 0
 * or no change.
 */
package com.welvavik.products.inigma_sdk_pro.sdk_pro;

import android.content.Context;
import android.hardware.Camera;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

public class CCamera8 extends CCamera5
{
	public static boolean SetOrientation(Context ctx, Camera camera)
	{
		try
		{
			WindowManager wm = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
			if(wm == null) return false;
			
			Display display  = wm.getDefaultDisplay();
			if(display == null) return false;
			
			int width = display.getWidth();
			int height = display.getHeight();
			int orientation = display.getRotation();

			// These defaults stay in place when the branch's size test fails: ROTATION_90 with
			// width <= height, or ROTATION_180 with width < height, both give 270 and "portrait".
			int degrees = 270;
			String rotate = "";
			String orient = "portrait";
			switch (orientation)
			{
			case Surface.ROTATION_90:
				// Example: ROTATION_90 on a 1280x720 display gives 0 and "landscape".
				if(width > height)
					{degrees = 0; orient = "landscape";}
				break;
			case Surface.ROTATION_180:
				// ROTATION_180 and ROTATION_0 use >=, so a square display counts as landscape
				// there. ROTATION_90 and ROTATION_270 use >, so a square display does not.
				if(width >= height)
					{degrees = 180; orient = "landscape";}
				break;
			case Surface.ROTATION_270:
				// Example: ROTATION_270 on a 720x1280 display fails this test and takes the else
				// branch, giving 90 and "portrait".
				if(width > height)
					{degrees = 180; orient = "landscape";}
				else 
					{degrees = 90; orient = "portrait";}
				break;
			case Surface.ROTATION_0:
			default:
				if(width >= height)
					{degrees = 0; orient = "landscape";}
				else 
					{degrees = 90; orient = "portrait";}
				break;
			}
			
			// The rotation parameter takes the degrees as decimal text, for example "180".
			rotate ="" + degrees;
			camera.setDisplayOrientation(degrees);
	    	// The results of both parameter writes are ignored, so a failed write still lets the
	    	// method return true.
	    	setCameraParameter(camera, "rotation", rotate);
	    	setCameraParameter(camera, "orientation", orient);
	    	return true;
		
		}
		catch(Throwable e) {}
		// Reached when any step throws, for example a null camera.
		return false;
	}
	/**
	 * Reads the full Parameters, changes one key and writes them all back, so the camera's other
	 * settings are kept. A failure is printed and returns false.
	 */
	private static boolean setCameraParameter(Camera camera, String param, String value)
	{
		try
		{
			Camera.Parameters params = camera.getParameters();
			params.set(param, value);
			camera.setParameters(params);
			return true;
		}
		catch(Throwable e)
		{
			System.out.println("setCameraParameter(" + param + "," + value + "): " + e.toString());
		}
		return false;
	}
	
	/**
	 * Mode 1 selects torch and 2 selects auto. Any other value, including 0, turns the flash off.
	 */
	public static void SetFlashMode(Camera camera, int mode)
	{
        try
        {
			String flashmode = Camera.Parameters.FLASH_MODE_OFF;
        	switch(mode)
        	{
        	case 1: 
        		flashmode = Camera.Parameters.FLASH_MODE_TORCH;
        		break;
        	case 2:
        		flashmode = Camera.Parameters.FLASH_MODE_AUTO;
        	}

        	Camera.Parameters peram = camera.getParameters();
			peram.setFlashMode(flashmode);
	        camera.setParameters(peram);
		} 
		catch (Throwable e) {}
	}
	public static boolean IsZoomSupported(Camera camera)
	{
		boolean retcode = false;
		try
        {
       	 	Camera.Parameters peram = camera.getParameters();
			retcode = peram.isZoomSupported();
		} catch (Throwable e) {
		}
		return(retcode);
	}
   
	public static int GetMaxZoom(Camera camera)
	{
		int l_maxZoom = 0;
		try
		{
       	 	Camera.Parameters peram = camera.getParameters();
			l_maxZoom = peram.getMaxZoom();
		} catch (Throwable e) {}
		return l_maxZoom;
	}
	  
	/**
	 * If the camera rejects the value, the exception is swallowed and no zoom change is applied.
	 */
	public static void Zoom(Camera camera, int zoomvalue) // 0..GetMaxZoom
    {
       try
       {
       	 Camera.Parameters peram = camera.getParameters();
		  peram.setZoom(zoomvalue);
		  camera.setParameters(peram);
		} catch (Throwable e) {
		}
   }
	  
   public static int GetZoom(Camera camera)
   {
   	// Returns 0 on failure, which cannot be told apart from the real zoom level 0.
   	int zoomvalue = 0;
   	try
       {
       	 	Camera.Parameters peram = camera.getParameters();
			zoomvalue = peram.getZoom();
		} catch (Throwable e) {}
	  return zoomvalue;
	}

}
