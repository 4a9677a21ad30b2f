package com.zendeto.androidlelibrary.firmware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.init.SDKInsigma;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceFirmwareDetailsModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadFirmwareTest {

    private static final String MAC = "1C:CA:E3:20:12:34";
    private HttpServer server;
    private volatile String receivedBody = "";
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        SDKInsigma.init(context);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] reply = new byte[0];
            if (exchange.getRequestURI().getPath().endsWith("/Controllers/mobileV2/device/updateFirmware")) {
                receivedBody = read(exchange.getRequestBody());
                reply = "{\"success\":true}".getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        SPreferences.setInfoServerResponse(context, "{\"success\":true,\"server\":[{\"id\":1,\"name\":\"Local\",\"url\":\"http://127.0.0.1:"
                + server.getAddress().getPort() + "/\"}]}");
        SPreferences.setPrefix_Index(context, 1);
        SPreferences.setBdToken(context, "tok-1");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void reportedFirmwareIsPostedAndItsRowMarkedUploaded() throws Exception {
        SqLiteSmartDeviceFirmwareDetailsModel row = new SqLiteSmartDeviceFirmwareDetailsModel();
        row.setDeviceMacAddress(MAC);
        row.setFirmwareVersion("1.10");
        row.setIsFwUploaded(0);
        row.save(context);

        UploadFirmware uploadFirmware = new UploadFirmware();
        uploadFirmware.uploadFirmware(context, MAC, "94660", "1.10");
        long end = System.currentTimeMillis() + 10000;
        while (uploadFirmware.isUploadInProgress && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(receivedBody.contains("MACAddress=1C%3ACA%3AE3%3A20%3A12%3A34"));
        assertTrue(receivedBody.contains("Firmware=1.10"));
        List<SqLiteSmartDeviceFirmwareDetailsModel> rows = new SqLiteSmartDeviceFirmwareDetailsModel()
                .list(context, 0, "DeviceMacAddress = ? ", new String[]{MAC});
        assertEquals(1, rows.get(0).getIsFwUploaded());
    }
}
