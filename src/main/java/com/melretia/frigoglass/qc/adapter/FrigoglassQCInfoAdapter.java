package com.melreTia.frigoglass.QC.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.frigoglass.R;
import com.zendeto.androidlelibrary.sqlite.SqLiteQCInfoModel;

import java.util.List;

/**
 * <p>
 * QC module info adapter. I used for displaying results data.
 * </p>
 */
public class FrigoglassQCInfoAdapter extends ArrayAdapter<SqLiteQCInfoModel> {

    private static final String TAG = FrigoglassQCInfoAdapter.class.getSimpleName();

    private Activity activity;
    private List<SqLiteQCInfoModel> qcInfoModelList;

    /**
     * The resource id 0 is never inflated, because getView builds each row from its own layout.
     */
    public FrigoglassQCInfoAdapter(List<SqLiteQCInfoModel> qcInfoModelList, Activity activity) {
        super(activity, 0, qcInfoModelList);
        this.activity = activity;
        this.qcInfoModelList = qcInfoModelList;
    }

    /**
     * Any failure while binding is logged and swallowed, so a broken row still returns its view
     * instead of crashing the list.
     */
    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        try {
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_frigoglass_qc_info, parent, false);
                holder.txtCoolerSN = convertView.findViewById(R.id.txtCoolerSN);
                holder.txtBTSN = convertView.findViewById(R.id.txtBTSN);
                holder.txtStatus = convertView.findViewById(R.id.txtStatus);
                convertView.setTag(holder);
            }

            // The list passed to the constructor is read directly, so changes made to it by the
            // caller show on the next redraw. A null entry leaves a recycled row showing the
            // values of whatever item it last held.
            SqLiteQCInfoModel qcInfoModel = qcInfoModelList.get(position);
            if (qcInfoModel != null) {
                holder.txtCoolerSN.setText(qcInfoModel.getCoolerSN());
                holder.txtBTSN.setText(qcInfoModel.getBTSN());
                // error type 1 means the QC check passed
                holder.txtStatus.setText(qcInfoModel.getErrorType() == 1 ? "OK" : "NOK");
                // Only error type 1 counts as passing. Every other value, including 0, is shown as
                // NOK in the error color.
                holder.txtStatus.setTextColor(qcInfoModel.getErrorType() == 1 ?
                        activity.getResources().getColor(R.color.qc_success_color) : activity.getResources().getColor(R.color.qc_error_color));
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView txtCoolerSN;
        TextView txtBTSN;
        TextView txtStatus;
    }
}
