/*
 * Runs one HTTP GET at a time on a worker thread and races it against a timer thread that waits
 * LICENSE_TIME_OUT seconds. Each thread calls Notify only if its own id still matches the stored
 * wrid or toid. Notify calls Stop under SDK.sync, so the losing thread's check fails. The observer
 * receives the response body as bytes, or null on a null url, a failure or a timeout.
 */
package com.welvavik.products.inigma_sdk_pro.sdk_pro;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class CHttp
{
	public interface Observer
	{
		void HttpResults(byte[] data);
	}
	
	Observer observer = null;
	public CHttp(Observer observer)
	{
		this.observer = observer;
	}
	
	/**
	 * Given in seconds and multiplied by 1000 for Thread.sleep.
	 */
	static final int LICENSE_TIME_OUT = 60;			// sec
	Thread wrthread = null;
	long wrid = 0;
	Thread tothread = null;
	long toid = 0;
	
	public void Request(final String url)
	{
		// Clears the stored ids first, so threads from an earlier request can no longer notify.
		Stop();
		
		if(url == null)
		{
			Notify(null);
			return;
		}

		try
		{
			wrthread = new Thread()
			{
				public void run()
				{
					String res = null;						
					try
					{
						res = HTTPGET(url);
					} catch(Throwable e) {}
					// Clears the timer's id before checking its own, so a timer that wakes later
					// stays silent.
					toid = 0;
					tothread = null;
					// A later Request or Stop changes wrid, so a worker from a stale request drops
					// its result.
					if(wrid == Thread.currentThread().getId())
					{
						Notify(res);
					}
				}
			};
			wrid = wrthread.getId();
			wrthread.start();
			
			tothread = new Thread()
			{
				public void run()
				{
					try {Thread.sleep(LICENSE_TIME_OUT * 1000);}
					catch(InterruptedException e) {e.printStackTrace();}
					// Invalidates the worker, so a response arriving after the timeout is not
					// reported.
					wrid = 0;
					wrthread = null;
					if(toid == Thread.currentThread().getId())
					{
						Notify(null);
					}
				}
			};
			toid = tothread.getId();
			tothread.start();
		}
		catch(Throwable e)
		{
			Notify(null);
		}
	}
	
	String HTTPGET(String url)
	{
		try
		{
			HttpClient client = new DefaultHttpClient();

			StringBuffer sb = new StringBuffer();

			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);

			InputStream is = response.getEntity().getContent();
			long length = response.getEntity().getContentLength();

			byte[] buffer = new byte[256];
			int readed = 0;
			while(-1 != (readed = is.read(buffer)))
			{
				// Each chunk is turned into a String on its own with the platform default charset.
				sb.append(new String(buffer, 0, readed));
			}
			is.close();

			return sb.toString();
		} catch(Throwable e) { System.out.println(e); }
		return null;
	}

	public void Stop()
	{
		wrid = 0;
		wrthread = null;
		toid = 0;
		tothread = null;
	}
	
	/**
	 * Runs on whichever thread won the race. The observer call is made while holding SDK.sync.
	 */
	void Notify(String res)
	{
		synchronized(SDK.sync)
		{
			Stop();
			byte[] data = null;
			if(res != null) data = res.getBytes();
			observer.HttpResults(data);
		}
	}	
}
