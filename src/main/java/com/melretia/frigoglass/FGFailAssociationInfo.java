/*
 * Lists failed associations from the FailAssignedDevice table as an expandable list grouped by
 * day, under cooler SN and BT SN column labels. onCreate reads the distinct days newest first and
 * loads every row for each day into a map keyed by day. It passes the day list and the map to
 * FGFailAssociationAdapter and expands all groups. When the table is empty it shows a message
 * dialog that returns home on dismiss, and the options menu hides the entry for this screen.
 */
package com.melretia.frigoglass;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.bugfender.sdk.UserFeedback;
import com.melretia.frigoglass.adapter.FGFailAssociationAdapter;
import com.melretia.frigoglass.base.BaseActivity;
import com.melretia.frigoglass.utils.FGUtils;
import com.melretia.main.databinding.ActivityFrigoglassfailassociationinfoBinding;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.sqlite.SqLiteFailAssignedDeviceModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FGFailAssociationInfo extends BaseActivity{

    private static final String TAG = "FGFailAssociationInfo";

    private Language language = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.language = Language.getInstance();

        ActivityFrigoglassfailassociationinfoBinding binding = DataBindingUtil.setContentView(this,R.layout.activity_frigoglassfailassociationinfo);

        setLogoInActionBar(binding.toolBarLayout.toolbar);
        //noinspection ConstantConditions
        binding.toolBarLayout.title.setText(getString(R.string.application_name));

        // A failure while building the subtitle is only logged, so the list still loads.
        try {
            binding.toolBarLayout.subTitle.setText(FGUtils.getTitle(this,"Failure Association Info"));
        }catch (Exception e){
            MyBugfender.Log.e(TAG, e);
        }

        binding.txtCoolerSN.setText(this.language.get("FrigoCoolerSN","COOLER SN"));
        binding.txtBTSN.setText(this.language.get("FrigoBTSN","BT SN"));

        // GROUP BY on the day text gives one row per day, and ORDER BY DESC puts the newest day
        // first in uniqueDateList.
        String qry = "select strftime('%Y-%m-%d', FailDateTime) AS FailDateTime from FailAssignedDevice Group By strftime('%Y-%m-%d', FailDateTime) ORDER BY strftime('%Y-%m-%d', FailDateTime) DESC";
        List<String> uniqueDateList = new SqLiteFailAssignedDeviceModel().readFirstColumnList(this,qry);

        Map<String, List<SqLiteFailAssignedDeviceModel>> failAssociationList = new HashMap<>();
        for(String date : uniqueDateList){
            // The day is matched as a substring of FailDateTime with LIKE and concatenated into
            // the SQL; each matching row becomes a SqLiteFailAssignedDeviceModel from getChildDataList.
            qry = "select * from FailAssignedDevice where FailDateTime like '%"+date+"%'";
            List<SqLiteFailAssignedDeviceModel> childList = new SqLiteFailAssignedDeviceModel().getChildDataList(this,qry);
            failAssociationList.put(date,childList);
        }

        // The TreeMap copy sorts its keys ascending, the reverse of uniqueDateList, and holds the
        // same entries, so it is empty exactly when no days were found.
        Map<String, List<SqLiteFailAssignedDeviceModel>> sortedAssociationList = new TreeMap<>(failAssociationList);

        if(!sortedAssociationList.isEmpty()) {
            FGFailAssociationAdapter failAssociationListAdapter = new FGFailAssociationAdapter(this, uniqueDateList, sortedAssociationList);
            binding.failAssociationList.setAdapter(failAssociationListAdapter);

            // Groups are expanded by index up to the size of uniqueDateList, one group per day.
            for (int i = 0; i < uniqueDateList.size(); i++) {
                binding.failAssociationList.expandGroup(i);
            }
        }else{
            // With no failed rows the list stays unset, and dismissing the message goes to the
            // home screen.
            FGUtils.showCustomSuccessNoTitleDialog(this,this.language.get("FrigoFailureAssociationDataNotAvailable",
                    "There are no failed associations"),
                    dialog -> FGUtils.goToHome(FGFailAssociationInfo.this));
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_home).setTitle(this.language.get("FrigoMenuHome", "Home"));
        menu.findItem(R.id.action_upload_association_data).setTitle(this.language.get("FrigoMenuUploadAssociationData","Upload Association Data"));
        menu.findItem(R.id.action_success_association_info).setTitle(this.language.get("FrigoMenuSuccessAssociationInfo","Success Association Info"));
        // The failure info item is hidden here because it would only reopen this same screen.
        MenuItem failAssociationInfo = menu.findItem(R.id.action_failure_association_info);
        failAssociationInfo.setTitle(this.language.get("FrigoMenuFailureAssociationInfo","Failure Association Info"));
        failAssociationInfo.setVisible(false);
        menu.findItem(R.id.action_user_feedback).setTitle(this.language.get("FrigoMenuUserFeedback","User Feedback"));
        menu.findItem(R.id.action_logout).setTitle(this.language.get("FrigoMenuLogout", "Logout"));
        
        menu.findItem(R.id.action_association_overview).setTitle(this.language.get("FrigoMenuAssociationOverview", "Association Overview"));
		
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.frigoglass_general, menu);
        return true;
    }

    /**
     * Actions go to FGUtils or UserFeedback, and the superclass handler still runs afterwards; its
     * result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        switch (id)
        {
            case R.id.action_home:
                FGUtils.goToHome(FGFailAssociationInfo.this);
                break;

            case R.id.action_upload_association_data:
                FGUtils.goToUploadAssociationData(FGFailAssociationInfo.this);
                break;

            case R.id.action_success_association_info:
                FGUtils.goToSuccessAssociationInfo(FGFailAssociationInfo.this);
                break;

            case R.id.action_failure_association_info:
                FGUtils.goToFailAssociationInfo(FGFailAssociationInfo.this);
                break;

            case R.id.action_user_feedback:
                UserFeedback.sendFeedback(FGFailAssociationInfo.this);
                break;

            case R.id.action_logout:
                FGUtils.logout(FGFailAssociationInfo.this,true);
                break;

            case R.id.action_association_overview:
                FGUtils.goToAssociationOverview(FGFailAssociationInfo.this);
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
