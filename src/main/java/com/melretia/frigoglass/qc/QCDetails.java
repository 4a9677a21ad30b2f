/*
 * Shows saved QC records for QC type 1 as an expandable list grouped by date, read from the local
 * QCInformation table. onCreate first loads the distinct dates, then each date's rows, and hands
 * both the date list and the per-date map to QcDetailAdapter with every group expanded. When there
 * are no dates it shows a dialog that returns to QC home. The options menu hides its own entry,
 * and the back key goes to QC home.
 */
package com.melretia.frigoglass.qc;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.UserFeedback;
import com.melretia.frigoglass.R;
import com.melretia.frigoglass.base.BaseActivity;
import com.melretia.frigoglass.qc.adapter.QcDetailAdapter;
import com.melretia.frigoglass.utils.FGUtils;
import com.melretia.main.databinding.ActivityQcDetailLayoutBinding;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.sqlite.SqLiteQCInfoModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class QCDetails extends BaseActivity {
    private static final String TAG = "QCDetails";
    private Language language = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        language = Language.getInstance();

        ActivityQcDetailLayoutBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_qc_detail_layout);
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        try {
            binding.toolBarLayout.subTitle.setText(FGUtils.getTitle(this, "QC Details"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Grouping makes each QCDate appear once, ordered newest first. This ordered list is
        // passed to the adapter together with the map.
        String queryHeaderData = "Select QCDate from QCInformation where QCType = " + 1 + " Group by QCDate " +
                "ORDER BY strftime('%Y-%m-%d', QCDate) DESC";
        Log.e(TAG, "onCreate: queryHeaderData => " + queryHeaderData);
        SqLiteQCInfoModel sqLiteHeaderModel = new SqLiteQCInfoModel();
        List<String> listQCDateData = sqLiteHeaderModel.readFirstColumnList(this, queryHeaderData);
        Map<String, List<SqLiteQCInfoModel>> qcDetailMap = new HashMap<>();
        for (String qcDate : listQCDateData) {
            // Rows for one date are fetched by QCDate and ordered newest first by QCDateTime, so
            // each group's children are newest first as well.
            String query = "select * from QCInformation where QCType = " + 1 + " and QCDate = '" + qcDate + "'" + " order by QCDateTime" + " DESC";
            List<SqLiteQCInfoModel> detailsChildList = new SqLiteQCInfoModel().getQCInformation(this, query);
            qcDetailMap.put(qcDate, detailsChildList);
        }
        // The TreeMap reorders its keys by natural String order, while listQCDateData keeps the
        // newest-first order from the query. Both orders are handed to the adapter.
        Map<String, List<SqLiteQCInfoModel>> qcDetailMapSorted = new TreeMap<>(qcDetailMap); // sort by date ASC
        // The map holds one key per distinct date, so it is empty only when the date list is
        // empty.
        if (qcDetailMapSorted.size() > 0) {
            QcDetailAdapter qcDetailAdapter = new QcDetailAdapter(this, listQCDateData, qcDetailMapSorted, language);
            binding.qcDetailsExpandableList.setAdapter(qcDetailAdapter);

            // Groups are expanded by index from 0 up to the size of the date list, which equals
            // the map size because the dates are distinct.
            for (int i = 0; i < listQCDateData.size(); i++)
                binding.qcDetailsExpandableList.expandGroup(i);

        } else {
            // With no history, the dialog's callback takes the user back to QC home instead of
            // leaving an empty list on screen.
            FGUtils.showCustomSuccessNoTitleDialog(this, language.get("NoQCDetails", "No QC Details data are available"), dialogInterface -> FGUtils.goToQCHome(this));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.frigoglass_qc_menu, menu);
        MenuItem itemHome = menu.findItem(R.id.action_home_qc);
        MenuItem itemQCDetails = menu.findItem(R.id.action_qc_details);
        MenuItem itemQCOverview = menu.findItem(R.id.action_qc_overview);
        MenuItem itemSmartDeviceCheck = menu.findItem(R.id.action_qc_smart_device_check);
        MenuItem itemCoolerCheck = menu.findItem(R.id.action_qc_cooler_check);
        MenuItem itemUserFeedback = menu.findItem(R.id.action_user_feedback);
        MenuItem itemLogOut = menu.findItem(R.id.action_logout);

        // already on the QC details screen
        itemQCDetails.setVisible(false);

        //language work
        itemHome.setTitle(language.get("FrigoMenuHome", "Home"));
        itemQCDetails.setTitle(language.get("FrigoMenuQCDetails", "QC Details"));
        itemQCOverview.setTitle(language.get("FrigoMenuQCOverview", "QC Overview"));
        itemSmartDeviceCheck.setTitle(language.get("FrigoQCSmartDeviceCheck", "Smart Device Check"));
        itemCoolerCheck.setTitle(language.get("FrigoQCCoolerCheck", "Cooler Check"));
        itemUserFeedback.setTitle(language.get("FrigoMenuUserFeedback", "User Feedback"));
        itemLogOut.setTitle(language.get("FrigoMenuLogout", "Logout"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        switch (id) {
            case R.id.action_home_qc:
                FGUtils.goToQCHome(this);
                break;
            case R.id.action_qc_details:
                FGUtils.startQCDetails(this, 2);
                break;
            case R.id.action_qc_overview:
                FGUtils.startQCOverview(this, 1);
                break;
            case R.id.action_qc_smart_device_check:
                FGUtils.startSmartDeviceCheck(this);
                break;
            case R.id.action_qc_cooler_check:
                FGUtils.startCoolerCheck(this);
                break;
            case R.id.action_user_feedback:
                UserFeedback.sendFeedback(this);
                break;
            case R.id.action_logout:
                FGUtils.logout(this, false);
                break;
        }

        // Every item, handled or not, still goes through the superclass so its default handling
        // also runs.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 2222 are handled here, and they are reported with a toast:
        // sent on OK, cancelled otherwise.
        if (requestCode == 2222) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, language.get("FrigoFeedbackSent", "Feedback sent"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, language.get("FrigoFeedbackCancelled", "Feedback cancelled"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to QC home, so the default back behaviour of this activity
        // never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FGUtils.goToQCHome(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
