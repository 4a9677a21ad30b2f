/*
 * Lists successful associations grouped by day in an expandable list. It reads the distinct days
 * from SuccessAssociatedDevice, loads the child rows for each day and passes both to
 * FGSuccessAssociationAdapter with every group expanded. When no rows exist, it shows a dialog
 * that leads back to home. The options menu hides the entry for this same screen and sends the
 * other items to FGUtils.
 */
package com.melretia.frigoglass;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.UserFeedback;
import com.melretia.frigoglass.adapter.FGSuccessAssociationAdapter;
import com.melretia.frigoglass.base.BaseActivity;
import com.melretia.frigoglass.utils.FGUtils;
import com.melretia.main.R;
import com.melretia.main.databinding.ActivityFrigoglasssuccessassociationinfoBinding;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.sqlite.SqLiteSuccessAssociatedDeviceModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FGSuccessAssociationInfo extends BaseActivity {

    private Language language;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.language = Language.getInstance();
        setTitle(language.get("FrigoSuccessfulAssociationInfo", "Successful Association Info"));
        ActivityFrigoglasssuccessassociationinfoBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_frigoglasssuccessassociationinfo);
        setLogoInActionBar(binding.toolBarLayout.toolbar);

        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        try {
            binding.toolBarLayout.subTitle.setText(FGUtils.getTitle(this, "Successful Association Info"));
        } catch (Exception e) {
            e.printStackTrace();
        }


        SqLiteSuccessAssociatedDeviceModel sqLiteSuccessAssociatedDeviceModel=new SqLiteSuccessAssociatedDeviceModel();
        // The query truncates SuccessDateTime to a 'YYYY-MM-DD' string and groups by it, so each
        // day appears once, newest first; those strings are the group headers.
        List<String> listDataHeader = sqLiteSuccessAssociatedDeviceModel.readFirstColumnList(this,
                "select strftime('%Y-%m-%d', SuccessDateTime) AS SuccessDateTime from SuccessAssociatedDevice Group By strftime('%Y-%m-%d', SuccessDateTime) ORDER BY strftime('%Y-%m-%d', SuccessDateTime) DESC");
        // One extra query runs per day, and each result list is stored under that day's string.
        Map listDataChild = new HashMap<>();
        for (String strDate : listDataHeader) {
            List childList = new SqLiteSuccessAssociatedDeviceModel().getChildDataList(this, strDate);
            listDataChild.put(strDate, childList);
        }
        // The TreeMap orders its keys ascending while listDataHeader stays descending; the adapter
        // gets both, and key lookups do not depend on that order.
        Map treeMap = new TreeMap<>(listDataChild);
        // An empty map means the day query returned nothing, so the list is never given an
        // adapter.
        if (treeMap.size() > 0) {
            FGSuccessAssociationAdapter listAdapter = new FGSuccessAssociationAdapter(this, listDataHeader, treeMap, language);
            binding.associationSuccessList.setAdapter(listAdapter);

            // Every group starts expanded, one per header, so all the devices show without
            // tapping.
            for (int i = 0; i < listDataHeader.size(); i++) {
                binding.associationSuccessList.expandGroup(i);
            }
        } else {
            // The message dialog's callback goes home, so the user leaves this empty screen once
            // the dialog is closed.
            FGUtils.showCustomSuccessNoTitleDialog(this,
                    language.get("FrigoSuccessfulAssociationDataNotAvailable", "There are no success associations"),
                    dialogInterface -> FGUtils.goToHome(this));
        }
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_home).setTitle(language.get("FrigoMenuHome", "Home"));
        menu.findItem(R.id.action_upload_association_data).setTitle(language.get("FrigoMenuUploadAssociationData", "Upload Association Data"));
        // This screen hides its own menu entry, while Home stays visible, unlike on the settings
        // screen.
        MenuItem menuItem = menu.findItem(R.id.action_success_association_info);
        menuItem.setTitle(language.get("FrigoMenuSuccessAssociationInfo", "Success Association Info"));
        menuItem.setVisible(false);
        menu.findItem(R.id.action_failure_association_info).setTitle(language.get("FrigoMenuFailureAssociationInfo", "Failure Association Info"));
        menu.findItem(R.id.action_user_feedback).setTitle(language.get("FrigoMenuUserFeedback", "User Feedback"));
        menu.findItem(R.id.action_logout).setTitle(language.get("FrigoMenuLogout", "Logout"));
        menu.findItem(R.id.action_association_overview).setTitle(language.get("FrigoMenuAssociationOverview", "Association Overview"));
        return true;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Unlike the settings screen, no item is hidden while inflating; visibility is decided in
        // onPrepareOptionsMenu.
        getMenuInflater().inflate(R.menu.frigoglass_general, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_upload_association_data:
                FGUtils.goToUploadAssociationData(this);
                break;
            case R.id.action_success_association_info:
                FGUtils.goToSuccessAssociationInfo(this);
                break;
            case R.id.action_failure_association_info:
                FGUtils.goToFailAssociationInfo(this);
                break;
            case R.id.action_user_feedback:
                UserFeedback.sendFeedback(this);
                break;
            case R.id.action_logout:
                FGUtils.logout(this, true);
                break;

            // Home is handled here because this screen leaves it visible.
            case R.id.action_home:
                FGUtils.goToHome(this);
                break;
            case R.id.action_association_overview:
                FGUtils.goToAssociationOverview(this);
                break;
        }
        // The superclass result is returned for every item, including those already handled above.
        return super.onOptionsItemSelected(item);
    }
}
