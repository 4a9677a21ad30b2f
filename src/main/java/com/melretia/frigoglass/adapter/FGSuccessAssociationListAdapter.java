/*
 * Feeds a list view with records of successful device associations. Each row shows the cooler ID,
 * a serial derived from the Bluetooth MAC address, and a View button. updateArrayListData swaps
 * the backing items in place, and getView binds each row from the item at its position. Pressing
 * View builds a detail dialog from the same record, showing its MAC, association time, success
 * time and response, with one localized Close button. All texts come from the Language instance
 * fetched once in the constructor.
 */
package com.melretia.frigoglass.adapter;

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
import com.melretia.frigoglass.R;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.sqlite.SqLiteSuccessAssociatedDeviceModel;

import java.util.List;

public class FGSuccessAssociationListAdapter extends ArrayAdapter<SqLiteSuccessAssociatedDeviceModel> {
    /**
     * Tag passed with every error that MyBugfender.Log.e records from row binding and from the
     * dialog.
     */
    private static final String TAG = "FrigoglassFailAssociati";

    private Activity activity = null;
    private Language language = null;

    /**
     * The activity is both the adapter's context and the owner of the detail dialogs. Resource 0
     * is given because getView inflates its own row layout.
     */
    public FGSuccessAssociationListAdapter(List<SqLiteSuccessAssociatedDeviceModel> successList, Activity activity) {
        super(activity, 0, successList);
        this.activity = activity;
        this.language = Language.getInstance();
    }

    /**
     * Replaces all items. Notification is off only during clear() so the list is not redrawn
     * empty; addAll() then notifies once. A null or empty input leaves the adapter empty and
     * notifies once through notifyDataSetChanged().
     */
    public synchronized void updateArrayListData(final List<SqLiteSuccessAssociatedDeviceModel> successList) {
        try {
            setNotifyOnChange(false);
            clear();
            setNotifyOnChange(true);
            if (successList != null && successList.size() > 0) {
                addAll(successList);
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
            // Rows are recycled: a non-null convertView is reused, and only its texts and click
            // listener are bound again.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_success_association, parent, false);
            }

            // Held as final so the listener below opens the record this row was bound to; a
            // recycled row gets a fresh listener on each bind.
            final SqLiteSuccessAssociatedDeviceModel sqLiteSuccessAssociatedDeviceModel = getItem(position);

            ((TextView) convertView.findViewById(R.id.txtCoolerSN)).setText("" + sqLiteSuccessAssociatedDeviceModel.getCoolerId());
            ((TextView) convertView.findViewById(R.id.txtBTSN)).setText("" + Utils.getMacToSerial(sqLiteSuccessAssociatedDeviceModel.getMacAddress() == null ? "" : sqLiteSuccessAssociatedDeviceModel.getMacAddress().replace(":", "")));

            // The labels above use "" + so any value, null included, becomes a string. A null MAC
            // is swapped for an empty string before its colons are stripped, so
            // "12:34:56:78:9A:BC" reaches Utils.getMacToSerial as "123456789ABC" and null never
            // does.
            Button viewBtn = convertView.findViewById(R.id.btnViewDetails);
            viewBtn.setText(language.get("VIEW" , "View"));

            viewBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // With a null activity the click does nothing and no dialog opens.
                    if (activity != null) {
                        // Inflated with no parent because the dialog, not the list, hosts this
                        // view.
                        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_success_association, null);
                        // The fields are filled inside their own guard, so a failing getter is
                        // logged and the dialog still opens with the fields set up to that point.
                        try {

                            ((TextView) dialogView.findViewById(R.id.txtCoolerSN)).setText("" + sqLiteSuccessAssociatedDeviceModel.getCoolerId());
                            ((TextView) dialogView.findViewById(R.id.txtSmartDeviceSn)).setText("" + Utils.getMacToSerial(sqLiteSuccessAssociatedDeviceModel.getMacAddress() == null ? "" : sqLiteSuccessAssociatedDeviceModel.getMacAddress().replace(":", "")));
                            ((TextView) dialogView.findViewById(R.id.txtMacAddress)).setText("" + sqLiteSuccessAssociatedDeviceModel.getMacAddress());
                            ((TextView) dialogView.findViewById(R.id.txtAssociatedOn)).setText("" + sqLiteSuccessAssociatedDeviceModel.getAssociatedOn());
                            ((TextView) dialogView.findViewById(R.id.txtSuccessOn)).setText("" + sqLiteSuccessAssociatedDeviceModel.getSuccessDateTime());
                            ((TextView) dialogView.findViewById(R.id.txtReason)).setText("" + sqLiteSuccessAssociatedDeviceModel.getResponse());

                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                        }

                        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                        // With both cancel paths off, neither the back key nor a tap outside
                        // closes the dialog; only the Close button does.
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.setCancelable(false);
                        alertDialog.setView(dialogView);

                        alertDialog.setTitle(language.get("Details", "Details"));

                        // The negative slot holds the dialog's only button, and its handler just
                        // dismisses.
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
            // Any error while binding is logged and the row is returned as far as it got, so one
            // bad record does not stop the list from drawing.
            MyBugfender.Log.e(TAG, e);
        }

        return convertView;
    }
}
