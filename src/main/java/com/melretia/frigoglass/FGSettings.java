/*
 * Sets up the start screen where the user picks whether association happens at a factory or
 * warehouse or at an outlet, and continues to device selection. onCreate restores the saved choice
 * from SPreferences into two radio buttons, and onCheckedChanged writes every new choice back and
 * recolours the labels. onCreate also logs local device counts, tries to switch Bluetooth on and
 * creates a GetLocationUtils helper. The later lifecycle callbacks hand their events to that
 * helper. The options menu localizes its titles and opens the other association screens.
 */
package com.melretia.frigoglass;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.bugfender.sdk.UserFeedback;
import com.melretia.frigoglass.base.BaseActivity;
import com.melretia.frigoglass.utils.FGUtils;
import com.melretia.main.Common;
import com.melretia.main.R;
import com.melretia.main.databinding.ActivityFrigoglasssettingsBinding;
import com.torneren.location.GetLocationUtils;
import com.zendeto.androidlelibrary.ble.BluetoothUtils;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.sqlite.SqLiteUnassignedDeviceModel;

import java.util.List;

public class FGSettings extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * The two values stored as the association place; onCreate checks a radio button only when the
     * stored value equals its constant, so any other stored value leaves both unchecked.
     */
    public final static int ASSOCIATION_FACTORY_WAREHOUSE = 0;
    public final static int ASSOCIATION_OUTLET = 1;

    private final static String TAG = "FactorySettings";
    private ActivityFrigoglasssettingsBinding binding;
    private GetLocationUtils getLocationUtils = null;
    private Language language = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.language = Language.getInstance();
        // The layout must be bound before any binding field is used below.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_frigoglasssettings);

        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        // A failure while building the subtitle is caught, so the screen still opens with only the
        // title set.
        try {
            binding.toolBarLayout.subTitle.setText(FGUtils.getTitle(this, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        binding.txtWhereDoingAssociation.setText(language.get("WhereDoingAssociation", "PLEASE SELECT WHERE ARE YOU DOING ASSOCIATION"));

        binding.radioButtonFactoryWarehouse.setText(language.get("FrigoFactoryAndWarehouse", "FACTORY & WAREHOUSE"));
        // The listener is attached before setChecked, so restoring a saved choice runs
        // onCheckedChanged, which sets the label colours and writes the same value back to
        // SPreferences.
        binding.radioButtonFactoryWarehouse.setOnCheckedChangeListener(this);
        if (SPreferences.getAssociationPlace(getApplicationContext()) == ASSOCIATION_FACTORY_WAREHOUSE) {
            binding.radioButtonFactoryWarehouse.setChecked(true);
        }

        binding.radioButtonOutlet.setText(language.get("FrigoOutlet", "OUTLET"));
        binding.radioButtonOutlet.setOnCheckedChangeListener(this);
        if (SPreferences.getAssociationPlace(getApplicationContext()) == ASSOCIATION_OUTLET) {
            binding.radioButtonOutlet.setChecked(true);
        }

        binding.btnNext.setText(language.get("NEXT", "Next").toUpperCase());
        // Next starts device selection and finishes this activity, so Back from the next screen
        // does not return here.
        binding.btnNext.setOnClickListener(view -> {
            Intent intent = new Intent(FGSettings.this, FGDeviceSelection.class);
            startActivity(intent);
            finish();
        });

        // The total count and the fixed-serial lookup below are only logged; nothing else reads
        // their results.
        SqLiteUnassignedDeviceModel unassignedDeviceModel = new SqLiteUnassignedDeviceModel();
        MyBugfender.Log.d(TAG, "Total device download count => " + unassignedDeviceModel.count(this));

        List list = unassignedDeviceModel.load(this, " SerialNumber = 00195243 ");
        // load may return null, and then no size is logged.
        if (list != null)
            MyBugfender.Log.d(TAG, "Serial Found Size => " + list.size());

        try {
            // This only asks the adapter to turn on and does not wait for it; a null adapter is
            // skipped and any exception is printed and ignored.
            BluetoothAdapter mBluetoothAdapter = BluetoothUtils.getBluetoothAdapter(this, true);
            if (mBluetoothAdapter != null)
                mBluetoothAdapter.enable();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The helper is built once here, and onResume, onRequestPermissionsResult,
        // onActivityResult and onDestroy each pass their events to it.
        getLocationUtils = new GetLocationUtils(this, null, true, false, true);
        getLocationUtils.onCreate();
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Both radio buttons share this listener, so it reads the current state of both rather
        // than its arguments. If both are checked, factory and warehouse wins. If neither is
        // checked, only the colours reset and the stored place is left unchanged.
        if (binding.radioButtonFactoryWarehouse.isChecked()) {
            binding.radioButtonFactoryWarehouse.setTextColor(getColor(R.color.colorPrimary));
            binding.radioButtonOutlet.setTextColor(getColor(R.color.textColor));
            SPreferences.setAssociationPlace(getApplicationContext(), ASSOCIATION_FACTORY_WAREHOUSE);
        } else if (binding.radioButtonOutlet.isChecked()) {
            binding.radioButtonOutlet.setTextColor(getColor(R.color.colorPrimary));
            binding.radioButtonFactoryWarehouse.setTextColor(getColor(R.color.textColor));
            SPreferences.setAssociationPlace(getApplicationContext(), ASSOCIATION_OUTLET);
        } else {
            binding.radioButtonFactoryWarehouse.setTextColor(getColor(R.color.textColor));
            binding.radioButtonOutlet.setTextColor(getColor(R.color.textColor));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This check runs on every resume, not once per creation.
        Common.isDozeWhiteListing(this);

        // A location update is requested on every return to the foreground.
        if (getLocationUtils != null)
            getLocationUtils.LocationUpdateRequest();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results so the location helper can go on after the user answers its
        // permission request.
        if (getLocationUtils != null)
            getLocationUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs before the request-code check, so the location helper sees every result, including
        // 2222.
        if (getLocationUtils != null)
            getLocationUtils.onActivityResult(requestCode, resultCode, data);

        // Only results with request code 2222 show a toast: RESULT_OK gives the sent message and
        // any other result code gives the cancelled one.
        if (requestCode == 2222) {
            Toast.makeText(this, (resultCode == RESULT_OK) ? language.get("FrigoFeedbackSent", "Feedback sent") : language.get("FrigoFeedbackCancelled", "Feedback cancelled"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown errors from the helper are printed and ignored, so destroying the activity
        // never fails here.
        try {
            if (getLocationUtils != null)
                getLocationUtils.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.frigoglass_general, menu);
        // Home is hidden on this screen, and the item handler below has no branch for it.
        menu.findItem(R.id.action_home).setVisible(false);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Titles are set again on each preparation, so they follow the current Language strings
        // whenever the menu is shown.
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_home).setTitle(language.get("FrigoMenuHome", "Home"));
        menu.findItem(R.id.action_upload_association_data).setTitle(language.get("FrigoMenuUploadAssociationData", "Upload Association Data"));
        menu.findItem(R.id.action_success_association_info).setTitle(language.get("FrigoMenuSuccessAssociationInfo", "Success Association Info"));
        menu.findItem(R.id.action_failure_association_info).setTitle(language.get("FrigoMenuFailureAssociationInfo", "Failure Association Info"));
        menu.findItem(R.id.action_user_feedback).setTitle(language.get("FrigoMenuUserFeedback", "User Feedback"));
        menu.findItem(R.id.action_logout).setTitle(language.get("FrigoMenuLogout", "Logout"));
        menu.findItem(R.id.action_association_overview).setTitle(language.get("FrigoMenuAssociationOverview", "Association Overview"));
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

            // The backup item is handled here, but onPrepareOptionsMenu gives it no localized
            // title.
            case R.id.action_db_backup:
                Utils.copyDBToLocal(this);
                break;
            case R.id.action_association_overview:
                FGUtils.goToAssociationOverview(this);
                break;
        }
        // Every item, handled or not, ends with the superclass result.
        return super.onOptionsItemSelected(item);
    }
}
