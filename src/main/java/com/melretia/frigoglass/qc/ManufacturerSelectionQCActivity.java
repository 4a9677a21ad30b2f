/*
 * Screen where the user picks a manufacturer from a radio group. Pressing Next stores the choice
 * as a number in shared preferences, then opens FGCoolerSNOnlineQC and finishes itself.
 */
package com.melretia.frigoglass.qc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.melretia.frigoglass.R;
import com.melretia.frigoglass.utils.Manufacturer;
import com.melretia.main.databinding.ActivityManufacturerSelectionBinding;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.localization.Language;

public class ManufacturerSelectionQCActivity extends Activity implements View.OnClickListener {
    private ActivityManufacturerSelectionBinding binding;
    private Language language = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        language = Language.getInstance();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_manufacturer_selection);
        init();
        setListener();
    }

    private void init() {
        //language work
        //set here all label and text of this activity dynamically
        binding.tvTitle.setText(language.get("ManufacturerSelection", "Manufacturer Selection"));
        binding.btnNext.setText(language.get("NEXT", "Next"));
    }

    private void setListener() {
        binding.btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The preference is written before the next activity starts, so the stored value is
        // already in place when that screen opens.
        if (view.getId() == R.id.btnNext) {
            setManufacturer(binding.rgManufacturer.getCheckedRadioButtonId());
            Intent intent = new Intent(this, FGCoolerSNOnlineQC.class);
            startActivity(intent);
            this.finish();
        }
    }

    /**
     * The three radio buttons map to 0, 1 and 2 in the order listed. If no button is checked the
     * id is -1 and no case matches, so the stored value is left unchanged while onClick still
     * moves on.
     */
    private void setManufacturer(int manufacturerId) {
        switch (manufacturerId) {
            case R.id.rbFrigoglass:
                SPreferences.setFactoryManufacturer(this, Manufacturer.FRIGOGLASS);
                break;

            case R.id.rbKalimsan:
                SPreferences.setFactoryManufacturer(this, Manufacturer.KALIMSAN);
                break;

            case R.id.rbUBC:
                SPreferences.setFactoryManufacturer(this, Manufacturer.UBC);
                break;
        }
    }
}
