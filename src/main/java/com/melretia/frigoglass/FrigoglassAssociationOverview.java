/*
 * Shows, for each calendar day that has any successful or failed association record, how many of
 * each occurred, in an expandable list with every day opened. The dates come from one query over
 * both tables. One count query per date then fills a map, and the adapter reads that map together
 * with the date list.
 */
package com.melreTia.frigoglass;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ExpandableListView;

import com.melreTia.frigoglass.adapter.FrigoglassAssociationOverviewAdapter;
import com.zendeto.androidlelibrary.sqlite.SqLiteSuccessAssociatedDeviceModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <B> This class is used as FrigoglassAssociationOverview screen </B>
 *
 */
public class FrigoglassAssociationOverview extends Activity {

    @Override

    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setTitle("Association Overview");

        setContentView(R.layout.activity_frigoglass_association_overview_layout);

        ExpandableListView frigoglassAssociationOverViewList = findViewById(R.id.frigoglassAssociationOverViewList);

        // UNION merges and de-duplicates the year-month-day strings from both tables and sorts
        // them newest first, so a day with only failures still gets a group.
        List<String> successList = new SqLiteSuccessAssociatedDeviceModel().readFirstColumnList(FrigoglassAssociationOverview.this, "SELECT  strftime('%Y-%m-%d', SuccessDateTime) AS DateTime FROM SuccessAssociatedDevice UNION SELECT strftime('%Y-%m-%d', FailDateTime) AS DateTime FROM FailAssignedDevice ORDER BY DateTime DESC");

        Map<String, HashMap<String, String>> map = new HashMap<String, HashMap<String, String>>();

        for (String date : successList) {

            // Counts match the day string anywhere in the raw timestamp with LIKE; DISTINCT over
            // sqlite_sequence returns the two subquery values as one row, which needs that table
            // to hold at least one row.
            String query = "SELECT distinct " +
                    "(SELECT COUNT(*) FROM  SuccessAssociatedDevice where SuccessDateTime like '%" + date + "%') AS SuccessCount, " +
                    "(SELECT COUNT(*) FROM  FailAssignedDevice where FailDateTime like '%" + date + "%') AS FailCount " +
                    "FROM sqlite_sequence";
            map.put(date, new SqLiteSuccessAssociatedDeviceModel().getTotalSuccessAndFailCount(FrigoglassAssociationOverview.this, query));
        }

        frigoglassAssociationOverViewList.setAdapter(new FrigoglassAssociationOverviewAdapter(FrigoglassAssociationOverview.this, successList, map));


        // Groups are expanded after the adapter is set, one call per date, so every day opens
        // showing its counts.
        for (int i = 0; i < successList.size(); i++) {

            frigoglassAssociationOverViewList.expandGroup(i);

        }
    }
}
