/*
 * Shows the stored QC records whose QCType matches the "qc_type" Intent extra, with a total count
 * in a text view and the records in a list.
 */
package com.melretia.frigoglass.qc;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.melretia.frigoglass.R;
import com.melretia.frigoglass.base.BaseActivity;
import com.melretia.frigoglass.qc.adapter.FGQCInfoAdapter;
import com.melretia.frigoglass.utils.FGUtils;
import com.melretia.main.Common;
import com.melretia.main.databinding.ActivityQcDataBinding;
import com.zendeto.androidlelibrary.sqlite.SqLiteQCInfoModel;

import java.util.List;
import java.util.Locale;

public class FGQCData extends BaseActivity {
    /**
     * Stays 0 when the extra cannot be read; 1 selects the "Online QC" subtitle and any other
     * value selects "Offline QC".
     */
    private int qcType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityQcDataBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_qc_data);

        List<SqLiteQCInfoModel> qcReportModelList = null;
        try {
            Intent intent = getIntent();
            // getExtras() may be null here; the resulting exception is caught and printed, leaving
            // qcType at 0.
            if (intent != null)
                qcType = intent.getExtras().getInt("qc_type");
        } catch (Exception e) {
            e.printStackTrace();
        }

        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        try {
            binding.toolBarLayout.subTitle.setText(FGUtils.getTitle(this, (qcType == FGUtils.QC_ONLINE ? "Online QC" : "Offline QC")));
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // The QCType value is bound through the ? placeholder as a string, e.g. qcType 1 queries
        // with "1".
        qcReportModelList = new SqLiteQCInfoModel().list(getApplicationContext(), 0, " QCType = ?", new String[]{String.valueOf(qcType)});

        // A null list skips the count and the list entirely. An empty list shows "Total Count : 0"
        // plus an alert, and no adapter is set.
        if (qcReportModelList != null) {
            binding.txtTotalCount.setText(String.format(Locale.ENGLISH, "Total Count : %d", qcReportModelList.size()));
            if (!qcReportModelList.isEmpty()) {
                FGQCInfoAdapter fgQcInfoAdapter = new FGQCInfoAdapter(qcReportModelList, this);
                binding.qcDataList.setAdapter(fgQcInfoAdapter);
            } else
                Common.showAlertDialog(this, getString(R.string.qc_no_data_available), null, true);
        }
    }
}
