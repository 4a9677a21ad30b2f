/*
 * Runs the screen where the user picks online or offline QC. onCreate binds the layout, sets the
 * toolbar texts and registers this activity as the click listener for both buttons. onClick opens
 * the chosen QC screen and finishes this one. The shared QC options menu gets localized titles in
 * onCreateOptionsMenu, and onOptionsItemSelected sends each item to an FGUtils helper or the
 * feedback sender, whose result comes back as a toast in onActivityResult. The language field is
 * assigned in onCreate, and the menu and result handlers read it afterwards.
 */
package com.melretia.frigoglass.qc;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.UserFeedback;
import com.melretia.frigoglass.R;
import com.melretia.frigoglass.base.BaseActivity;
import com.melretia.frigoglass.utils.FGConstant;
import com.melretia.frigoglass.utils.FGUtils;
import com.melretia.main.Common;
import com.melretia.main.databinding.ActivityQcSelectionBinding;
import com.zendeto.androidlelibrary.localization.Language;

/**
 * Screen that offers the online and offline QC choices; both buttons route to onClick, which
 * starts the online QC flow (FGCoolerSNOnlineQC) or the offline one (FGCoolerSNQC).
 */
public class FGQCSelection extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "FGQCSelection";
    /**
     * Null until onCreate assigns it; every toast and menu title in this class reads it, so those
     * paths depend on onCreate having run first.
     */
    private Language language=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        language=Language.getInstance();

        ActivityQcSelectionBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_qc_selection);
        setLogoInActionBar(binding.toolBarLayout.toolbar);

        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        // Any exception from FGUtils.getTitle is printed and swallowed. The subtitle then keeps
        // whatever the layout gave it, and the screen still opens.
        try {
            binding.toolBarLayout.subTitle.setText(FGUtils.getTitle(this, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both buttons share one listener, and onClick tells them apart by view id.
        binding.btnOnlineQC.setOnClickListener(this);
        binding.btnOfflineQC.setOnClickListener(this);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only after creation, so this check repeats each time the
        // screen returns to the foreground.
        Common.isDozeWhiteListing(FGQCSelection.this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
                // Any other request code gets only the super call.
                if (requestCode == 2222) {
                    //When user feedback finish, you will receive this result. 
                    //If the result is RESULT_OK you know the feedback was sent 
                    if (resultCode == RESULT_OK) {
                        Toast.makeText(this,
                                language.get("FrigoFeedbackSent", "Feedback sent"),Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, language.get("FrigoFeedbackCancelled", "Feedback cancelled"), Toast.LENGTH_SHORT).show();


                    }

                }


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.frigoglass_qc_menu,menu);




        // Menu.findItem returns null for an id that is not in the inflated menu. Each id read here
        // must therefore exist in frigoglass_qc_menu, or the setTitle calls below throw.
        MenuItem home =menu.findItem(R.id.action_home_qc);
        MenuItem qc_details =menu.findItem(R.id.action_qc_details);
        MenuItem qc_overview =menu.findItem(R.id.action_qc_overview);
        MenuItem qc_smart_device_check =menu.findItem(R.id.action_qc_smart_device_check);
        MenuItem qc_cooler_check =menu.findItem(R.id.action_qc_cooler_check);

        MenuItem feedback =menu.findItem(R.id.action_user_feedback);
        MenuItem logout =menu.findItem(R.id.action_logout);
        home.setTitle(language.get("FrigoMenuHome","Home"));
        qc_details.setTitle(language.get("FrigoMenuQCDetails","QC Details"));
        qc_overview.setTitle(language.get("FrigoMenuQCOverview","QC Overview"));
        qc_smart_device_check.setTitle(language.get("FrigoQCSmartDeviceCheck","Smart Device Check"));
        qc_cooler_check.setTitle(language.get("FrigoQCCoolerCheck","Cooler Check"));
        feedback.setTitle(language.get("FrigoMenuUserFeedback","User Feedback"));
        logout.setTitle(language.get("FrigoMenuLogout","Logout"));

        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each case only starts navigation, logout or the feedback sender. Every case, and any
        // unknown id, then reaches the super call, whose value this method returns.
        switch (id){
            case R.id.action_home_qc:
                FGUtils.goToQCHome(FGQCSelection.this);
                break;
            case R.id.action_qc_overview:
                FGUtils.startQCOverview(FGQCSelection.this, FGUtils.QC_ONLINE);
                break;
            case R.id.action_qc_details:
                FGUtils.startQCDetails(FGQCSelection.this, FGUtils.QC_OFFLINE);
                break;
            case R.id.action_qc_cooler_check:
                FGUtils.startCoolerCheck(FGQCSelection.this);
                break;
            case R.id.action_qc_smart_device_check:
                FGUtils.startSmartDeviceCheck(FGQCSelection.this);
                break;

            case R.id.action_user_feedback:
                UserFeedback.sendFeedback(FGQCSelection.this);
                break;
            case R.id.action_logout:
                FGUtils.logout(FGQCSelection.this, false);
                break;
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onClick(View view) {
        Log.d(TAG, "onClick: ");
        // Online QC starts FGCoolerSNOnlineQC with no extras, while offline QC starts FGCoolerSNQC
        // with FGUtils.QC_OFFLINE under KEY_SELECTED_QC. Both branches finish this screen, so
        // going back from the next screen does not land here.
        if (view.getId() == R.id.btnOnlineQC) {
            startActivity(new Intent(this, FGCoolerSNOnlineQC.class));
            this.finish();
        } else if (view.getId() == R.id.btnOfflineQC) {
            Intent intent = new Intent(this, FGCoolerSNQC.class);
            intent.putExtra(FGConstant.KEY_SELECTED_QC, FGUtils.QC_OFFLINE);
            startActivity(intent);
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
