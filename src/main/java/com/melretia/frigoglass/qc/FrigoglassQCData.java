/*
 * Lists stored QC records for one QC type. It reads "qc_type" from the launching intent, titles
 * the screen as online data for 1 and offline data otherwise, and loads the SqLiteQCInfoModel rows
 * whose QCType matches. Those rows are shown through FrigoglassQCInfoAdapter.
 */
package com.melreTia.frigoglass.QC;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.melreTia.frigoglass.QC.adapter.FrigoglassQCInfoAdapter;
import com.melreTia.frigoglass.R;
import com.melreTia.main.Common;
import com.zendeto.androidlelibrary.sqlite.SqLiteQCInfoModel;

import java.util.List;

public class FrigoglassQCData extends Activity {

    private int qcType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frigoglass_qc_data);

        // If the intent has no extras, the exception is caught and qcType stays 0, which picks the
        // offline title and queries QCType 0.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                //Get QC Type (Online or Offline)
                qcType = intent.getExtras().getInt("qc_type");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (qcType == 1) {
            setTitle(getResources().getString(R.string.qc_online_data));
        } else {
            setTitle(getResources().getString(R.string.qc_offline_data));
        }
        TextView txtTotalCount = findViewById(R.id.txtTotalCount);
        ListView listView = findViewById(R.id.qcDataList);

        SqLiteQCInfoModel qcInfoModel = new SqLiteQCInfoModel();
        // The type is passed as a bound argument for the ? placeholder instead of being
        // concatenated into the clause.
        List qcInfoList = qcInfoModel.list(getApplicationContext(), 0, " QCType = ?",
                new String[]{String.valueOf(qcType)});

        // A null list leaves both the count text and the list view as the layout set them.
        if (qcInfoList != null) {
            txtTotalCount.setText("Total Count : " + qcInfoList.size());
            if (qcInfoList.size() > 0) {
                FrigoglassQCInfoAdapter infoAdapter = new FrigoglassQCInfoAdapter(qcInfoList, FrigoglassQCData.this);
                listView.setAdapter(infoAdapter);
            } else {
                // An empty list shows a count of 0 and this alert, and no adapter is attached.
                Common.showAlertDialog(FrigoglassQCData.this, getString(R.string.qc_no_data_available),
                        null, true);
            }
        }
    }
}
