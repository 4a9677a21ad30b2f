/*
 * Builds a per-date summary of quality-check results. onCreate reads the distinct QCDate values,
 * newest first, then for each date runs a count query grouped by ErrorType and folds the rows into
 * a string map: "OK" for error type 0, "Error_<type>" for any other type, plus "TotalCount" as the
 * sum of all counts. The date list and this map of maps go to QCOverviewAdapter, which shows one
 * expanded group per date. The menu and back key work like those of QCDetails, routing to other QC
 * screens through FGUtils and hiding the entry for this one.
 */
package com.melretia.frigoglass.qc;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.UserFeedback;
import com.melretia.frigoglass.R;
import com.melretia.frigoglass.base.BaseActivity;
import com.melretia.frigoglass.qc.adapter.QCOverviewAdapter;
import com.melretia.frigoglass.utils.FGUtils;
import com.melretia.main.databinding.ActivityQcOverviewLayoutBinding;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.sqlite.FrigoQCOverviewChildModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteQCInfoModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QCOverview extends BaseActivity {
    private static final String TAG = "QCOverview";
    private Language language = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        language = Language.getInstance();
        ActivityQcOverviewLayoutBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_qc_overview_layout);
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        try {
            binding.toolBarLayout.subTitle.setText(FGUtils.getTitle(this, "QC Overview"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Keyed by QCDate; each value maps a result label to its count held as a string, so the
        // adapter reads counts by label rather than by error number.
        Map<String, HashMap<String, String>> dateWiseData = new HashMap<>();

        // Same header query as QCDetails, so both screens list the same dates in the same order.
        String queryHeaderData = "Select QCDate from QCInformation where QCType = 1 Group by QCDate ORDER BY strftime('%Y-%m-%d', QCDate) DESC";
        Log.e(TAG, "onCreate: queryHeaderData => " + queryHeaderData);
        List<String> headerList = new SqLiteQCInfoModel().readFirstColumnList(this, queryHeaderData);
        for (String headerData : headerList) {
            // Quotes are doubled so the date value stays a single SQL literal
            String queryChildData = "SELECT COUNT(Id), ErrorType from QCInformation where QCType = 1 and QCDate = '" + headerData.replace("'", "''") + "' Group By ErrorType";
            Log.e(TAG, "onCreate: queryChildData => " + queryChildData);
            // Each returned row pairs a count with an ErrorType; the loop below reads the type
            // through getStatus() and the number of records through getCount().
            List<FrigoQCOverviewChildModel> childInfoList = new SqLiteQCInfoModel().getErrorCountList(this, queryChildData);
            HashMap<String, String> dataMap = new HashMap<>();
            // Worked example: rows (5, type 0) and (2, type 3) give OK=5, Error_3=2 and
            // TotalCount=7; a date with no rows still gets TotalCount=0.
            int TotalCount = 0;
            for (FrigoQCOverviewChildModel frigoQCOverviewChildModelObj : childInfoList) {
                TotalCount = TotalCount + frigoQCOverviewChildModelObj.getCount();
                // Only error type 0 is filed under "OK"; every other value, including negatives,
                // gets its own "Error_" key, and a repeated type would overwrite the earlier
                // count.
                if (frigoQCOverviewChildModelObj.getStatus() != 0) {
                    dataMap.put("Error_" + frigoQCOverviewChildModelObj.getStatus(), String.valueOf(frigoQCOverviewChildModelObj.getCount()));
                } else
                    dataMap.put("OK", String.valueOf(frigoQCOverviewChildModelObj.getCount()));
                dateWiseData.put(headerData, dataMap);
            }

            // Written after the loop so the total covers every error type; the put after it also
            // stores the map for dates whose count query returned no rows.
            dataMap.put("TotalCount", String.valueOf(TotalCount));
            dateWiseData.put(headerData, dataMap);
        }

        QCOverviewAdapter adapter = new QCOverviewAdapter(this, headerList, dateWiseData, language);
        binding.qcOverViewExpandableList.setAdapter(adapter);

        // All groups start expanded so the counts are visible without tapping.
        for (int i = 0; i < headerList.size(); i++) {
            binding.qcOverViewExpandableList.expandGroup(i);
        }

    }

    /**
     * Uses the shared QC menu with this screen's own entry hidden and every title localized with
     * an English fallback.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.frigoglass_qc_menu, menu);
        MenuItem mnu_home_qc = menu.findItem(R.id.action_home_qc);
        MenuItem mnu_qcDetails = menu.findItem(R.id.action_qc_details);
        MenuItem mnu_qcOverView = menu.findItem(R.id.action_qc_overview);
        MenuItem mnu_qcSmartDeviceCheck = menu.findItem(R.id.action_qc_smart_device_check);
        MenuItem mnu_qcCoolerCheck = menu.findItem(R.id.action_qc_cooler_check);
        MenuItem mnu_user_feedback = menu.findItem(R.id.action_user_feedback);
        MenuItem mnu_logout = menu.findItem(R.id.action_logout);
        mnu_qcOverView.setVisible(false);
        mnu_home_qc.setTitle(language.get("FrigoMenuHome", "Home"));
        mnu_qcDetails.setTitle(language.get("FrigoMenuQCDetails", "QC Details"));
        mnu_qcOverView.setTitle(language.get("FrigoMenuQCOverview", "QC Overview"));
        mnu_qcSmartDeviceCheck.setTitle(language.get("FrigoQCSmartDeviceCheck", "Smart Device Check"));
        mnu_qcCoolerCheck.setTitle(language.get("FrigoQCCoolerCheck", "Cooler Check"));
        mnu_user_feedback.setTitle(language.get("FrigoMenuUserFeedback", "User Feedback"));
        mnu_logout.setTitle(language.get("FrigoMenuLogout", "Logout"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Navigation is delegated to FGUtils; the superclass call still runs for every
        // item.
        int menuId = item.getItemId();

        switch (menuId) {
            case R.id.action_home_qc:
                FGUtils.goToQCHome(QCOverview.this);
                break;
            case R.id.action_qc_details:
                FGUtils.startQCDetails(QCOverview.this, 2);
                break;
            case R.id.action_qc_overview:
                FGUtils.startQCOverview(QCOverview.this, 1);
                break;
            case R.id.action_qc_smart_device_check:
                FGUtils.startSmartDeviceCheck(QCOverview.this);
                break;
            case R.id.action_qc_cooler_check:
                FGUtils.startCoolerCheck(QCOverview.this);
                break;
            case R.id.action_user_feedback:
                UserFeedback.sendFeedback(this);
                break;
            case R.id.action_logout:
                FGUtils.logout(this, false);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and always returns to the QC home screen instead of finishing this
        // activity.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                FGUtils.goToQCHome(QCOverview.this);
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
