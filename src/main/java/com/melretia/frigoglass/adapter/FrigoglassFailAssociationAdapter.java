/*
 * Shows devices whose association failed, grouped under header strings, with a single child row
 * per group that lists every failed device stored under that header. On each bind the child view
 * clears its inner LinearLayout and rebuilds it, inflating one row per
 * SqLiteFailAssignedDeviceModel with the cooler id, a serial derived from the MAC address and a
 * View button. Pressing View opens a non-cancelable dialog with the full record, which only its
 * Close button dismisses. Group and child rows reuse recycled views through holders stored in the
 * view tags.
 */
package com.melreTia.frigoglass.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.sqlite.SqLiteFailAssignedDeviceModel;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * Frigoglass fail association adapter. I used this class to display unsuccessfully association data.
 * </p>
 */
public class FrigoglassFailAssociationAdapter extends BaseExpandableListAdapter {

    /** TAG */
    private static final String TAG = "QcDetailAdapter";

    /** Adapter context */
    private Context context;
    /** Adapter header data */
    private List<String> headerList;
    /** Adapter child data */
    private Map<String, List<SqLiteFailAssignedDeviceModel>> childModelList;

    private Language language;

    /**
     * Keeps the caller's list and map references. Each header must have a non-null list in the
     * map, because getChild and getChildView read it without a null check.
     */
    public FrigoglassFailAssociationAdapter(Context context, List<String> headerList, Map<String, List<SqLiteFailAssignedDeviceModel>> childModelList) {
        this.context = context;
        this.headerList = headerList;
        this.childModelList = childModelList;
        this.language = Language.getInstance();
    }

    @Override
    public int getGroupCount() {
        return headerList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // All devices of a group are drawn inside one child row, so the count is 1 whatever the
        // list size.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return headerList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the device at childPosition in the header's list. With one child per group the
        // list view asks only for position 0, which is the first failed device, and an empty list
        // makes get throw.
        return childModelList.get(headerList.get(groupPosition)).get(childPosition);
    }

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
        // Ids are all 0 and declared unstable, so the list view does not use them to track rows.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.qc_overview_header_list_item, parent, false);
            holder.txtQcDetailHeader = convertView.findViewById(R.id.txtQcOverviewHeader);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        Drawable drawable;
        if (isExpanded) {
            // The arrow follows the expanded state and is reapplied on every bind because header
            // views are recycled between groups.
            drawable = AppCompatResources.getDrawable(context, R.drawable.ic_collepse_arrow);
        } else {
            drawable = AppCompatResources.getDrawable(context, R.drawable.ic_expanded_arrow);

        }
        // Always true here, since each group has one child.
        if (getChildrenCount(groupPosition) > 0) {
            holder.txtQcDetailHeader.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
        holder.txtQcDetailHeader.setText(headerList.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.frigoglass_success_association_child_list_item, parent, false);
            holder.listChildDataLayout = convertView.findViewById(R.id.listChildDataLayout);
            // The tag is set before the text views are looked up, which works because the holder
            // is the same object that is filled in next.
            convertView.setTag(holder);

            holder.txtCoolerSN = convertView.findViewById(R.id.txtCoolerSN);
            holder.txtBTSN = convertView.findViewById(R.id.txtBTSN);
            holder.txtDetails = convertView.findViewById(R.id.txtDetails);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // These labels belong to the outer child layout and are refreshed on every bind, whether
        // the view is new or recycled.
        holder.txtCoolerSN.setText(language.get("FrigoCoolerSN", "Cooler SN"));
        holder.txtBTSN.setText(language.get("FrigoBTSN", "BT SN"));
        holder.txtDetails.setText(language.get("Details", "Details"));


        // A header missing from the map gives null here, and the for loop below then throws a
        // NullPointerException.
        List<SqLiteFailAssignedDeviceModel> modelList = childModelList.get(headerList.get(groupPosition));

        if (holder.listChildDataLayout != null) {
            // Removing the old rows first keeps a recycled child view from showing the devices of
            // the group it was last bound to; the rows are rebuilt from scratch on every bind.
            holder.listChildDataLayout.removeAllViews();
            for (final SqLiteFailAssignedDeviceModel model : modelList) {
                // Each device gets its own row, inflated without a parent and added to the layout
                // at the end of the loop.
                View childItemView = View.inflate(context, R.layout.item_frigoglass_successassociation, null);

                TextView txtCoolerSN = childItemView.findViewById(R.id.txt_CoolerSN);
                TextView txtBTSN = childItemView.findViewById(R.id.txt_BTSN);
                Button btViewDetails = childItemView.findViewById(R.id.btn_viewdetails);

                // The two labels set here are replaced by the model values two lines below, so the
                // row ends up showing only the values.
                txtCoolerSN.setText(language.get("FrigoCoolerSN", "Cooler SN"));
                txtBTSN.setText(language.get("FrigoBTSN", "BT SN"));
                btViewDetails.setText(language.get("VIEW", "View"));

                txtCoolerSN.setText(model.getCoolerId());
                // A null MAC address is passed as an empty string; otherwise its colons are
                // removed before Utils.getMacToSerial turns it into the shown BT serial.
                txtBTSN.setText(Utils.getMacToSerial(model.getMacAddress() == null ? "" : model.getMacAddress().replace(":","")));

                // The listener captures this row's final model, so each button opens the details
                // of its own device.
                btViewDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(context != null){
                            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_frigoglass_successassociation, null);
                            // A failure while filling the dialog fields is logged, and the dialog
                            // is still shown with whatever fields were set before the failure.
                            try {
                                TextView txtCoolerSN = dialogView.findViewById(R.id.txt_CoolerSN);
                                txtCoolerSN.setText(model.getCoolerId());
                                TextView txtBTSN = dialogView.findViewById(R.id.txt_BTSN);
                                txtBTSN.setText(Utils.getMacToSerial(model.getMacAddress() == null ? "" : model.getMacAddress().replace(":","")));
                                TextView txtBTMacAddress = dialogView.findViewById(R.id.txt_BTMacAddress);
                                txtBTMacAddress.setText(model.getMacAddress());
                                TextView txtOfflineAssociatedOn = dialogView.findViewById(R.id.txt_OfflineAssociatedOnDateTime);
                                txtOfflineAssociatedOn.setText(model.getAssociatedOn());
                                TextView txtSuccessDateTime = dialogView.findViewById(R.id.txt_SuccessDateTime);
                                // The field whose id names a success time receives the failure
                                // time, and the reason field gets the stored response.
                                txtSuccessDateTime.setText(model.getFailDateTime());
                                TextView txtReason = dialogView.findViewById(R.id.txt_Reason);
                                txtReason.setText(model.getResponse());
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }

                            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                            // Neither outside touches nor the back key close the dialog, so the
                            // Close button is the only way out.
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.setCancelable(false);
                            alertDialog.setView(dialogView);
                            alertDialog.setTitle(language.get("Details", "Details"));
                            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, language.get("CLOSE", "Close"), new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    try {
                                        // A failing dismiss is logged instead of crashing the app.
                                        dialog.dismiss();
                                    } catch (Exception e){
                                        MyBugfender.Log.e(TAG,e);
                                    }
                                }
                            });

                            alertDialog.show();
                        }
                    }
                });

                holder.listChildDataLayout.addView(childItemView);
            }
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Device rows respond only through their View buttons, so the child row itself is not
        // selectable.
        return false;
    }

    /**
     * <p>
     * Group layout view holder.
     */
    private class GroupViewHolder {

        /** View holder header text view */
        TextView txtQcDetailHeader;

    }

    /**
     * <p>
     * Group child layout view holder.
     */
    private class ChildViewHolder {

        TextView txtCoolerSN;
        TextView txtBTSN;
        TextView txtDetails;
        LinearLayout listChildDataLayout;

    }
}
