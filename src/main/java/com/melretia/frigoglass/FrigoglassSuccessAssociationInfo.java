/*
 * Shows successfully associated devices in an expandable list, one group per day. It reads the
 * distinct days from SuccessAssociatedDevice and loads each day's rows into a map keyed by that
 * day. Both are handed to FrigoglassSuccessAssociationAdapter, or an alert dialog is shown when
 * there are no days.
 */
package com.melreTia.frigoglass;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.melreTia.frigoglass.adapter.FrigoglassSuccessAssociationAdapter;
import com.melreTia.frigoglass.utils.FrigoglassUtils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.sqlite.SqLiteSuccessAssociatedDeviceModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FrigoglassSuccessAssociationInfo extends Activity
{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Language language = Language.getInstance();
        setTitle(language.get("FrigoSuccessfulAssociationInfo", "Successful Association Info"));

        setContentView(R.layout.activity_frigoglasssuccessassociationinfo);


        TextView textViewTotalCount = findViewById(R.id.txt_TotalCount);

        TextView textViewCoolerSN = findViewById(R.id.txt_CoolerSN);
        textViewCoolerSN.setText(language.get("FrigoCoolerSN", "Cooler SN"));

        TextView textViewBTSN = findViewById(R.id.txt_BTSN);
        textViewBTSN.setText(language.get("FrigoBTSN", "BT SN"));



        ExpandableListView expandableListView = findViewById(R.id.listview_Data);


        SqLiteSuccessAssociatedDeviceModel sqLiteSuccessAssociatedDeviceModel = new SqLiteSuccessAssociatedDeviceModel();
        // strftime cuts SuccessDateTime to yyyy-mm-dd, so GROUP BY yields one string per day,
        // newest first; this list sets the group order and count.
        List<String> parentList = sqLiteSuccessAssociatedDeviceModel.readFirstColumnList(this, "select strftime('%Y-%m-%d', SuccessDateTime) AS SuccessDateTime from SuccessAssociatedDevice Group By strftime('%Y-%m-%d', SuccessDateTime) ORDER BY strftime('%Y-%m-%d', SuccessDateTime) DESC");

        Map childList = new HashMap<>();


        for (String date : parentList)
        {
            // The LIKE pattern matches every SuccessDateTime containing that day string.
            String query = "select * from SuccessAssociatedDevice where SuccessDateTime like '%" + date + "%'";
            SqLiteSuccessAssociatedDeviceModel sqLiteSuccessAssociatedDevice = new SqLiteSuccessAssociatedDeviceModel();
            childList.put(date, sqLiteSuccessAssociatedDevice.getChildDataList(this, query));
        }


        // The TreeMap copy orders keys ascending, the opposite of parentList.
        Map childInfo = new TreeMap<>(childList);

        // With no days the adapter is never set and the list stays empty.
        if(childInfo.size() > 0)
        {
            expandableListView.setAdapter(new FrigoglassSuccessAssociationAdapter(this, parentList, childInfo, language));
        }
        else
        {
            FrigoglassUtils.showCustomErrorOrAlertMessageDialog(this, 53, "FFFF00", false, null);
        }


        // Bound by parentList.size(), one per group; nothing runs when empty.
        for (int i = 0; i < parentList.size(); i++)
        {
            expandableListView.expandGroup(i); // this will make expand all group automatically
        }
    }
}
