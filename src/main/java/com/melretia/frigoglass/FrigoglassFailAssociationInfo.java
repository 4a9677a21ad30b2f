/*
 * Lists failed device associations grouped by day and can export all of them to a CSV file.
 * onCreate first queries the distinct days, newest first, then runs one query per day to build a
 * map from day to its records. The list and the map both go to FrigoglassFailAssociationAdapter in
 * an ExpandableListView with every group expanded. With no days, a dialog is shown whose dismissal
 * goes home. The backup button reads every failure record by descending Id and hands it to
 * saveCSV.
 */
package com.melreTia.frigoglass;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.melreTia.frigoglass.adapter.FrigoglassFailAssociationAdapter;
import com.melreTia.frigoglass.utils.FrigoglassUtils;
import com.melreTia.main.Common;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.sqlite.SqLiteFailAssignedDeviceModel;
import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FrigoglassFailAssociationInfo extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Language language = Language.getInstance();

        setTitle(language.get("FrigoFailureAssociationInfo", "Failure Association Info"));

        setContentView(R.layout.activity_frigoglassfailassociationinfo);

        Button btn_backup = findViewById(R.id.btn_backup);
        btn_backup.setOnClickListener(FrigoglassFailAssociationInfo.this);

        TextView txt_TotalCount = findViewById(R.id.txt_TotalCount);
        TextView txt_CoolerSN = findViewById(R.id.txt_CoolerSN);
        txt_CoolerSN.setText(language.get("FrigoCoolerSN", "Cooler SN"));
        TextView txt_BTSN = findViewById(R.id.txt_BTSN);
        txt_BTSN.setText(language.get("FrigoBTSN", "BT SN"));
        ExpandableListView expandableListViewData = findViewById(R.id.listview_Data);

        SqLiteFailAssignedDeviceModel sqLiteFailAssignedDeviceModel = new SqLiteFailAssignedDeviceModel();
        // strftime('%Y-%m-%d') cuts each timestamp to its date, so all failures on one day
        // collapse into a single row keyed by that yyyy-MM-dd text, and DESC puts the latest day
        // first.
        String strGroupMainSql = "select strftime('%Y-%m-%d', FailDateTime) AS FailDateTime"
                + " from FailAssignedDevice"
                + " Group By strftime('%Y-%m-%d', FailDateTime)"
                + " ORDER BY strftime('%Y-%m-%d', FailDateTime)"
                + " DESC";
        List<String> childList = sqLiteFailAssignedDeviceModel.readFirstColumnList(FrigoglassFailAssociationInfo.this, strGroupMainSql);

        Map<String, List<SqLiteFailAssignedDeviceModel>> childDataMap = new HashMap<>();
        for (String groupData : childList) {
            // All failures recorded on the given day
            String strGroupChildSql = "select * from FailAssignedDevice"
                    + " where FailDateTime like '%" + groupData + "%'";
            SqLiteFailAssignedDeviceModel failAssignedDeviceModel = new SqLiteFailAssignedDeviceModel();
            childDataMap.put(groupData, failAssignedDeviceModel.getChildDataList(FrigoglassFailAssociationInfo.this, strGroupChildSql));
        }

        // The TreeMap orders keys as strings, which for yyyy-MM-dd is oldest first, while
        // childList keeps the query's newest-first order; the adapter receives both.
        Map<String, List<SqLiteFailAssignedDeviceModel>> sortedChildDataMap = new TreeMap<>(childDataMap);
        // The map is empty exactly when the day query returned no rows.
        if (sortedChildDataMap.size() > 0) {
            FrigoglassFailAssociationAdapter frigoglassAssociationAdapter = new FrigoglassFailAssociationAdapter(FrigoglassFailAssociationInfo.this, childList, sortedChildDataMap);
            expandableListViewData.setAdapter(frigoglassAssociationAdapter);
        } else {
            FrigoglassUtils.showCustomSuccessDialog(FrigoglassFailAssociationInfo.this, "00CC00", language.get("FrigoFailureAssociationDataNotAvailable", "There are no Failed Associations"), new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    FrigoglassUtils.goToHome(FrigoglassFailAssociationInfo.this);
                }
            });
        }

        // Expands every group so all records are visible at once; with an empty childList the loop
        // does nothing.
        for (int i = 0; i < childList.size(); i++) {
            expandableListViewData.expandGroup(i);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_backup) {
            List<SqLiteFailAssignedDeviceModel> sqLiteFailAssignedDeviceModelList = new SqLiteFailAssignedDeviceModel().listOrderBy(
                    FrigoglassFailAssociationInfo.this.getApplicationContext(), 0, "Id DESC");
            // saveCSV is reached only with a non-null list; an empty list still produces a file
            // holding just the header row.
            if (sqLiteFailAssignedDeviceModelList != null) {
                saveCSV(sqLiteFailAssignedDeviceModelList);
            }
        }
    }

    public void saveCSV(List<SqLiteFailAssignedDeviceModel> sqLiteFailAssignedDeviceModelList) {
        try {
            // The folder is made with mkdir, which creates only the last path level, under the
            // external storage root.
            String baseDir = Environment.getExternalStorageDirectory().toString();
            String storageDir = baseDir + "/SmartCooler/";
            File folder = new File(storageDir);
            if (!folder.exists()) {
                folder.mkdir();
            }
            // The file name is fixed, and FileWriter opens without append, so each export
            // overwrites the previous one.
            final String filename = storageDir + "TEST1" + ".csv";
            File f = new File(filename);
            if (!f.exists()) {
                f.createNewFile();
            }
            if (f.exists()) {
                // Writes a header row, then one comma-separated row per record in the list's
                // descending-Id order.
                CSVWriter csvWriter = new CSVWriter(new FileWriter(f), ',');
                try {
                String[] title_record = {"Cooler SN", "BT SN", "BT MacAddress", "Associated On", "Failure DateTime", "Reason"};
                csvWriter.writeNext(title_record);
                for (int i = 0; i < sqLiteFailAssignedDeviceModelList.size(); i++) {
                    SqLiteFailAssignedDeviceModel sqLiteFailAssignedDeviceModel = sqLiteFailAssignedDeviceModelList.get(i);
                    String[] sArray = new String[6];
                    // Each nullable field becomes an empty string when null or empty, so the file
                    // never shows the text "null".
                    sArray[0] = (TextUtils.isEmpty(sqLiteFailAssignedDeviceModel.getCoolerId()) ? "" : "" + sqLiteFailAssignedDeviceModel.getCoolerId());
                    // The BT SN column is derived from the MAC address with its colons removed
                    // through Utils.getMacToSerial; a null MAC is passed as an empty string.
                    sArray[1] = "" + (Utils.getMacToSerial(sqLiteFailAssignedDeviceModel.getMacAddress() == null ? "" : sqLiteFailAssignedDeviceModel.getMacAddress().replace(":", "")));
                    sArray[2] = (TextUtils.isEmpty(sqLiteFailAssignedDeviceModel.getMacAddress()) ? "" : "" + sqLiteFailAssignedDeviceModel.getMacAddress());
                    sArray[3] = (TextUtils.isEmpty(sqLiteFailAssignedDeviceModel.getAssociatedOn()) ? "" : "" + sqLiteFailAssignedDeviceModel.getAssociatedOn());
                    sArray[4] = (TextUtils.isEmpty(sqLiteFailAssignedDeviceModel.getFailDateTime()) ? "" : "" + sqLiteFailAssignedDeviceModel.getFailDateTime());
                    sArray[5] = (TextUtils.isEmpty(sqLiteFailAssignedDeviceModel.getResponse()) ? "" : "" + sqLiteFailAssignedDeviceModel.getResponse());
                    csvWriter.writeNext(sArray);
                }
                } finally {
                    csvWriter.close();
                }

                // The success alert is shown only after close() returns, so it means the whole
                // file was written.
                Common.showAlertDialog(FrigoglassFailAssociationInfo.this, "CSV Generated", null, true);
            }
        } catch (Exception e) {
            // Any failure in creating the folder or file or in writing is caught here, and its
            // message is shown in an alert instead of crashing the screen.
            e.printStackTrace();
            Common.showAlertDialog(FrigoglassFailAssociationInfo.this, "" + e.getMessage(), null, true);
        }
    }
}
