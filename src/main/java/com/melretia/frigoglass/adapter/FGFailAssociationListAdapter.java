/*
 * Backs a flat list of failed device associations, with one row per SqLiteFailAssignedDeviceModel
 * held by the ArrayAdapter superclass. Each row shows the cooler id and a serial number derived
 * from the MAC. The row's View button opens a modal dialog with the model's MAC, its association
 * and failure times, and its response text, all as stored. Any exception while binding a row is
 * logged, and the view is returned as far as it was filled.
 */
package com.melretia.frigoglass.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.melretia.frigoglass.R;
import com.melretia.main.databinding.DialogFailAssociationBinding;
import com.melretia.main.databinding.ItemFailAssociationBinding;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.sqlite.SqLiteFailAssignedDeviceModel;

import java.util.List;

public class FGFailAssociationListAdapter extends ArrayAdapter<SqLiteFailAssignedDeviceModel> {
    private static final String TAG = "FGFailAssociation";
    private final Activity activity;
    private final Language language;

    public FGFailAssociationListAdapter(List<SqLiteFailAssignedDeviceModel> qcDetailList, Activity activity) {
        // Resource id 0 is passed because getView inflates its own layout and does not rely on the
        // superclass to create row views.
        super(activity, 0, qcDetailList);
        this.activity = activity;
        language = Language.getInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ItemFailAssociationBinding itemFailAssociationBinding;
            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {
                itemFailAssociationBinding = DataBindingUtil.inflate(LayoutInflater.from(this.activity), R.layout.item_fail_association, parent, false);
                convertView = itemFailAssociationBinding.getRoot();
                // The binding is kept in the tag so a recycled row skips inflation.
                convertView.setTag(itemFailAssociationBinding);
            } else {
                itemFailAssociationBinding = (ItemFailAssociationBinding) convertView.getTag();
            }

            // Reads from the list given to the constructor. A null entry throws on the next use
            // and ends in the catch below.
            SqLiteFailAssignedDeviceModel model = getItem(position);

            // Populate the data into the template view using the data object
            itemFailAssociationBinding.txtCoolerSN.setText(model.getCoolerId());

            // A null MAC becomes "" before the colons are removed and the result is converted to
            // the BT SN text.
            String splitMac = model.getMacAddress() == null ? "" : Utils.getRemoveColonMacFormat(model.getMacAddress());
            itemFailAssociationBinding.txtBTSN.setText(Utils.getMacToSerial(splitMac));
            itemFailAssociationBinding.btnViewDetails.setText(language.get("VIEW", "View"));

            // The listener is set again on every bind, so a recycled row opens the details of the
            // model it now shows.
            itemFailAssociationBinding.btnViewDetails.setOnClickListener(view -> {
                if (activity != null) {
                    DialogFailAssociationBinding dialogFailAssociationBinding = DataBindingUtil.inflate(LayoutInflater.from(this.activity), R.layout.dialog_fail_association, null, false);
                    try {
                        dialogFailAssociationBinding.txtCoolerSN.setText(model.getCoolerId());

                        String removeColonMac = model.getMacAddress() == null ? "" : Utils.getRemoveColonMacFormat(model.getMacAddress());
                        dialogFailAssociationBinding.txtBTSN.setText(Utils.getMacToSerial(removeColonMac));
                        dialogFailAssociationBinding.txtBTMacAddress.setText(model.getMacAddress());
                        // Both times are shown as the stored strings, with no time-zone conversion
                        // or reformatting.
                        dialogFailAssociationBinding.txtOfflineAssociatedOnDateTime.setText(model.getAssociatedOn());
                        dialogFailAssociationBinding.txtFailureDateTime.setText(model.getFailDateTime());
                        dialogFailAssociationBinding.txtReason.setText(model.getResponse());
                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    AlertDialog alertDialog = builder.create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    // Only the Close button dismisses the dialog; a touch outside it and the back
                    // key do not.
                    alertDialog.setCancelable(false);
                    alertDialog.setView(dialogFailAssociationBinding.getRoot());
                    alertDialog.setTitle(language.get("Details", "Details"));
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, language.get("CLOSE", "Close"), (dialog, which) -> {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                        }
                    });
                    alertDialog.show();
                }
            });
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }

        // Return the completed view to render on screen
        return convertView;
    }
}
