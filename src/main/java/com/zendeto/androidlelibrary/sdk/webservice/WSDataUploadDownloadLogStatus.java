/*
 * Holds the relative path and the request and response key names for the data upload/download log
 * call; it has no logic of its own.
 */
package com.zendeto.androidlelibrary.sdk.webservice;

public class WSDataUploadDownloadLogStatus {
    public static final String getURL() {
        return "controllers/mobilev2/upload/DataUploadDownloadLog";
    }

    /**
     * Request parameter names for upload and download lengths, times, record counts and failure
     * reasons, plus the MAC address keys and a data key.
     */
    public final static class RQ_KEY {
        public static final String BDTOKEN = "bdToken";
        public static final String USERNAME = "userName";
        public static final String DEVICEMACADDRESS = "deviceMacaddress";
        public static final String UPLOADDATALENGTH = "uploadDataLength";
        public static final String DOWNLOADDATALENGTH = "downloadDataLength";
        public static final String GWMAC = "gwMac";
        public static final String UPLOADSTARTTIME = "uploadStartTime";
        public static final String UPLOADFINISHTIME = "uploadFinishTime";
        public static final String DOWNLOADSTARTTIME = "downloadStartTime";
        public static final String DOWNLOADFINISHTIME = "downloadFinishTime";
        public static final String UPLOADRECORDCOUNT = "uploadRecordCount";
        public static final String DOWNLOADRECORDCOUNT = "downloadRecordCount";
        public static final String UPLOADFAILUREREASON = "uploadFailureReason";
        public static final String DOWNLOADFAILUREREASON = "downloadFailureReason";
        public static final String DATA = "data";
    }

    /**
     * Keys read from the server's JSON reply.
     */
    public final static class RS_KEY {
        public static final String MESSAGE = "message";
        public static final String SUCCESS = "success";
    }

    public final static class RS_VALUE {
        /**
         * A fixed English text, not looked up through Language like the web-service tasks'
         * messages.
         */
        public static final String MESSAGE = "Response not get from server";
    }
}
