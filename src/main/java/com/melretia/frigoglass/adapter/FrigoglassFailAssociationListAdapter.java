/*
 * Feeds a list view with records of failed device associations. Each row shows the cooler ID, a
 * serial derived from the Bluetooth MAC address, and a View button. updateArrayListData swaps the
 * backing items in place, and getView binds each row from the item at its position. Pressing View
 * opens a detail dialog for that record, showing its MAC, offline association time, failure time
 * and the stored response in the reason field. All texts come from the Language instance taken
 * once in the constructor.
 */
package com.melreTia.frigoglass.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.frigoglass.R;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.sqlite.SqLiteFailAssignedDeviceModel;

import java.util.List;

public class FrigoglassFailAssociationListAdapter extends ArrayAdapter<SqLiteFailAssignedDeviceModel> {
    /**
     * Tag passed with every error that MyBugfender.Log.e records from row binding and from the
     * dialog.
     */
    private static final String TAG = "FrigoglassFailAssociati";

    private Activity activity = null;
    private Language language = null;

    /**
     * The activity serves as the adapter's context and as owner of the detail dialogs. Resource 0
     * is passed because getView inflates its own row layout.
     */
    public FrigoglassFailAssociationListAdapter(List<SqLiteFailAssignedDeviceModel> failAssignedList, Activity activity) {
        super(activity, 0, failAssignedList);
        this.activity = activity;
        this.language = Language.getInstance();
    }

    /**
     * Replaces the whole contents. Notification is suppressed only for clear() so the list is not
     * redrawn empty; addAll() then notifies once. A null or empty list leaves the adapter empty,
     * and the one notification then comes from notifyDataSetChanged().
     */
    public synchronized void updateArrayListData(final List<SqLiteFailAssignedDeviceModel> failAssignedList) {
        try {
            setNotifyOnChange(false);
            clear();
            setNotifyOnChange(true);
            if (failAssignedList != null && failAssignedList.size() > 0) {
                addAll(failAssignedList);
            } else {
                notifyDataSetChanged();
            }

        } catch (Exception e) {
            // A failure here is printed and swallowed, so the adapter can be left empty or partly
            // filled until the next update.
            e.printStackTrace();
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {
            // A recycled convertView is reused as is; only its texts and click listener are bound
            // again.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_frigoglass_failassociation, parent, false);
            }

            // Declared final so the listener below shows the record bound to this row; each rebind
            // of a recycled row replaces the listener.
            final SqLiteFailAssignedDeviceModel sqLiteFailAssignedDeviceModel = getItem(position);

            ((TextView) convertView.findViewById(R.id.txt_CoolerSN)).setText("" + sqLiteFailAssignedDeviceModel.getCoolerId());
            ((TextView) convertView.findViewById(R.id.txt_BTSN)).setText("" + Utils.getMacToSerial(sqLiteFailAssignedDeviceModel.getMacAddress() == null ? "" : sqLiteFailAssignedDeviceModel.getMacAddress().replace(":", "")));

            // The two labels above go through "" + so any value, null included, becomes a string.
            // A null MAC turns into an empty string before colons are stripped, so
            // "12:34:56:78:9A:BC" is passed to Utils.getMacToSerial as "123456789ABC".
            Button viewBtn = convertView.findViewById(R.id.btn_viewdetails);
            viewBtn.setText(language.get("VIEW" , "View"));

            viewBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Without an activity the button does nothing.
                    if (activity != null) {
                        // Inflated with no parent since the dialog supplies the container.
                        View viewData = LayoutInflater.from(activity).inflate(R.layout.dialog_frigoglass_failassociation, null);
                        // The field binding has its own guard, so a failing getter is logged and
                        // the dialog still shows with the fields set before the failure.
                        try {
                            ((TextView) viewData.findViewById(R.id.txt_CoolerSN)).setText("" + sqLiteFailAssignedDeviceModel.getCoolerId());
                            ((TextView) viewData.findViewById(R.id.txt_BTSN)).setText("" + Utils.getMacToSerial(sqLiteFailAssignedDeviceModel.getMacAddress() == null ? "" : sqLiteFailAssignedDeviceModel.getMacAddress().replace(":", "")));
                            ((TextView) viewData.findViewById(R.id.txt_BTMacAddress)).setText("" + sqLiteFailAssignedDeviceModel.getMacAddress());
                            ((TextView) viewData.findViewById(R.id.txt_OfflineAssociatedOnDateTime)).setText("" + sqLiteFailAssignedDeviceModel.getAssociatedOn());
                            ((TextView) viewData.findViewById(R.id.txt_FailureDateTime)).setText("" + sqLiteFailAssignedDeviceModel.getFailDateTime());
                            ((TextView) viewData.findViewById(R.id.txt_Reason)).setText("" + sqLiteFailAssignedDeviceModel.getResponse());

                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                        }

                        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                        // Both cancel paths are off, so the back key and outside taps are ignored
                        // and only Close ends the dialog.
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.setCancelable(false);
                        alertDialog.setView(viewData);

                        alertDialog.setTitle(language.get("Details", "Details"));

                        // The negative slot carries the only button, which just dismisses.
                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, language.get("CLOSE", "Close"), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    MyBugfender.Log.e(TAG, e);
                                }
                            }
                        });
                        alertDialog.show();
                    }
                }
            });

        } catch (Exception e) {
            // Binding errors are logged and the partly bound row is still returned, so the list
            // keeps drawing the other records.
            MyBugfender.Log.e(TAG, e);
        }

        return convertView;
    }

}
