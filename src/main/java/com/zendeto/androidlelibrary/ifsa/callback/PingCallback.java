package com.zendeto.androidlelibrary.ifsa.callback;

public interface PingCallback {
    /**
     * Called with the generated ping bytes.
     */
    public void onPingGenerated(byte[] bytes);
}
