/*
 * Wraps the native i_nigma_sdk_pro decoder. The library loads when the class is first used, the
 * constructor runs native Init and Destroy runs UnInit. A caller sets the license, starts a
 * session with DECODE_* flags, then passes grayscale frames to DecodeSymbol. DecodeSymbol resets
 * the cached result fields, runs native Decode and GetResults, fills type, mode and version, and
 * pushes them to the Observer. The getters return whatever the last DecodeSymbol left behind.
 * Native calls are wrapped so exceptions become default values. Dump sends a raw frame as hex text
 * in an HTTP POST.
 */
package com.welvavik.products.inigma_sdk_pro.sdk_pro.engine;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CEngine
{
    static {
        // If the library cannot load, the error propagates from class initialization, before the
        // constructor's try block is reached.
        System.loadLibrary("i_nigma_sdk_pro");
    }

    /**
     * These MODE_* values come from GetSymbolMode and are passed to the observer as mode.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_FCN1 = 1;
    public static final int MODE_FCN2 = 2;

    /**
     * These TYPE_* codes come from GetSymbolType. TYPE_NONE means nothing was decoded.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_QRCODE = 1;
    public static final int TYPE_DATAMATRIX = 2;
    public static final int TYPE_EAN8 = 3;
    public static final int TYPE_EAN13 = 4;
    public static final int TYPE_EAN128 = 5;
    public static final int TYPE_EAN39 = 6;
    public static final int TYPE_PDF417 = 7;
    public static final int TYPE_NW7 = 8;
    public static final int TYPE_I2OF5 = 9;
    public static final int TYPE_GS1 = 10;
    public static final int TYPE_MICRO_QR = 11;

    // decoder flags
    public static final int DECODE_QRCODE = 0x00000001;
    /**
     * The single-bit flags are ORed for Start. For example, QR plus EAN13 is 0x1 | 0x8 = 0x9.
     */
    public static final int DECODE_DATAMATRIX = 0x00000002;
    public static final int DECODE_EAN8 = 0x00000004;
    public static final int DECODE_EAN13 = 0x00000008;
    public static final int DECODE_EAN128 = 0x00000010;
    public static final int DECODE_EAN39 = 0x00000020;
    public static final int DECODE_PDF417 = 0x00000040;
    public static final int DECODE_NW7 = 0x00000080;
    public static final int DECODE_I2OF5 = 0x00000100;
    public static final int DECODE_GS1 = 0x00000200;
    public static final int DECODE_MICRO_QR = 0x00000400;
    public static final int DECODE_INVERSE_BLACK_AND_WHITE = 0x00008000;

    /**
     * These are parameter ids for SetParameters, not bit flags.
     */
    public static final int PARAM_TWO_OF_5_MIN_CODELENGTH = 0x00000011;
    public static final int PARAM_TWO_OF_5_MAX_CODELENGTH = 0x00000012;
    public static final int PARAM_TWO_OF_5_CHECKSUM_DIGIT = 0x00000010;

    /**
     * Only LICENSE_VALID makes SetLicense return true. CheckLicense falls back to
     * LICENSE_NOT_VALID when the native call fails.
     */
    public static final int LICENSE_NOT_VALID = 0;
    public static final int LICENSE_TEMPORARILY_VALID = 1;  // needs sending the license request string to the server
    public static final int LICENSE_VALID = 2;

    /**
     * Holds the outcome of the most recent DecodeSymbol call and is read by the getters.
     */
    byte[] m_Result = null;
    int m_nUserDecodingFlags = 0;
    int m_DecodedType = 0;
    int m_DecodedMode = 0;
    int m_nDecodedVersion = 0;

    public interface Observer {
        void OnDecodingResults(int type_, int mode, byte[] result);
    }

    Observer observer = null;

    /**
     * The observer is stored before Init, and an Init failure is swallowed, so the object exists
     * even if native setup failed.
     */
    public CEngine(Activity activity, Observer observer) {
        this.observer = observer;
        try {
            Init(activity);
        } catch (Throwable e) { }
    }

    public void Destroy() {
        try {
            UnInit();
        } catch (Throwable e) { }
    }

    public void SetObserver(Observer observer) {
        this.observer = observer;
    }

    /**
     * Needs at least width*height bytes, one per pixel; for example, 640x480 needs 307200. If buf
     * is null or too short it returns false without notifying. Otherwise it always notifies and
     * returns true, even when nothing was decoded.
     */
    public boolean DecodeSymbol(byte[] buf, int prevWidth, int prevHeight) {
        if (buf == null) {
            return false;
        }
        if (buf.length < prevWidth * prevHeight) {
            return false;
        }

        // Reset first so an empty or failed decode never exposes the previous frame's result.
        m_Result = null;
        m_DecodedType = TYPE_NONE;
        m_DecodedMode = MODE_NONE;
        m_nDecodedVersion = 0;

        try {
            // A negative answer leaves the reset values in place. Otherwise answer sizes the
            // buffer that GetResults fills, so 0 gives an empty array rather than null.
            int answer = Decode(buf, prevWidth, prevHeight);
            if (answer >= 0) {
                m_Result = new byte[answer];
                // Type, mode and version are read only after GetResults succeeds. On failure the
                // result is null and the type stays TYPE_NONE.
                if (GetResults(m_Result)) {
                    m_nDecodedVersion = GetSymbolVersion();
                    m_DecodedType = GetSymbolType();
                    m_DecodedMode = GetSymbolMode();
                } else {
                    m_Result = null;
                }
            }
        } catch (Throwable e) {
            try { m_Result = null; } catch (Throwable e1) { }
        }

        Notify();

        return true;
    }

    public void Stop() {
        try {
            StopSession();
        } catch (Throwable e) {
        }
    }

    public boolean Start(int flags) {
        try {
            return StartSession(flags);
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * A null license is sent as an empty array. LICENSE_TEMPORARILY_VALID still returns false
     * here.
     */
    public boolean SetLicense(byte[] data) {
        try {
            if (data == null) {
                data = new byte[0];
            }

            SetLicenseData(data);

            if (GetLicenseStatus() == LICENSE_VALID) {
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Sending empty license data clears the license held by the native side.
     */
    public void RevokeLicense() {
        try {
            SetLicenseData(new byte[0]);
        } catch (Throwable e) {
        }
    }


    /**
     * A static counter shared by all instances, used to number dump names.
     */
    static int dumpnumber = 0;

    /**
     * A null observer is skipped, and exceptions thrown by the observer are swallowed.
     */
    void Notify() {
        try {
            if (observer != null) {
                observer.OnDecodingResults(m_DecodedType, m_DecodedMode, m_Result);
            }
        } catch (Throwable e) {
        }
    }

    public int CheckLicense() {
        try {
            return GetLicenseStatus();
        } catch (Throwable e) {
        }
        return LICENSE_NOT_VALID;
    }

    public String GetLicenseRequestData() {
        try {
            return GetLicenseRequest();
        } catch (Throwable e) {
        }
        return null;
    }

    public void SetParameters(int param, int value) {
        try {
            SetDecodeParameter(param, value);
        } catch (Throwable e) {
        }
    }

    public String GetVersion() {
        try {
            return GetEngineVersion();
        } catch (Throwable e) {
        }
        return null;
    }

    public int GetDecodedType() {
        return m_DecodedType;
    }

    public int GetDecodedMode() {
        return m_DecodedMode;
    }

    public int GetDecodedVersion() {
        return m_nDecodedVersion;
    }

    /**
     * Returns the cached array itself, so changes made by the caller show in later calls.
     */
    public byte[] GetResults() {
        return m_Result;
    }


    /**********************************************************************************************/

    void Dump(byte[] buf, int w, int h)
    {
        // Example: the first dump of a 640x480 frame is named "SI-0_640x480-8b.fbm".
        String namebuffer =
                "SI-"+(dumpnumber++)+"_"+w+"x"+h+"-8b.fbm";
        String devicetype = "Android";

        uploadBuffer(buf, namebuffer, devicetype, w, h);
    }

    // posts the buffer as hex text, preceded by zero-padded length fields
    private static boolean uploadBuffer(byte[] buffer, String name, String devicetype,
                                        int width, int height)
    {
        if(buffer == null) return false;
        // Only the first width*height bytes are sent. A shorter buffer throws while indexing,
        // which is caught and returns false.
        int size = width * height;
        if(name == null) name = "";
        if(devicetype == null) devicetype = "";

        HttpURLConnection urlc = null;
        OutputStream os = null;
        try
        {
            URL u = new URL("http://upload.example/fax/jpgnamehex.asp");

            urlc = (HttpURLConnection)u.openConnection();
            urlc.setDoOutput(true);
            urlc.setRequestMethod("POST");

            os = urlc.getOutputStream();

            // Counts everything after the 8-digit length field. Example: the name
            // "SI-0_2x2-8b.fbm" (15 chars), "Android" (7) and a 2x2 frame give 4+15+4+7+8 = 38,
            // written as "00000038".
            int len = 4 + name.length() + 4 + devicetype.length();
            len += size * 2;
            System.out.println("write buf: len="+len);

            String strlen = String.valueOf(len);
            // Left-pads with '0' characters up to 8 digits. A longer number is written without
            // padding.
            for(int i = strlen.length(); i < 8; i++) os.write("0".getBytes());
            os.write(strlen.getBytes());

            strlen = String.valueOf(name.length());
            for(int i = strlen.length(); i < 4; i++) os.write("0".getBytes());
            os.write(strlen.getBytes());
            os.write(name.getBytes(), 0, name.length());

            strlen = String.valueOf(devicetype.length());
            for(int i = strlen.length(); i < 4; i++) os.write("0".getBytes());
            os.write(strlen.getBytes());
            os.write(devicetype.getBytes(), 0, devicetype.length());

            // Two hex characters per pixel byte, high nibble first.
            byte[] hexbuf = new byte[size << 1];
            int k = 0;
            for(int i = 0; i < size; i++)
            {
                byte c = buffer[i];
                // Masking with 0xf removes the sign extension. For byte 0xA7 (-89), -89 >> 4 is
                // -6, and -6 & 0xf is 10, giving 'A'; the low nibble gives '7'.
                hexbuf[k++] = Hex_2b((byte)(0xf & (c >> 4)));
                hexbuf[k++] = Hex_2b((byte)(0xf & (c >> 0)));
            }
            os.write(hexbuf);

            os.flush();

            // Opening the input stream makes the connection send the request and read the
            // response. The body is ignored.
            urlc.getInputStream().close();
            os.close();
            return true;
        }
        catch(Throwable e)
        {
            System.out.println(e);
        }
        finally
        {
            // Runs on both the success and failure paths, so the stream is closed and the
            // connection released.
            try { if(os != null) os.close(); } catch(Throwable e) { }
            if(urlc != null) urlc.disconnect();
        }
        return false;
    }


    /**********************************************************************************************/

    static char B2C(byte b)
    {
        // Maps 0..9 to '0'..'9' and 10..15 to 'A'..'F'. Anything else becomes a space.
        if(b >= 0 && b <= 9) b = (byte)(b + '0');
        else if(b >= 10 && b <= 15) b = (byte)(b - 10 + 'A');
        else
            b = ' ';
        return (char)b;
    }
    /**
     * Maps 0..9 to digits and 10..15 to 'A'..'F'. uploadBuffer masks to 0..15, so the other
     * branches are never reached from there.
     */
    private static byte Hex_2b(byte v)
    { return (byte)(v < 0 ? v : v <= 9 ? v + '0' : v <= 15 ? v + 'A' - 10 : v); }


    /* native functions */
    native void Init(Activity activity);
    native int Decode(byte[] VnF, int width, int height);
    native String GetEngineVersion();
    native void SetDecodeParameter(int parameterID, int value);
    native void SetLicenseData(byte[] VnF);
    native int GetLicenseStatus();
    native String GetLicenseRequest();

    native void UnInit();

    native int GetSymbolType();
    native int GetSymbolMode();
    native int GetSymbolVersion();

    native boolean StartSession(int flags);
    native void StopSession();
    native boolean GetResults(byte[] out);
}
