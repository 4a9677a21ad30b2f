/*
 * Drives the screens for associations stored on the phone against the local server and the SQLite
 * tables of pending, succeeded and failed associations. Before each test the three tables are
 * emptied. Tests then seed rows through the table models, open a screen with open, and poll with
 * waitFor until the background work is done. The upload moves each pending row into the success or
 * failure table according to the server's reply. The overview, success and failure screens read
 * those tables back, grouped by day.
 */
package com.melretia.frigoglass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.sqlite.SqLiteAssignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteFailAssignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSuccessAssociatedDeviceModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The associations kept on the phone: upload of the pending ones with its counts, then the
 * overview, success and failure lists with their detail dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class AssociationDataJobTest extends FrigoglassJobTestBase {

    /**
     * Deleting with a null condition empties a table, so counts on the screens start from zero and
     * no rows carry over from an earlier test.
     */
    @Before
    public void noStoredAssociations() {
        new SqLiteAssignedDeviceModel().delete(context, null);
        new SqLiteSuccessAssociatedDeviceModel().delete(context, null);
        new SqLiteFailAssignedDeviceModel().delete(context, null);
    }

    @Test
    public void uploadSendsEachPendingAssociationAndCountsTheOutcome() {
        // The local server accepts the first device and rejects the second as not in the Portal,
        // so one upload of each outcome is counted.
        pending("INIOT00000005", "1C:CA:E3:1E:CF:52");
        pending("INIOT00000006", "AA:BB:CC:DD:EE:01");

        Activity upload = open(FGUploadAssociationData.class);
        // Done means both that the pending table is empty and that the failure button is shown.
        // Checking only one of them could read the counters mid-upload.
        waitFor(() -> new SqLiteAssignedDeviceModel().list(context).isEmpty()
                && upload.findViewById(R.id.btnFailAssociationView).getVisibility() == View.VISIBLE, 30);

        // The offline count is the number pending when the upload started, 2, which splits into 1
        // uploaded and 1 failed.
        assertEquals("2", text(upload, R.id.txtOfflineAssociatedCount));
        assertEquals("1", text(upload, R.id.txtUploadedAssociatedDeviceCount));
        assertEquals("1", text(upload, R.id.txtFailUploadAssociationDeviceCount));
        assertEquals(View.VISIBLE, upload.findViewById(R.id.btnFailAssociationView).getVisibility());
        // The server's last recorded request is the accepted association, sent to the addv5
        // endpoint.
        Map<String, String> stored = server.associations().get(server.associations().size() - 1);
        assertEquals("INIOT00000005", stored.get("CoolerId"));
        assertEquals("addv5", stored.get("endpoint"));
        assertEquals(1, new SqLiteSuccessAssociatedDeviceModel().list(context).size());
        SqLiteFailAssignedDeviceModel failed = new SqLiteFailAssignedDeviceModel().list(context).get(0);
        assertEquals("INIOT00000006", failed.getCoolerId());
        // The failure row keeps the server's reason text, which the failure screen later shows as
        // its reason.
        assertTrue(failed.getResponse(), failed.getResponse().contains("not in the Portal"));
    }

    @Test
    public void overviewCountsTheDayAndTheListsShowEachAssociation() {
        // Rows are stamped with the current time so that they fall into the day the overview shows
        // first; the pattern includes milliseconds.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).format(new Date());
        SqLiteSuccessAssociatedDeviceModel success = new SqLiteSuccessAssociatedDeviceModel();
        success.setCoolerId("INIOT00000001");
        success.setMacAddress("1C:CA:E3:1E:CF:51");
        success.setAssociatedOn("2026-12-18 10:00:00");
        success.setResponse("{\"success\":true}");
        success.setSuccessDateTime(now);
        success.save(context);
        SqLiteFailAssignedDeviceModel fail = new SqLiteFailAssignedDeviceModel();
        fail.setCoolerId("INIOT00000002");
        fail.setMacAddress("AA:BB:CC:DD:EE:02");
        fail.setAssociatedOn("2026-12-18 10:05:00");
        fail.setResponse("Smart Device AA:BB:CC:DD:EE:02 is not in the Portal");
        fail.setFailDateTime(now);
        fail.save(context);

        ExpandableListView overview = open(FGAssociationOverview.class).findViewById(R.id.associationOverviewList);
        // getChildView with no view to reuse builds the first day's row straight from the adapter,
        // without laying out the list. The row must count 1 OK and 1 error, 2 in total.
        View day = overview.getExpandableListAdapter().getChildView(0, 0, true, null, overview);
        assertEquals("1", text(day, R.id.txtOKValue));
        assertEquals("1", text(day, R.id.txtErrorValue));
        assertEquals("2", text(day, R.id.txtTotalCountValue));

        AlertDialog details = openDetails(open(FGSuccessAssociationInfo.class), R.id.associationSuccessList);
        assertEquals("INIOT00000001", text(details.getWindow().getDecorView(), R.id.txtCoolerSN));

        details = openDetails(open(FGFailAssociationInfo.class), R.id.failAssociationList);
        assertEquals("INIOT00000002", text(details.getWindow().getDecorView(), R.id.txtCoolerSN));
        assertEquals("Smart Device AA:BB:CC:DD:EE:02 is not in the Portal", text(details.getWindow().getDecorView(), R.id.txtReason));
    }

    /** Taps View on the first association of the first day. */
    private static AlertDialog openDetails(Activity screen, int listId) {
        // Builds the first child row from the adapter, as the overview test does, and clicks its
        // details button.
        ExpandableListView list = screen.findViewById(listId);
        View day = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        day.findViewById(R.id.btnViewDetails).performClick();
        // The latest AlertDialog is the one the click opened, and it must be showing before the
        // caller reads its fields.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Stores one pending association with a fixed association time.
     */
    private void pending(String coolerId, String mac) {
        SqLiteAssignedDeviceModel model = new SqLiteAssignedDeviceModel();
        model.setCoolerId(coolerId);
        model.setMacAddress(mac);
        model.setAssociatedOn("2026-12-18 09:00:00");
        model.save(context);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void unreadableReplyStopsTheUploadAndKeepsTheAssociation() throws Exception {
        pending("INIOT00000005", "1C:CA:E3:1E:CF:52");
        // A portal behind a proxy that answers 200 with a web page instead of JSON
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port. Every path gets a 200 reply with an HTML body,
        // and only requests to the addv5 path are counted.
        HttpServer portal = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        portal.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().endsWith("/association/addv5")) {
                requests.incrementAndGet();
            }
            byte[] body = "<html>Service unavailable</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        portal.start();
        try {
            // Replaces the local server's base URL in the stored server list, so the app sends its
            // requests to this portal instead.
            SPreferences.setInfoServerResponse(context, server.serverListJson().replace(server.baseUrl(),
                    "http://127.0.0.1:" + portal.getAddress().getPort() + "/"));
            open(FGUploadAssociationData.class);
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 30);
            // The unreadable reply shows "Error 65". Exactly one addv5 request was made, and the
            // association stays pending.
            assertEquals("Error 65", text(ShadowDialog.getLatestDialog(), R.id.txtDialogTitle));
            assertEquals(1, requests.get());
            assertEquals(1, new SqLiteAssignedDeviceModel().list(context).size());
        } finally {
            // Stopping the portal in finally frees its port even when an assertion fails.
            portal.stop(0);
        }
    }
}
