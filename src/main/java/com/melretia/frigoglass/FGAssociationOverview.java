/*
 * Shows per-day counts of successful and failed associations from the local SQLite tables as an
 * expandable list. onCreate first collects every distinct day from both tables, then runs one
 * count query per day. It passes the newest-first days and a day-to-counts map to
 * FGAssociationOverviewAdapter and expands every group. When neither table has rows it shows a
 * dialog that returns home when dismissed, and the options menu hides the entry for this screen.
 */
package com.melretia.frigoglass;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.bugfender.sdk.UserFeedback;
import com.melretia.frigoglass.adapter.FGAssociationOverviewAdapter;
import com.melretia.frigoglass.base.BaseActivity;
import com.melretia.frigoglass.utils.FGUtils;
import com.melretia.main.databinding.ActivityAssociationOverviewBinding;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.sqlite.SqLiteSuccessAssociatedDeviceModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FGAssociationOverview extends BaseActivity {

    private static final String TAG = "FGAssociationOverview";

    private Language language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.language = Language.getInstance();

        ActivityAssociationOverviewBinding binding = DataBindingUtil.setContentView(this,R.layout.activity_association_overview);
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));

        try {
            binding.toolBarLayout.subTitle.setText(FGUtils.getTitle(this,"Association Overview"));
        }catch (Exception e){
            MyBugfender.Log.e(TAG, e);
        }

        // strftime cuts each timestamp to its year-month-day part, and UNION drops duplicates, so
        // a day with both successes and failures appears once; ORDER BY DESC puts the newest day
        // first.
        String qry = "SELECT  strftime('%Y-%m-%d', SuccessDateTime) AS DateTime FROM SuccessAssociatedDevice " +
                "UNION " +
                "SELECT strftime('%Y-%m-%d', FailDateTime) AS DateTime FROM FailAssignedDevice " +
                "ORDER BY DateTime DESC";
        List<String> uniqueDateList = new SqLiteSuccessAssociatedDeviceModel().readFirstColumnList(this,qry);

        // An empty list means neither table has any rows.
        if(!uniqueDateList.isEmpty()) {
            Map<String,HashMap<String,String>> associationCountList = new HashMap<>();
            for(String date : uniqueDateList){
                // Each day is matched as a substring of the raw datetime text with LIKE and is
                // concatenated into the SQL rather than bound. DISTINCT over sqlite_sequence
                // collapses the repeated copies of the two scalar counts into one row.
                qry = "SELECT distinct (SELECT COUNT(*) FROM  SuccessAssociatedDevice where SuccessDateTime like '%"+date+"%') AS SuccessCount, " +
                        "(SELECT COUNT(*) FROM  FailAssignedDevice where FailDateTime like '%"+date+"%') AS FailCount " +
                        "FROM sqlite_sequence";
                HashMap<String,String> associationCount = new SqLiteSuccessAssociatedDeviceModel().getTotalSuccessAndFailCount(this,qry);
                // The HashMap keeps no order; group order comes only from uniqueDateList.
                associationCountList.put(date,associationCount);
            }

            FGAssociationOverviewAdapter successAndFailAssociationListAdapter = new FGAssociationOverviewAdapter(this, uniqueDateList, associationCountList);
            binding.associationOverviewList.setAdapter(successAndFailAssociationListAdapter);
            // Expanding by index assumes one group for each entry of uniqueDateList.
            for (int i = 0; i < uniqueDateList.size(); i++) {
                binding.associationOverviewList.expandGroup(i);
            }
        }else{
            FGUtils.showCustomSuccessDialog(this,"00CC00",this.language.get("FrigoDataNotAvailable",
                    "Data not available"),
                    dialog -> FGUtils.goToHome(FGAssociationOverview.this));
        }

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_home).setTitle(this.language.get("FrigoMenuHome", "Home"));
        menu.findItem(R.id.action_upload_association_data).setTitle(this.language.get("FrigoMenuUploadAssociationData","Upload Association Data"));
        menu.findItem(R.id.action_success_association_info).setTitle(this.language.get("FrigoMenuSuccessAssociationInfo","Success Association Info"));
        menu.findItem(R.id.action_failure_association_info).setTitle(this.language.get("FrigoMenuFailureAssociationInfo","Failure Association Info"));
        menu.findItem(R.id.action_user_feedback).setTitle(this.language.get("FrigoMenuUserFeedback","User Feedback"));
        menu.findItem(R.id.action_logout).setTitle(this.language.get("FrigoMenuLogout", "Logout"));
        // The entry for this screen is hidden so the screen cannot reopen itself.
        final MenuItem associationOverview = menu.findItem(R.id.action_association_overview);
        associationOverview.setTitle(this.language.get("FrigoMenuAssociationOverview", "Association Overview"));
        associationOverview.setVisible(false);
		
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.frigoglass_general, menu);
        return true;
    }

    /**
     * Uses the same dispatch as the other screens, then still calls the superclass handler; the
     * overview case is kept although its item is hidden here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        switch (id)
        {
            case R.id.action_home:
                FGUtils.goToHome(FGAssociationOverview.this);
                break;

            case R.id.action_upload_association_data:
                FGUtils.goToUploadAssociationData(FGAssociationOverview.this);
                break;

            case R.id.action_success_association_info:
                FGUtils.goToSuccessAssociationInfo(FGAssociationOverview.this);
                break;

            case R.id.action_failure_association_info:
                FGUtils.goToFailAssociationInfo(FGAssociationOverview.this);
                break;

            case R.id.action_user_feedback:
                UserFeedback.sendFeedback(FGAssociationOverview.this);
                break;

            case R.id.action_logout:
                FGUtils.logout(FGAssociationOverview.this,true);
                break;

            case R.id.action_association_overview:
                FGUtils.goToAssociationOverview(FGAssociationOverview.this);
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
