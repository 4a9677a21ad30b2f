/*
 * Lets the user choose whether association happens at a factory/warehouse or at an outlet, stores
 * that choice in SPreferences, and moves on to FrigoglassDeviceSelection when Next is pressed.
 * onCreate builds the localized screen, restores the saved choice, logs counts from the
 * unassigned-device table, tries to switch Bluetooth on, and creates a GetLocationUtils helper.
 * The later lifecycle callbacks (resume, permission results, activity results, destroy) forward to
 * that helper. The options menu is inflated once with Home hidden and is retitled from Language
 * each time it is prepared. Menu selections dispatch to FrigoglassUtils screens or to logout.
 */
package com.melreTia.frigoglass;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.common.AppInfoUtils;
import com.melreTia.frigoglass.utils.FrigoglassUtils;
import com.melreTia.main.Common;
import com.torneren.location.GetLocationUtils;
import com.zendeto.androidlelibrary.ble.BluetoothUtils;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.sqlite.SqLiteUnassignedDeviceModel;

import java.util.List;

public class FrigoglassSettings extends Activity implements CompoundButton.OnCheckedChangeListener
{
    private static final String TAG = "FrigoglassSettings";
    /**
     * Values written by SPreferences.setAssociationPlace; onCreate compares the saved value
     * against them to decide which radio button starts checked.
     */
    public static final int ASSOCIATION_FACTORY_WAREHOUSE = 0;
    public static final int ASSOCIATION_OUTLET = 1;
    private RadioButton radioButtonFactoryWarehouse = null;
    private RadioButton radioButtonOutlet = null;
    private GetLocationUtils getLocationUtils = null;
    private Language language = null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Fetched first because every label below, and the menu titles in onPrepareOptionsMenu,
        // read from this field; each get call pairs a key with English default text.
        language = Language.getInstance();

        String appVersion = AppInfoUtils.getAppVersion(this);
        setTitle("Frigoglass v" + appVersion);

        setContentView(R.layout.activity_frigoglasssettings);


        TextView textViewDevice = findViewById(R.id.txt_wheredoingassociation);
        textViewDevice.setText(language.get("WhereDoingAssociation", "PLEASE SELECT WHERE ARE YOU DOING ASSOCIATION"));

        radioButtonFactoryWarehouse = findViewById(R.id.radioButtonFactoryWarehouse);
        radioButtonFactoryWarehouse.setText(language.get("FrigoFactoryAndWarehouse", "FACTORY & WAREHOUSE"));
        // The listener is attached before the saved state is restored, so setChecked below fires
        // onCheckedChanged and writes the same value back. At that moment radioButtonOutlet is
        // still null, and this works only because onCheckedChanged tests the factory button first
        // and finds it checked.
        radioButtonFactoryWarehouse.setOnCheckedChangeListener(this);

        if (SPreferences.getAssociationPlace(getApplicationContext()) == ASSOCIATION_FACTORY_WAREHOUSE)
        {
            radioButtonFactoryWarehouse.setChecked(true);
        }


        radioButtonOutlet = findViewById(R.id.radioButtonOutlet);
        radioButtonOutlet.setText(language.get("FrigoOutlet", "OUTLET"));
        radioButtonOutlet.setOnCheckedChangeListener(this);

        if (SPreferences.getAssociationPlace(getApplicationContext()) == ASSOCIATION_OUTLET)
        {
            radioButtonOutlet.setChecked(true);
        }


        Button button = findViewById(R.id.btn_Next);
        button.setText(language.get("NEXT", "Next").toUpperCase());
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // finish() removes this screen, so Back from device selection does not return
                // here.
                Intent intent = new Intent(FrigoglassSettings.this, FrigoglassDeviceSelection.class);
                startActivity(intent);
                finish();
            }
        });

        // The count and the serial-number lookup below only feed the log; nothing else reads their
        // results, and a null list from load is simply not logged.
        SqLiteUnassignedDeviceModel sqLiteUnassignedDeviceModel = new SqLiteUnassignedDeviceModel();
        int count = sqLiteUnassignedDeviceModel.count(this);
        MyBugfender.Log.d(TAG, "Total device download count => " + count);

        String where = " SerialNumber = 00195243 ";
        List unassignedDevices = sqLiteUnassignedDeviceModel.load(this, where);
        if (unassignedDevices != null)
            MyBugfender.Log.d(TAG, "Serial Found Size => " + unassignedDevices.size());



        try
        {
            // Any exception from fetching or enabling the adapter is printed and swallowed, so a
            // Bluetooth failure never stops the screen from opening; a null adapter just skips
            // enable().
            BluetoothAdapter bluetoothAdapter = BluetoothUtils.getBluetoothAdapter(this, true);
            if (bluetoothAdapter != null)
                bluetoothAdapter.enable();

        } catch (Exception e)
        {
            e.printStackTrace();
        }


        // Created last in onCreate, which is why every later callback checks it for null before
        // forwarding.
        getLocationUtils = new GetLocationUtils(this, null, true, false, true);
        getLocationUtils.onCreate();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Reads both buttons' current state instead of using buttonView and isChecked, so
        // whichever button is checked decides the stored value. If this fires while neither is
        // checked, nothing is written and the previous choice stays.
        if (radioButtonFactoryWarehouse.isChecked())
        {
            SPreferences.setAssociationPlace(getApplicationContext(), ASSOCIATION_FACTORY_WAREHOUSE);
        } else if (radioButtonOutlet.isChecked())
        {
            SPreferences.setAssociationPlace(getApplicationContext(), ASSOCIATION_OUTLET);
        }
    }


    @Override
    protected void onResume()
    {
        super.onResume();

        // Runs on every resume, followed by a fresh location update request from the helper.
        Common.isDozeWhiteListing(this);

        if (getLocationUtils != null)
            getLocationUtils.LocationUpdateRequest();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MyBugfender.Log.d(TAG, getClass().getSimpleName() + " onRequestPermissionsResult requestCode = " + requestCode + " permissions[] = " + permissions + " grantResults[] = " + grantResults);

        if (getLocationUtils != null)
            getLocationUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        MyBugfender.Log.d(TAG, getClass().getSimpleName() + " onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);

        if (getLocationUtils != null)
            getLocationUtils.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        try
        {
            // The try keeps a failure while releasing the location helper from escaping onDestroy,
            // after super.onDestroy() has already run.
            if (getLocationUtils != null)
                getLocationUtils.onDestroy();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Runs each time the menu is about to show, so titles follow the current Language strings.
        // Every item except action_db_backup must exist in frigoglass_general, because only the
        // backup item is null-checked before it is hidden.
        super.onPrepareOptionsMenu(menu);

        MenuItem action_home = menu.findItem(R.id.action_home);
        action_home.setTitle(language.get("FrigoMenuHome", "Home"));

        MenuItem action_upload_association_data = menu.findItem(R.id.action_upload_association_data);
        action_upload_association_data.setTitle(language.get("FrigoMenuUploadAssociationData", "Upload Association Data"));

        MenuItem action_success_association_info = menu.findItem(R.id.action_success_association_info);
        action_success_association_info.setTitle(language.get("FrigoMenuSuccessAssociationInfo", "Success Association Info"));

        MenuItem action_failure_association_info = menu.findItem(R.id.action_failure_association_info);
        action_failure_association_info.setTitle(language.get("FrigoMenuFailureAssociationInfo", "Failure Association Info"));

        MenuItem action_logout = menu.findItem(R.id.action_logout);
        action_logout.setTitle(language.get("FrigoMenuLogout", "Logout"));

        MenuItem action_association_overview = menu.findItem(R.id.action_association_overview);
        action_association_overview.setTitle(language.get("FrigoMenuAssociationOverview", "Association Overview"));



        MenuItem action_db_backup = menu.findItem(R.id.action_db_backup);
        if(action_db_backup != null)
            action_db_backup.setVisible(false);

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.frigoglass_general, menu);

        // Home is hidden once at inflation, but onPrepareOptionsMenu still retitles it, so it must
        // stay in the menu resource.
        MenuItem action_home = menu.findItem(R.id.action_home);
        action_home.setVisible(false);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Each case starts its action and then falls through to super, whose result is returned;
        // ids not listed here are left to the base class.
        switch (item.getItemId())
        {
            case R.id.action_upload_association_data:
                FrigoglassUtils.goToUploadAssociationData(this);
                break;
            case R.id.action_success_association_info:
                FrigoglassUtils.goToSuccessAssociationInfo(this);
                break;
            case R.id.action_failure_association_info:
                FrigoglassUtils.goToFailAssociationInfo(this);
                break;
            case R.id.action_logout:
                FrigoglassUtils.Logout(this, true);
                break;
            case R.id.action_association_overview:
                FrigoglassUtils.goToAssociationOverview(this);
                break;

            case R.id.action_db_backup:
                Utils.copyDBToLocal(this);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
