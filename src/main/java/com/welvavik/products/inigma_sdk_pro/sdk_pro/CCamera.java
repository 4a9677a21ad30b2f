/*
 * Drives the legacy android.hardware.Camera for a scanning preview and reports its progress to an
 * Observer through integer event codes. The constructor briefly opens the camera to choose a
 * preview size that matches the display. Start opens the camera for real once a SurfaceHolder
 * exists, and camera callbacks are posted as messages to this Handler so handleMessage runs the
 * follow-up work. Frames are requested one at a time: onPreviewFrame stores each one, the observer
 * gets EVENT_SCAN_IMAGE_READY, and ObtainFrame must be called to get the next, while the first
 * frame also starts a self-rescheduling autofocus loop. Lifecycle flags change under the shared
 * SDK.sync lock, and Stop tears everything down and reports EVENT_CLOSE.
 */
package com.welvavik.products.inigma_sdk_pro.sdk_pro;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.List;

/**
 * Extending Handler means posted messages run on the Looper this instance was created on, so the
 * camera callbacks below only post a code and the real handling happens later in handleMessage.
 */
public class CCamera extends Handler implements Camera.PreviewCallback, Camera.ErrorCallback, Camera.AutoFocusCallback {

    /**
     * Codes passed to Observer.OnCameraEvent; in this class READY follows the first frame,
     * SCAN_IMAGE_READY follows every frame, ERROR comes from OnCameraError and CLOSE from Stop
     * when a camera was released.
     */
    public static final int EVENT_NONE = 0;
    public static final int EVENT_READY = 1;
    public static final int EVENT_ERROR = 2;
    public static final int EVENT_BUSY = 3;
    public static final int EVENT_SCAN_IMAGE_READY = 4;
    public static final int EVENT_CANCEL = 5;
    public static final int EVENT_SNAPSHOT_DONE = 6;
    public static final int EVENT_SNAPSHOT_IMAGE_READY = 7;
    public static final int EVENT_CLOSE = 8;

    /**
     * Callbacks the owner supplies: OnCameraEvent receives the EVENT_ codes, SetPreviewMode and
     * SetPreviewRect are pushed from Start and Stop, and IsActive decides whether SurfaceCreated
     * tries to open the camera.
     */
    public interface Observer {
        void OnCameraEvent(int code);
        void SetPreviewMode(boolean bPreview);
        void SetPreviewRect(Rect rect);
        boolean IsActive();
    }

    /**
     * Return values of GetDeviceOrientetion, chosen by comparing the width and height of
     * m_rectView.
     */
    static final int PORTRAIT = 2;
    static final int LANDSCAPE = 1;

    static final int PREVIEW_SIZE_LIMIT = 480;
    /**
     * Number of failed Start attempts from OpenRetry after which EVENT_ERROR is reported instead
     * of another retry.
     */
    static final int MAX_OPEN_RETRIES = 5;

    /**
     * Message codes this Handler posts to itself; handleMessage dispatches each after removing
     * queued duplicates of the same code, and Stop removes them all so nothing runs against a
     * released camera.
     */
    private static final int AUTO_FOCUS_MSG = 0;
    private static final int PREVIEW_FRAME_MSG = 1;
    private static final int ERROR_MSG = 2;
    private static final int PERFORM_AUTO_FOCUS_MSG = 4;
    private static final int OPEN_RETRY_MSG = 5;

    Context context = null;
    Observer observer = null;

    Camera m_Camera = null;
    Rect m_rectView = null;
    boolean m_bMacroAvailable = false;
    boolean m_bUseMacro = false;
    /**
     * m_bActive is true only between a successful Start and the next Stop; m_bOpenPending records
     * a Start that had no surface yet and is picked up by OpenRetry; m_bClosePending makes the
     * frame, error and autofocus paths stand down and lets HandleAutoFocus call Stop.
     */
    boolean m_bActive = false;
    boolean m_bFirstFrame = false;
    boolean m_bOpenPending = false;
    boolean m_bClosePending = false;
    /**
     * Set while a Camera.autoFocus request is outstanding so PerformAutoFocus does not issue
     * another; cleared in HandleAutoFocus, when autoFocus throws, and in Stop.
     */
    boolean m_bAutoFocusInProgress = false;
    SurfaceHolder m_pHolder = null;
    int m_nOpenRetries = 0;

    /**
     * Delays in milliseconds: the first autofocus after the first frame, the gap between autofocus
     * cycles, and the wait between open attempts.
     */
    final int PERFORM_INITIAL_AUTO_FOCUS_TIME = 100;
    final int PERFORM_AUTO_FOCUS_TIME = 200;
    final int OPEN_RETRY_TIME = 500;

    /**
     * Flash setting used by Flash: 0 maps to off, 1 to torch, anything else, including this
     * default of 2, to auto. m_nMaxZoom is filled by CalcCameraSize and bounds DoZoom.
     */
    int m_nFlashMode = 2;
    int m_nMaxZoom = 0;

    /**
     * Plain holder for the preview width and height chosen by CalcCameraSize; both stay 0 if the
     * camera could not be opened there.
     */
    class Size {
        int m_nW = 0;
        int m_nH = 0;

        public Size() {
        }
    };

    Size m_PreviewSize = null;
    /**
     * Last frame from onPreviewFrame with its dimensions; framedata is the array the camera passed
     * in, held without copying, and is what GetFrameData returns.
     */
    byte [] framedata = null;
    int framewidth = 0;
    int frameheight = 0;
    /**
     * An m_Zoom of 0 asks DoZoom for its default level. colorCalibration cycles 0 to 3, one step
     * per frame, to pick the ColorCalibration channel.
     */
    int m_Zoom = 0;
    int colorCalibration = 0;

    /**
     * Computes the preview size here, which opens and releases the camera once, so the camera must
     * be free when the object is created.
     */
    public CCamera(Context context, Observer observer) {
        this.observer = observer;
        this.context = context;
        CalcCameraSize();
    }

    /**
     * Needs SetPreviewRect to have been called first, since m_rectView starts null; a square rect
     * counts as PORTRAIT.
     */
    int GetDeviceOrientetion() {
        Rect rect = m_rectView;
        if (rect.width() > rect.height())
            return LANDSCAPE;
        else
            return PORTRAIT;
    }

    /**
     * Returns true when the camera is running or when opening is deferred because no SurfaceHolder
     * exists yet; in that case m_bOpenPending stays set and SurfaceCreated later finishes the open
     * through OpenRetry. Returns false after any failure, because the catch calls Stop, which
     * clears m_bActive and releases the camera.
     */
    public boolean Start() {

        CTimedLog.log("CCamera.Start");

        try {
            synchronized (SDK.sync) {
                m_bClosePending = false;
                observer.SetPreviewMode(true);
                observer.SetPreviewRect(m_rectView);
                if (m_pHolder == null) {
                    m_bOpenPending = true;
                    return true;
                }
                m_bOpenPending = false;
            }
            // A second Start while already running only refreshes the observer's preview state
            // above and opens nothing.
            if (m_bActive)
                return true;

            CTimedLog.log("Camera.open...");
            m_Camera = Camera.open();
            CTimedLog.log("Camera.opened");

            m_Camera.setErrorCallback(this);

            // The preview display must be set before startPreview, and parameters and display
            // orientation are applied while the preview is still stopped.
            m_Camera.setPreviewDisplay(m_pHolder);

            setCameraParameters();

            UpdatePreview();

            CTimedLog.log("Camera.startPreview...");
            m_Camera.startPreview();
            CTimedLog.log("Camera.startedPreview");

            // Only one frame is requested; further frames arrive only after ObtainFrame re-arms
            // the callback. m_bFirstFrame makes that first frame fire EVENT_READY and start
            // autofocus.
            m_Camera.setOneShotPreviewCallback(this);

            m_bFirstFrame = true;

            m_bActive = true;

            }
        catch (Throwable t) {
            Stop();
        }

        return m_bActive;
    }

    /**
     * Only stores the mode; it reaches the camera at the next call to Flash, which happens at
     * start and around each autofocus cycle.
     */
    public void SetFlashMode(int nFlashMode) {
        this.m_nFlashMode = nFlashMode;
    }

    /**
     * Applies the size from CalcCameraSize and the NV21 format in separate try blocks, re-reading
     * the parameters for the second so a rejected size does not block the format; then flash, zoom
     * and a frame rate of 15, and finally orientation through CCamera8.SetOrientation, with
     * GetDeviceOrientetion called if that returns false or throws.
     */
    private void setCameraParameters() {

        Camera.Parameters parameters = m_Camera.getParameters();

        try {
            CTimedLog.log("parameters.setPreviewSize...");
            parameters.setPreviewSize(m_PreviewSize.m_nW, m_PreviewSize.m_nH);
            m_Camera.setParameters(parameters);

            CTimedLog.log("   size = " + m_PreviewSize.m_nW + " x " + m_PreviewSize.m_nH);
        }
        catch (Throwable t) {
        }


        try {
            CTimedLog.log("parameters.setPreviewFormat...");
            parameters = m_Camera.getParameters();
            parameters.setPreviewFormat(ImageFormat.NV21);
            m_Camera.setParameters(parameters);
        }
        catch (Throwable t) {
        }

        CTimedLog.log("set Flash...");
        Flash(m_nFlashMode);

        CTimedLog.log("DoZoom...");
        DoZoom();

        CTimedLog.log("set preview-frame-rate=15...");
        setCameraParameter("preview-frame-rate", "15");

        boolean status = false;
        try {
            CTimedLog.log("CCamera8.SetOrientation...");
            status = CCamera8.SetOrientation(context, m_Camera);
        }
        catch (Throwable t) {
        }
        if (status == false) {
            CTimedLog.log("set Orientation...");
            GetDeviceOrientetion();
        }

    }

    /**
     * Read-modify-write of one parameter; returns false if anything throws, including the camera
     * rejecting the key, so callers can try keys independently. The int overload below works the
     * same way.
     */
    private boolean setCameraParameter(String key, String value) {
        boolean status = false;
        try {
            Camera.Parameters parameters = m_Camera.getParameters();
            parameters.set(key, value);
            m_Camera.setParameters(parameters);
            status = true;
        }
        catch (Throwable t) {
        }
        return status;
    }
    private boolean setCameraParameter(String key, int value) {
        boolean status = false;
        try {
            Camera.Parameters parameters = m_Camera.getParameters();
            parameters.set(key, value);
            m_Camera.setParameters(parameters);
            status = true;
        }
        catch (Throwable t) {
        }
        return status;
    }
    /**
     * Stores the holder and resets the retry count; an open only happens here if the observer is
     * active and an earlier Start left m_bOpenPending set. width and height are not used.
     */
    public void SurfaceCreated(SurfaceHolder holder, int width, int height) {
        m_pHolder = holder;
        m_nOpenRetries = 0;
        if (observer.IsActive())
            OpenRetry();
    }

    /**
     * Each failure re-sets m_bOpenPending, which Stop inside Start cleared, and counts one
     * attempt. Trace: the call from SurfaceCreated is attempt 1, attempts 2 to 5 come from
     * OPEN_RETRY_MSG 500 ms apart, and the fifth failure reaches MAX_OPEN_RETRIES and reports
     * EVENT_ERROR with no further retry.
     */
    void OpenRetry() {
        try {
            if (m_bOpenPending) {
                CTimedLog.log("OpenRetry.m_bOpenPending");
                if (Start() == false) {
                    m_bOpenPending = true;
                    m_bClosePending = false;
                    m_nOpenRetries++;
                    if (m_nOpenRetries >= MAX_OPEN_RETRIES)
                        OnCameraError();
                    else
                        sendMessageDelayed(obtainMessage(OPEN_RETRY_MSG), OPEN_RETRY_TIME);
                }
            }
        }
        catch (Throwable t) {
            OnCameraError();
        }
    }

    /**
     * Stop runs first while the holder is still set; clearing the holder afterwards makes any
     * later Start wait for the next SurfaceCreated.
     */
    public void SurfaceDestroyed() {
        Stop();
        m_pHolder = null;
        m_nOpenRetries = 0;
    }

    /**
     * Can be called when nothing is open: flags and queued messages are reset every time, but
     * EVENT_CLOSE is sent only if a camera was actually held.
     */
    public void Stop() {
        boolean bCloseEvent = false;

        try {
            synchronized (SDK.sync) {

                observer.SetPreviewMode(false);

                // Dropping queued messages keeps a pending frame, error, retry or autofocus
                // message from acting after the camera is released.
                removeMessages(AUTO_FOCUS_MSG);
                removeMessages(PREVIEW_FRAME_MSG);
                removeMessages(ERROR_MSG);
                removeMessages(OPEN_RETRY_MSG);
                removeMessages(PERFORM_AUTO_FOCUS_MSG);
                m_bOpenPending = false;
                m_bFirstFrame = false;
                m_bActive = false;
                m_bClosePending = false;

                if (m_Camera != null) {
                    bCloseEvent = true;
                    // Cancel, stop and release are guarded one by one so a failure in an earlier
                    // step still lets release run.
                    try {
                        CCamera5.CancelAutoFocus(m_Camera);
                    }
                    catch (Throwable t) {
                    }
                    try {
                        m_Camera.stopPreview();
                    }
                    catch (Throwable t) {
                    }
                    try {
                        m_Camera.release();
                    }
                    catch (Throwable t) {
                    }
                    m_Camera = null;
                    m_bAutoFocusInProgress = false;
                }
            }
        }
        catch (Throwable t) {
            return;
        }

        // The close event is sent after SDK.sync is released, so the observer's handling does not
        // run while Stop holds the lock.
        if (bCloseEvent) {
            if ( observer != null )
                observer.OnCameraEvent(EVENT_CLOSE);
        }
    }

    /**
     * Copies the rect, so later changes by the caller do not affect m_rectView.
     */
    public void SetPreviewRect(Rect r) {
        m_rectView = new Rect(r);
    }

    /**
     * When macro focus is available each call alternates: a call that finds m_bUseMacro set
     * applies macro and clears it, the next applies auto and sets it. Both the focus-mode and
     * autofocus keys are written, each in its own try block, so a camera that rejects one still
     * gets the other. Ends by posting an immediate autofocus request.
     */
    public void DoAutoFocus() {
        removeMessages(PERFORM_AUTO_FOCUS_MSG);
        if (m_bMacroAvailable) {
            if (m_bUseMacro) {
                m_bUseMacro = false;
                try {
                    Camera.Parameters parameters = m_Camera.getParameters();
                    parameters.set("focus-mode", "macro");
                    m_Camera.setParameters(parameters);
                }
                catch (Throwable t) {
                }
                try {
                    Camera.Parameters parameters = m_Camera.getParameters();
                    parameters.set("autofocus", "macro");
                    m_Camera.setParameters(parameters);
                }
                catch (Throwable t) {
                }
            }
            else {
                m_bUseMacro = true;
                try {
                    Camera.Parameters parameters = m_Camera.getParameters();
                    parameters.set("focus-mode", "auto");
                    m_Camera.setParameters(parameters);
                }
                catch (Throwable t) {
                }
                try {
                    Camera.Parameters parameters = m_Camera.getParameters();
                    parameters.set("autofocus", "auto");
                    m_Camera.setParameters(parameters);
                }
                catch (Throwable t) {
                }
            }
        }
        else {
            try {
                Camera.Parameters parameters = m_Camera.getParameters();
                parameters.set("focus-mode", "auto");
                m_Camera.setParameters(parameters);
            }
            catch (Throwable t) {
            }
            try {
                Camera.Parameters parameters = m_Camera.getParameters();
                parameters.set("autofocus", "auto");
                m_Camera.setParameters(parameters);
            }
            catch (Throwable t) {
            }
        }
        sendMessage(obtainMessage(PERFORM_AUTO_FOCUS_MSG));
    }

    /**
     * Starts one autofocus cycle only while the camera runs, none is outstanding and no close is
     * pending. Flash is re-applied first so the chosen flash mode is in place for the focus run.
     * If autoFocus throws, the in-progress flag is cleared so a later request can start a cycle.
     */
    public void PerformAutoFocus() {
        synchronized (SDK.sync) {
            try {
                if (m_bActive && !m_bAutoFocusInProgress && !m_bClosePending) {
                    m_bAutoFocusInProgress = true;
                    Flash(m_nFlashMode);
                    m_Camera.autoFocus(this);
                }
            }
            catch (Throwable t) {
                m_bAutoFocusInProgress = false;
                System.out.println("$$$$PerformAutoFocus: " + t.toString());
            }
        }
    }

    /**
     * Only posts a message and re-applies flash; the follow-up runs in HandleAutoFocus from
     * handleMessage, and success is not looked at.
     */
    @Override public void onAutoFocus(boolean success, Camera camera) {
        sendMessage(obtainMessage(AUTO_FOCUS_MSG));
        Flash(m_nFlashMode);
    }

    /**
     * Closes an autofocus cycle: clears the in-progress flag and, unless a close is pending,
     * schedules the next PerformAutoFocus 200 ms later, which keeps focus cycling for as long as
     * the camera runs. HanldePreviewFrame starts the loop after the first frame.
     */
    void HandleAutoFocus() {
        synchronized (SDK.sync) {
            m_bAutoFocusInProgress = false;
            if (m_bClosePending) {
                Stop();
            }
            else {
                sendMessageDelayed(obtainMessage(PERFORM_AUTO_FOCUS_MSG), PERFORM_AUTO_FOCUS_TIME);
            }
        }
    }

    /**
     * Only notifies; callers that also want the camera shut call Stop themselves.
     */
    public void OnCameraError() {
        synchronized (SDK.sync) {
            if (observer != null)
                observer.OnCameraEvent(EVENT_ERROR);
        }
    }

    /**
     * Runs only once per instance: m_PreviewSize is assigned before the camera is opened, so even
     * when open fails, leaving 0 x 0, the search is not repeated. Works on a temporarily opened
     * camera that the finally block releases.
     */
    void CalcCameraSize() {
        if (m_PreviewSize == null) {

            synchronized (SDK.sync) {

                m_PreviewSize = new Size();
                Camera camera = null;
                try {
                    openCamera:
                    {
                        try {
                            camera = Camera.open();
                        } catch (Throwable t) {
                            camera = null;
                            break openCamera;
                        }

                        try {

                            Camera.Parameters parameters = camera.getParameters();
                            Camera.Size currentSize = parameters.getPreviewSize();
                            CTimedLog.log("Camera.Parameters.getPreviewSize = " + currentSize.width + " x " + currentSize.height);

                            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                            Display display = wm.getDefaultDisplay();
                            int displayWidth = display.getWidth();
                            int displayHeight = display.getHeight();
                            CTimedLog.log("getDefaultDisplay size = " + displayWidth + " x " + displayHeight);

                            boolean rotate = false;
                            // rotate is set when the display and the camera's current preview size
                            // disagree on which side is longer; the searches below then compare
                            // camera width with display height and camera height with display
                            // width.
                            if (displayWidth > displayHeight && currentSize.width < currentSize.height
                                    || displayWidth < displayHeight && currentSize.width > currentSize.height) {
                                rotate = true;
                            }


                            // desiredSize is the same object as currentSize, so it starts as the
                            // current preview size with the width rounded down to a multiple of 4,
                            // for example 854 becomes 852. Every pass only accepts sizes whose
                            // width is a multiple of 4.
                            Camera.Size desiredSize = currentSize;
                            desiredSize.width = ((desiredSize.width) & ~3);

                            List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();

                            String sSizes = new String();
                            for (int i = 0; i < supportedPreviewSizes.size(); i++) {
                                sSizes += " (" + supportedPreviewSizes.get(i).width + "x" + supportedPreviewSizes.get(i).height + ")";
                            }
                            CTimedLog.log("Camera.Parameters.getSupportedPreviewSizes = " + sSizes);

                            // scale is the smallest power of two that brings the display area up
                            // to at least 640 x 480 pixels. Example: a 480 x 320 display has
                            // 153600 pixels, below 307200, so scale becomes 2 (614400). The loop
                            // then looks for an exact match at that scale and halves scale down to
                            // 1 before giving up.
                            int scale = 1;
                            while (displayWidth * displayHeight * scale * scale < (640 * 480)) scale <<= 1;
                            boolean found = false;
                            while (found == false && scale > 0) {
                                for (int i = 0; i < supportedPreviewSizes.size(); i++) {
                                    Camera.Size size = supportedPreviewSizes.get(i);
                                    if ((size.width & 3) == 0) {
                                        if (rotate == true) {
                                            if (size.width == displayHeight * scale && size.height == displayWidth * scale) {
                                                desiredSize.width = size.width;
                                                desiredSize.height = size.height;
                                                found = true;
                                                break;
                                            }
                                        }
                                        else {
                                            if (size.width == displayWidth * scale && size.height == displayHeight * scale) {
                                                desiredSize.width = size.width;
                                                desiredSize.height = size.height;
                                                found = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                scale >>= 1;
                            }

                            // Second pass: takes the first size with one side within one percent
                            // of the display and the other 0 to 6 percent larger, percentages
                            // being integer division truncated toward zero. Example with an 800 x
                            // 480 display: 800 x 512 gives w = 0 and h = 3200 / 480 = 6, so it is
                            // taken.
                            if (found == false) {
                                for (int i = 0; i < supportedPreviewSizes.size(); i++) {
                                    Camera.Size size = supportedPreviewSizes.get(i);
                                    if ((size.width & 3) == 0) {
                                        int w = 0;
                                        int h = 0;
                                        if (rotate == true) {
                                            w = 100 * (size.height - displayWidth) / displayWidth;
                                            h = 100 * (size.width - displayHeight) / displayHeight;
                                        }
                                        else {
                                            w = 100 * (size.width - displayWidth) / displayWidth;
                                            h = 100 * (size.height - displayHeight) / displayHeight;
                                        }
                                        if ((w == 0 && (h < 7 && h >= 0)) || (h == 0 && (w < 7 && w >= 0))) {
                                            {
                                                if (rotate == true) {
                                                    desiredSize.width = size.width;
                                                    desiredSize.height = size.height;
                                                }
                                                else {
                                                    desiredSize.width = size.width;
                                                    desiredSize.height = size.height;
                                                }
                                            }
                                            found = true;
                                            break;
                                        }
                                    }
                                }
                            }

                            // Third pass: the same test with the difference reversed, so it
                            // accepts sizes up to 6 percent smaller than the display on one side.
                            // Example with an 800 x 480 display: 800 x 450 gives h = 3000 / 480 =
                            // 6 and is taken.
                            if (found == false) {
                                for (int i = 0; i < supportedPreviewSizes.size(); i++) {
                                    Camera.Size size = supportedPreviewSizes.get(i);
                                    if ((size.width & 3) == 0) {
                                        int w = 0;
                                        int h = 0;
                                        if (rotate == true) {
                                            w = 100 * (displayWidth - size.height) / displayWidth;
                                            h = 100 * (displayHeight - size.width) / displayHeight;
                                        }
                                        else {
                                            w = 100 * (displayWidth - size.width) / displayWidth;
                                            h = 100 * (displayHeight - size.height) / displayHeight;
                                        }
                                        if ((w == 0 && (h < 7 && h >= 0)) || (h == 0 && (w < 7 && w >= 0))) {
                                            {
                                                if (rotate == true) {
                                                    desiredSize.width = size.width;
                                                    desiredSize.height = size.height;
                                                }
                                                else {
                                                    desiredSize.width = size.width;
                                                    desiredSize.height = size.height;
                                                }
                                            }
                                            found = true;
                                            break;
                                        }
                                    }
                                }
                            }

                            // Last pass: starting from the current preview size, replaces it with
                            // each later supported size that fits inside the display and is at
                            // least as large on both sides, so each accepted size raises the bar
                            // for the next. If none qualifies the current size is kept, even when
                            // it is larger than the display.
                            if (found == false) {
                                for (int i = 0; i < supportedPreviewSizes.size(); i++) {
                                    Camera.Size size = supportedPreviewSizes.get(i);
                                    if ((size.width & 3) == 0) {

                                        if (rotate == true) {
                                            if (size.width <= displayHeight && size.height <= displayWidth) {
                                                if (size.width >= desiredSize.width && size.height >= desiredSize.height) {
                                                    if (size.width <= displayHeight) {
                                                        desiredSize.width = size.width;
                                                        desiredSize.height = size.height;
                                                    }
                                                }
                                            }
                                        }
                                        else {
                                            if (size.width <= displayWidth && size.height <= displayHeight) {
                                                if (size.width >= desiredSize.width && size.height >= desiredSize.height) {
                                                    if (size.width <= displayWidth) {
                                                        desiredSize.width = size.width;
                                                        desiredSize.height = size.height;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            m_PreviewSize.m_nW = desiredSize.width;
                            m_PreviewSize.m_nH = desiredSize.height;

                            // Max zoom is read here on the temporary camera, so GetMaxZoom and
                            // DoZoom have it before Start.
                            m_nMaxZoom = CCamera8.GetMaxZoom(camera);

                        } catch (Throwable t) {
                        }
                    }
                } catch (Throwable t1) {
                }
            finally {
                    if (camera != null) {
                        camera.release();
                    }
                }
            }
        }
    }



    // Adds a scaled chroma sample (selected by nColor within the interleaved chroma plane)
    // to the luma of each 2x2 pixel block.
    public void ColorCalibration(byte [] YUV, int width, int height, int nColor) {

        // nColor 0, or any value other than 1 or 2, leaves the frame unchanged. ccUV points past
        // the width x height luma plane to the first or second byte of the interleaved chroma
        // pairs; in NV21 that is V for 1 and U for 2.
        if (nColor < 1 || nColor > 2)
            return;
        int ccUV = width*height + nColor - 1;

        int nV;
        int t1, t2;

        int nPixelsInLine = width/2;
        int nLines = height/2;

        int index = 0;
        int index0 = 0;
        int index1 = 0;
        // Each chroma row of width bytes serves two luma rows, so chroma row line starts at ccUV +
        // line x width and covers luma rows 2 x line and 2 x line + 1. Width and height are taken
        // as even; an odd last row or column is not touched.
        for (int line = 0; line < nLines; line++) {
            index0 = line*2*width;
            index1 = index0 + width;
            index = line*width + ccUV;


            for (int k = 0; k < nPixelsInLine; k++) {

                t1 = YUV[index0];
                if (t1 < 0) t1 += 256;
                t2 = YUV[index1];
                if (t2 < 0) t2 += 256;

                // The chroma byte is read unsigned, centred on 128 and scaled by 1436/1024, about
                // 1.4. Example: 200 gives 72, then 72 x 1436 / 1024 = 100, so a luma of 180
                // becomes 280 and is clamped to 255.
                nV = YUV[index];
                if (nV < 0)
                    nV += 256;
                nV -= 128;
                nV = (nV*1436/1024);

                t1 += nV;
                t2 += nV;

                if (t1 > 255) t1 = 255;
                if (t1 < 0) t1 = 0;
                if (t2 > 255) t2 = 255;
                if (t2 < 0) t2 = 0;
                // After clamping to 0..255 the value is mapped back to the signed byte range, so
                // 255 is stored as -1, which is byte 0xff.
                if (t1 > 127) t1 -= 256;
                if (t2 > 127) t2 -= 256;

                YUV[index0] = (byte)(t1 & 0xff);
                YUV[index1] = (byte)(t2 & 0xff);

                // The same chroma value is applied to the right-hand column of the 2 x 2 block,
                // then index moves to the next chroma pair.
                index0++;
                index1++;

                t1 = YUV[index0];
                if (t1 < 0) t1 += 256;
                t2 = YUV[index1];
                if (t2 < 0) t2 += 256;

                t1 += nV;
                t2 += nV;

                if (t1 > 255) t1 = 255;
                if (t1 < 0) t1 = 0;
                if (t2 > 255) t2 = 255;
                if (t2 < 0) t2 = 0;
                if (t1 > 127) t1 -= 256;
                if (t2 > 127) t2 -= 256;

                YUV[index0] = (byte)(t1 & 0xff);
                YUV[index1] = (byte)(t2 & 0xff);


                index0++;
                index1++;

                index +=2;

            }
        }
    }

    /**
     * Runs for each one-shot frame. A format other than NV21 or NV16, an empty buffer or an
     * exception reports EVENT_ERROR and stops the camera, but only while running and not closing,
     * so a frame arriving after Stop is dropped without an error.
     */
    @Override public void onPreviewFrame(byte[] data, Camera camera) {
        try {
            int format = camera.getParameters().getPreviewFormat();

            if (format != ImageFormat.NV21 && format != ImageFormat.NV16) {
                if (m_bActive && !m_bClosePending) {
                    OnCameraError();
                    Stop();
                }
                return;
            }

            if (data == null || data.length == 0) {
                if (m_bActive && !m_bClosePending) {
                    OnCameraError();
                    Stop();
                }
            }
            else {
                if (m_bActive && !m_bClosePending) {
                    Camera.Size size = camera.getParameters().getPreviewSize();
                    framewidth = size.width;
                    int h = frameheight = size.height;
                    int width = framewidth;

                    // Maps the 0..3 counter to a channel: 0 gives 0, 1 gives 1 x (1 & 1) = 1, 2
                    // gives 0, 3 gives 1 x (3 & 2) = 2. Frames therefore cycle unchanged, first
                    // chroma byte, unchanged, second chroma byte.
                    int nColor = (colorCalibration & 1)*(colorCalibration & (((colorCalibration & 2) >> 1) + 1));
                    ColorCalibration(data, width, h, nColor);

                    colorCalibration = (colorCalibration + 1)%4;

                    // The observer reads this array through GetFrameData after the posted message
                    // reaches HanldePreviewFrame.
                    this.framedata = data;
                    sendMessage(obtainMessage(PREVIEW_FRAME_MSG));
                }
            }
        }
        catch (Throwable t) {
            if (m_bActive && !m_bClosePending) {
                OnCameraError();
                Stop();
            }
        }
    }

    public byte [] GetFrameData() {
        return framedata;
    }

    /**
     * Asks for the next frame; without this call onPreviewFrame is not invoked again after the
     * frame requested in Start. Does nothing while stopped or closing.
     */
    public void ObtainFrame() {
        try {
            if (m_Camera != null && m_bActive && !m_bClosePending) {
                m_Camera.setOneShotPreviewCallback(this);
            }
        }
        catch (Throwable t) {
        }
    }

    /**
     * EVENT_READY and the first autofocus request happen only for the first frame after Start;
     * every frame, the first included, then produces EVENT_SCAN_IMAGE_READY.
     */
    void HanldePreviewFrame() {
        if (m_bActive && !m_bClosePending) {
            try {
                if (m_bFirstFrame) {
                    m_bFirstFrame = false;
                    if (observer != null) {
                        if (m_bActive && !m_bClosePending) {
                            observer.OnCameraEvent(EVENT_READY);
                        }
                    }
                    sendMessageDelayed(obtainMessage(PERFORM_AUTO_FOCUS_MSG), PERFORM_INITIAL_AUTO_FOCUS_TIME);
                }
                if (observer != null) {
                    observer.OnCameraEvent(EVENT_SCAN_IMAGE_READY);
                }
            }
            catch (Throwable t) {
            }
        }
    }

    /**
     * Like onAutoFocus, only posts a message; HandleError reports and stops only if the camera is
     * still running and not closing.
     */
    @Override public void onError(int error, Camera camera) {
        sendMessage(obtainMessage(ERROR_MSG));
    }

    void HandleError() {
        if (m_bActive && !m_bClosePending) {
            OnCameraError();
            Stop();
        }
    }

    /**
     * Removing queued messages with the same code before handling collapses a burst of identical
     * requests into one run.
     */
    @Override public void handleMessage(Message m) {

        switch (m.what) {
            case AUTO_FOCUS_MSG:
                removeMessages(AUTO_FOCUS_MSG);
                HandleAutoFocus();
                break;

            case PREVIEW_FRAME_MSG:
                removeMessages(PREVIEW_FRAME_MSG);
                HanldePreviewFrame();
                break;

            case ERROR_MSG:
                removeMessages(ERROR_MSG);
                HandleError();
                break;

            case PERFORM_AUTO_FOCUS_MSG:
                removeMessages(PERFORM_AUTO_FOCUS_MSG);
                PerformAutoFocus();
                break;

            case OPEN_RETRY_MSG:
                removeMessages(OPEN_RETRY_MSG);
                OpenRetry();
                break;

            default:
                super.handleMessage(m);
                break;
        }

    }

    /**
     * Writes flash-value 2, maps the mode to the flash-mode string, then passes the raw mode to
     * CCamera8.SetFlashMode; each step is independent so a rejected key does not stop the next.
     * The parameter shadows the field of the same name, and callers pass that field.
     */
    public void Flash(int m_nFlashMode) {
        setCameraParameter("flash-value", 2);
        String sFlashMode = "auto";
        switch (m_nFlashMode) {
            case 0: sFlashMode = "off"; break;
            case 1: sFlashMode = "torch"; break;
            default: sFlashMode = "auto"; break;
        }
        setCameraParameter("flash-mode", sFlashMode);
        try {
            CCamera8.SetFlashMode(m_Camera, m_nFlashMode);
        }
        catch (Throwable t) {
        }
    }

    /**
     * Value found by CalcCameraSize at construction; 0 if the camera could not be opened then.
     */
    public int GetMaxZoom() {
        return m_nMaxZoom;
    }

    public void Zoom(int nZoom) {
        m_Zoom = nZoom;
        DoZoom();
    }

    /**
     * Resolves m_Zoom in place: 0 means the default of the maximum capped at 20, then the value is
     * clamped to 1..m_nMaxZoom with the lower bound winning. Examples: max 30 and 0 gives 20; max
     * 10 and a request of 15 gives 10; max 0 gives 1. The resolved value is kept, so the default
     * is not recomputed later.
     */
    void DoZoom() {
        try {
            if (m_Zoom == 0) {
                m_Zoom = m_nMaxZoom;
                if (m_Zoom > 20)
                    m_Zoom = 20;
            }
            if (m_Zoom > m_nMaxZoom)
                m_Zoom = m_nMaxZoom;
            if (m_Zoom < 1)
                m_Zoom = 1;
            CTimedLog.log("set zoom = " + m_Zoom + "     (max=" + m_nMaxZoom + ")");
            CCamera8.Zoom(m_Camera, m_Zoom);
        }
        catch (Throwable t) {
        }
    }

    /**
     * Frame size from the last onPreviewFrame; 0 until a frame has arrived.
     */
    public int GetPreviewWidth() {
        return framewidth;
    }

    public int GetPreviewHeight() {
        return frameheight;
    }

    /**
     * Sets the preview's display rotation from camera 0's mounting angle and the screen rotation.
     * Back camera mounted at 90 with the screen at ROTATION_90: (90 - 90 + 360) % 360 = 0. Front
     * camera at 270 with ROTATION_0: 270 first, then (360 - 270) % 360 = 90.
     */
    public void UpdatePreview() {
        int orientation = 0;
        synchronized (SDK.sync) {
            if (m_Camera != null) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                int cam = 0;
                Camera.getCameraInfo(cam, cameraInfo);
                int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
                int degrees = 0;
                switch (rotation) {
                    case Surface.ROTATION_0:
                        degrees = 0;
                        break;
                    case Surface.ROTATION_90:
                        degrees = 90;
                        break;
                    case Surface.ROTATION_180:
                        degrees = 180;
                        break;
                    case Surface.ROTATION_270:
                        degrees = 270;
                        break;
                    default:
                        break;
                }

                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    orientation = (cameraInfo.orientation + degrees) % 360;
                    orientation = (360 - orientation) % 360;  // compensate the mirror
                } else {  // back-facing
                    orientation = (cameraInfo.orientation - degrees + 360) % 360;
                }
                m_Camera.setDisplayOrientation(orientation);
            }
        }
    }
}
