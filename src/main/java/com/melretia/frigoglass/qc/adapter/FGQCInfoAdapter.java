package com.melretia.frigoglass.qc.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.melretia.frigoglass.R;
import com.melretia.main.databinding.ItemQcInfoBinding;
import com.zendeto.androidlelibrary.sqlite.SqLiteQCInfoModel;

import java.util.List;

/**
 * <p>
 * QC module info adapter. I used for displaying results data.
 * </p>
 */
public class FGQCInfoAdapter extends ArrayAdapter<SqLiteQCInfoModel> {

    private static final String TAG = FGQCInfoAdapter.class.getSimpleName();

    private Activity activity;
    private List<SqLiteQCInfoModel> qcInfoModelList;

    /**
     * The resource id 0 is never inflated, because getView builds each row from its own layout.
     */
    public FGQCInfoAdapter(List<SqLiteQCInfoModel> qcInfoModelList, Activity activity) {
        super(activity, 0, qcInfoModelList);
        this.activity = activity;
        this.qcInfoModelList = qcInfoModelList;
    }

    /**
     * Any failure while inflating or binding is logged and rethrown, so a broken row is never
     * returned as a null or stale view.
     */
    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        try {
            ItemQcInfoBinding holder;
            if (convertView != null) {
                holder = (ItemQcInfoBinding) convertView.getTag();
            } else {
                holder = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.item_qc_info, parent, false);
                convertView = holder.getRoot();
                convertView.setTag(holder);
            }

            // The list passed to the constructor is read directly, so changes made to it by the
            // caller show on the next redraw. A null entry leaves a recycled row showing the
            // values of whatever item it last held.
            SqLiteQCInfoModel qcInfoModel = qcInfoModelList.get(position);
            if (qcInfoModel != null) {
                holder.txtCoolerSN.setText(qcInfoModel.getCoolerSN());
                holder.txtBTSN.setText(qcInfoModel.getBTSN());
                // error type 0 means the QC check passed
                holder.txtStatus.setText(qcInfoModel.getErrorType() == 0 ? "OK" : "NOK");
                // Only error type 0 counts as passing. Every other value is shown as NOK in the
                // error color.
                holder.txtStatus.setTextColor(qcInfoModel.getErrorType() == 0 ?
                        activity.getResources().getColor(R.color.qc_success_color) : activity.getResources().getColor(R.color.qc_error_color));
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            throw new RuntimeException(e);
        }
        return convertView;
    }
}
