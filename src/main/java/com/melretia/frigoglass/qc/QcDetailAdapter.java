/*
 * Feeds an ExpandableListView with one group per QC date and a single child per group that holds
 * every record of that date. The group view shows the date with an expand or collapse arrow; the
 * child view clears and refills an inner LinearLayout with one row per record, coloured by status,
 * each with a button that opens a modal detail dialog. headerList fixes group order and
 * childModelList supplies the records by date key, so every date in headerList needs an entry in
 * the map. View holders stored in each view's tag let recycled views skip repeated findViewById
 * lookups.
 */
package com.melreTia.frigoglass.QC;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.frigoglass.R;
import com.melreTia.frigoglass.utils.FrigoglassUtils;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.sqlite.SqLiteQCInfoModel;

import java.util.List;
import java.util.Map;

public class QcDetailAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "QcDetailAdapter";
    /**
     * Used to inflate layouts, load drawables and build the dialog; when it is null,
     * showDetailDialog returns without showing anything.
     */
    private Context context;
    private List<String> headerList;
    /**
     * Keyed by the same date strings as headerList; each list holds all records of that date.
     */
    private Map<String, List<SqLiteQCInfoModel>> childModelList;
    private Language language;

    public QcDetailAdapter(Context context, List<String> headerList, Map<String, List<SqLiteQCInfoModel>> childModelList, Language language) {
        this.context = context;
        this.headerList = headerList;
        this.childModelList = childModelList;
        this.language = language;
    }

    @Override
    public int getGroupCount() {
        return headerList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // In QC Details, each group shows only one child item
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.headerList.get(groupPosition);
    }

    /**
     * Because getChildrenCount always returns 1, childPosition is always 0 here, so this returns
     * the first record of the date; getChildView does not call it and draws all records itself.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.childModelList.get(this.headerList.get(groupPosition)).get(childPosition);
    }

    /**
     * Every group and child reports id 0, which fits only because hasStableIds returns false, so
     * ids are never used to match rows.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Reuses the recycled header view when one is given, reading its holder from the tag;
     * otherwise inflates a new header and stores a fresh holder in the tag.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.qc_overview_header_list_item, parent, false);
            groupViewHolder.txtQcDetailHeader = convertView.findViewById(R.id.txtQcOverviewHeader);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        Drawable arrowDrawable;
        // The icon is chosen again on every bind because a recycled header may still carry the
        // icon of its other state.
        if (isExpanded) {
            arrowDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_collepse_arrow);
        } else {
            arrowDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_expanded_arrow);
        }

        // Always true, since every group has one child; the arrow is drawn at the end side of the
        // header text.
        if (getChildrenCount(groupPosition) > 0)
            groupViewHolder.txtQcDetailHeader.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
        groupViewHolder.txtQcDetailHeader.setText((String) getGroup(groupPosition));
        return convertView;
    }

    /**
     * Builds the one child of a group: the holder caches the label views and the container, and
     * the container is refilled with one row per record on every bind.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.qc_detail_child_list_item, parent, false);
            childViewHolder.listChildDataLayout = convertView.findViewById(R.id.listChildDataLayout);

            convertView.setTag(childViewHolder);

            childViewHolder.txtCoolerSN = convertView.findViewById(R.id.txtCoolerSN);
            childViewHolder.txtBTSN = convertView.findViewById(R.id.txtBTSN);
            childViewHolder.txtStatus = convertView.findViewById(R.id.txtStatus);
            childViewHolder.txtViewDetails = convertView.findViewById(R.id.txtDetails);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // The child's own header labels are localized on each bind, so a recycled view always
        // shows current translations.
        childViewHolder.txtCoolerSN.setText(language.get("FrigoCoolerSN", "Cooler SN"));
        childViewHolder.txtBTSN.setText(language.get("FrigoBTSN", "BT SN"));
        childViewHolder.txtStatus.setText(language.get("FrigoQCStatus", "Status"));
        childViewHolder.txtViewDetails.setText(language.get("Details", "Details"));

        // The single child item lists every QC record of the group's date
        final String headerKey = (String) getGroup(groupPosition);

        List<SqLiteQCInfoModel> childModelList = this.childModelList.get(headerKey);
        if (childViewHolder.listChildDataLayout != null) {
            // Clearing first is required because the child view is recycled; without it, rows from
            // an earlier date would stay above the new ones.
            childViewHolder.listChildDataLayout.removeAllViews();

            // One freshly inflated row per record of the date, so a date with many records makes
            // one tall child item whose rows are never recycled.
            for (final SqLiteQCInfoModel modelObj : childModelList) {

                View view = View.inflate(context, R.layout.item_frigoglass_qc_info, null);
                TextView txtCoolerSN = view.findViewById(R.id.txtCoolerSN);
                TextView txtBTSN = view.findViewById(R.id.txtBTSN);
                TextView txtStatus = view.findViewById(R.id.txtStatus);
                Button btnViewDetails = view.findViewById(R.id.btnViewDetails);

                // Language
                txtCoolerSN.setText(language.get("FrigoCoolerSN", "Cooler SN"));
                txtBTSN.setText(language.get("FrigoBTSN", "BT SN"));
                txtStatus.setText(language.get("FrigoQCStatus", "Status"));
                btnViewDetails.setText(language.get("VIEW", "View"));

                txtCoolerSN.setText(modelObj.getCoolerSN());
                txtBTSN.setText(modelObj.getBTSN());
                String status_message;
                // Error type 0 shows the localized OK in green; any other value shows the
                // localized word for error followed by the number, so type 3 gives "Error 3" in
                // red.
                if (modelObj.getErrorType() == 0) {
                    status_message = language.get("OK", "Ok");

                    txtStatus.setText(status_message);
                    // Set color for OK
                    txtStatus.setTextColor(Color.parseColor("#23B14D"));// dark green
                } else {
                    status_message = language.get("FrigoQCError", "Error");
                    txtStatus.setText(status_message + " " + modelObj.getErrorType());
                    // Set color for Error
                    txtStatus.setTextColor(Color.parseColor("#E42021"));// dark red
                }

                // The listener captures this row's record through the final loop variable, so each
                // button opens the dialog for its own record.
                btnViewDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDetailDialog(modelObj);
                    }
                });

                childViewHolder.listChildDataLayout.addView(view);

            }
        }

        return convertView;
    }

    /**
     * Rows can't be selected; interaction goes only through each row's View button.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Fills the detail layout from one record, then shows it in a dialog that can't be cancelled
     * and closes only through its Close button. All filling sits in one try block, so an exception
     * stops filling the remaining fields but the dialog is still shown with whatever was set.
     */
    private void showDetailDialog(SqLiteQCInfoModel modelObj) {
        if (context == null)
            return;

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_frigo_qc_detail_layout, null);

        try {
            TextView txtCoolerSN = dialogView.findViewById(R.id.txtQCDetailDialogCoolerSN);
            TextView txtLabelCoolerSN = dialogView.findViewById(R.id.txtLabelQCDetailDialogCoolerSN);
            txtCoolerSN.setText(modelObj.getCoolerSN());
            txtLabelCoolerSN.setText(language.get("FrigoCoolerSN", "Cooler SN"));

            TextView txtBTSN = dialogView.findViewById(R.id.txtQCDetailDialogBTSN);
            TextView txtLabelBTSN = dialogView.findViewById(R.id.txtLabelQCDetailDialogBTSN);
            txtBTSN.setText(modelObj.getBTSN());
            txtLabelBTSN.setText(language.get("FrigoQCSmartDeviceSN", "Smart Device SN"));

            TextView txtMacAddress = dialogView.findViewById(R.id.txtQCDetailDialogMacAddress);
            TextView txtLabelMacAddress = dialogView.findViewById(R.id.txtLabelQCDetailDialogMacAddress);
            // getBTSN() must parse as a decimal long; otherwise parseLong throws, the catch below
            // logs it, and the MAC address, date, status and details fields stay unfilled.
            long serial = Long.parseLong(modelObj.getBTSN());
            // The numeric serial is turned into a MAC address by Utils.getSerialToMac, formatted
            // by Utils.getMacFormat and upper-cased for display.
            String macAddress = Utils.getMacFormat(Utils.getSerialToMac(serial)).toUpperCase();
            txtMacAddress.setText(macAddress);
            txtLabelMacAddress.setText(language.get("FrigoQCSmartDeviceMacAddress", "Smart Device Mac Address"));

            TextView txtCheckDateTime = dialogView.findViewById(R.id.txtQCDetailDialogCheckDateTime);
            TextView txtLabelCheckDateTime = dialogView.findViewById(R.id.txtLabelQCDetailDialogCheckDateTime);
            txtCheckDateTime.setText(modelObj.getDateTime());
            txtLabelCheckDateTime.setText(language.get("FrigoQCCheckDateTime", "Check date and time"));

            TextView txtStatus = dialogView.findViewById(R.id.txtQCDetailDialogStatus);
            TextView txtLabelStatus = dialogView.findViewById(R.id.txtLabelQCDetailDialogStatus);
            txtLabelStatus.setText(language.get("FrigoQCStatus", "Status"));
            String status_message;
            // Same rule as the list rows: type 0 is a green OK, any other type is red with its
            // number appended.
            if (modelObj.getErrorType() == 0) {
                status_message = language.get("OK", "Ok");

                txtStatus.setText(status_message);
                // Set color for OK
                txtStatus.setTextColor(Color.parseColor("#23B14D"));// dark green
            } else {
                status_message = language.get("FrigoQCError", "Error");
                txtStatus.setText(status_message + " " + modelObj.getErrorType());
                // Set color for Error
                txtStatus.setTextColor(Color.parseColor("#E42021"));// dark red
            }

            TextView txtDetails = dialogView.findViewById(R.id.txtQCDetailDialogDetails);
            TextView txtLabelDetails = dialogView.findViewById(R.id.txtLabelQCDetailDialogDetails);
            // The details text comes from FrigoglassUtils, built from the error type together with
            // both the record's own serial numbers and its associated ones.
            txtDetails.setText(FrigoglassUtils.getDisplayAlertMessage(modelObj.getErrorType(), modelObj.getBTSN(),
                    modelObj.getAssociatedSmartDeviceSN(), modelObj.getCoolerSN(), modelObj.getAssociatedCoolerSN(), language));
            txtLabelDetails.setText(language.get("Details", "Details"));

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        // Built after the try block so the dialog appears even when filling the fields failed.
        final AlertDialog cloudDialog = new AlertDialog.Builder(context).create();

        // Both flags are off, so touching outside or pressing back leaves the dialog open and the
        // Close button is the only way out.
        cloudDialog.setCanceledOnTouchOutside(false);
        cloudDialog.setCancelable(false);

        cloudDialog.setView(dialogView);
        cloudDialog.setTitle(language.get("Details", "Details"));

        cloudDialog.setButton(DialogInterface.BUTTON_NEGATIVE, language.get("CLOSE", "Close"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // A dismiss failure is only logged, so it never propagates out of the click
                    // handler.
                    dialog.dismiss();
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }

            }
        });

        cloudDialog.show();

    }

    /**
     * Holds the header TextView of a group view so a recycled view can be rebound without looking
     * it up again.
     */
    private class GroupViewHolder {
        TextView txtQcDetailHeader;
    }

    /**
     * Holds the child's label views and the container for per-record rows; the fields are filled
     * once when the child view is inflated and read back from the tag afterwards.
     */
    private class ChildViewHolder {

        TextView txtCoolerSN, txtBTSN, txtStatus, txtViewDetails;
        LinearLayout listChildDataLayout;
    }
}
