/*
 * Before a history download starts, asks each other listed app that is installed and recent enough
 * whether it is already downloading from the same beacon. For each such app, an AsyncTask binds to
 * that app's service and sends a request; the reply is handled on a main-thread Handler. Meanwhile
 * the caller blocks on a shared lock until a reply, a send failure or a five-second timeout sets
 * the done flag. A reply result of 0, a failed send or the timeout makes checkDownloadPossible
 * throw, which stops the download. Apps are checked one at a time, because each exchange is
 * awaited inside synchronized(lock).
 */
package com.sellavia.beaconhistory;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.zaldaro.utils.SyosDescriptor;

import java.util.HashMap;
import java.util.Map;

public class ConcurrentResolver {
    private static final int MSG_CHECK_HISTORY_CONNECTION = 1;

    /**
     * Per-app rule: an installed version below minVersion either aborts the check with an error
     * or, when ignoreTooOld is set, causes that app to be skipped.
     */
    private static class Holder{
        int minVersion;
        boolean ignoreTooOld;

        Holder(int minVersion, boolean ignoreTooOld){
            this.ignoreTooOld = ignoreTooOld;
            this.minVersion = minVersion;
        }
    }

    /**
     * Package names of the apps that may hold a concurrent connection, each with its minimum
     * versionCode. The running app's own entry is skipped by comparing package names.
     */
    private static HashMap<String, Holder> appsToCheck = new HashMap<String, Holder>(){{
        put("com.pushok.besashi", new Holder(60, false));
        put("com.zaldaro.besashi", new Holder(60, false));
        put("com.pushok.clientesyos", new Holder(8, true));
    }};

    /**
     * Static, so concurrent callers of checkDownloadPossible wait for each other's exchange to
     * finish.
     */
    private static final Object lock = new Object();

    public static void checkDownloadPossible(Context ctx, String mac, SyosDescriptor descriptor) throws Exception {
        PackageManager pm = ctx.getPackageManager();

        for(Map.Entry<String, Holder> app : appsToCheck.entrySet()){
            if(app.getKey().equals(ctx.getPackageName())) continue;

            try{
                // getPackageInfo throws NameNotFoundException when the app is not installed, and
                // that case is skipped below. For example, versionCode 59 against minVersion 60
                // throws "is too old" when ignoreTooOld is false, and skips the app when it is
                // true.
                int versionCode = pm.getPackageInfo(app.getKey(), 0).versionCode;
                if(versionCode < app.getValue().minVersion){
                    if(app.getValue().ignoreTooOld) continue;
                    throw new Exception(app.getKey() + " is too old. Please install new version.");
                }
            }catch (PackageManager.NameNotFoundException e){
                continue;
            }

            synchronized (lock){
                // One-element arrays let the anonymous callbacks set the result and the completion
                // flag, since captured locals must be effectively final.
                Exception[] res = new Exception[]{null};
                boolean[] done = {false};

                new AsyncTask<Void, Void, Exception>() {
                    @Override
                    protected Exception doInBackground(Void... voids){
                        // Bound to the main looper, so the timeout runs on the same thread as the
                        // service and reply callbacks, and they coordinate through serviceAlive
                        // without extra locking.
                        Handler timeout = new Handler(Looper.getMainLooper());
                        boolean[] serviceAlive = {false};

                        ServiceConnection connection = new ServiceConnection() {
                            @Override
                            public void onServiceConnected(ComponentName className, IBinder service) {
                                serviceAlive[0] = true;

                                Messenger msngr = new Messenger(service);

                                Bundle params = new Bundle();
                                params.putString("mac", mac);
                                // Combines the MAC with the descriptor's namespace and instance
                                // IDs. The reply handler compares this value so that replies for a
                                // different request are ignored.
                                params.putString("beaconID", mac + descriptor.getNamespaceId() + descriptor.getInstanceId());
                                Message m = Message.obtain(null, MSG_CHECK_HISTORY_CONNECTION);
                                m.setData(params);
                                ServiceConnection parent = this;
                                // Replies come back to this Handler. serviceAlive makes it drop
                                // replies that arrive after the timeout or after unbinding.
                                m.replyTo = new Messenger(new Handler(){
                                    @Override
                                    public void handleMessage(Message msg) {
                                        if(!serviceAlive[0]) return;
                                        if(msg.what != MSG_CHECK_HISTORY_CONNECTION) return;

                                        Bundle b = msg.getData();

                                        if(!params.getString("beaconID").equals(b.getString("beaconID"))) return;
                                        if(!b.containsKey("result")) return;

                                        // Cancels the pending timeout so it cannot unbind a second
                                        // time or overwrite res.
                                        timeout.removeCallbacksAndMessages(null);

                                        // A result of 0 means the other app reports a download in
                                        // progress. Any other value leaves res null, and the check
                                        // for this app passes.
                                        if(b.getInt("result") == 0)
                                            res[0] = new Exception("Another app already downloading history");

                                        ctx.unbindService(parent);
                                        serviceAlive[0] = false;

                                        synchronized (lock){
                                            done[0] = true;
                                            lock.notifyAll();
                                        }
                                    }
                                });
                                try{
                                    msngr.send(m);
                                }catch (Exception e){
                                    e.printStackTrace();
                                    timeout.removeCallbacksAndMessages(null);
                                    res[0] = e;
                                    ctx.unbindService(parent);
                                    serviceAlive[0] = false;

                                    synchronized (lock){
                                        done[0] = true;
                                        lock.notifyAll();
                                    }
                                }
                            }

                            @Override
                            public void onServiceDisconnected(ComponentName className) {
                                serviceAlive[0] = false;
                            }
                        };

                        // If no reply has ended the exchange within 5000 ms of posting, including
                        // when the service never connects, the check fails with a timeout.
                        timeout.postDelayed(() -> {
                            res[0] = new Exception("Service connect timeout");

                            ctx.unbindService(connection);
                            serviceAlive[0] = false;

                            synchronized (lock){
                                done[0] = true;
                                lock.notifyAll();
                            }
                        }, 5000);

                        // Binds explicitly to the other app's service by package and class name;
                        // BIND_AUTO_CREATE starts it if it is not running.
                        Intent intent = new Intent("com.sellavia.beacon.concurrent.check")
                                .setClassName(app.getKey(), "com.sellavia.beacon.ConcurrentService");
                        ctx.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                        return null;
                    }
                }.execute();

                // wait() releases lock, so the main-thread handlers can take it to call notifyAll;
                // done marks the real completion, so other wakes keep waiting.
                while(!done[0]) lock.wait();

                // Rethrown on the calling thread, so the remaining apps are not checked.
                if(res[0] != null) throw res[0];
            }
        }
    }

}
