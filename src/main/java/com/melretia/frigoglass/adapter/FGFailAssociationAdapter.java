/*
 * Fills an ExpandableListView of failed device associations, with one group per header string.
 * Each group has a single child view holding one row for every SqLiteFailAssignedDeviceModel
 * mapped to that header. Each row shows the cooler id and a serial number derived from the MAC.
 * The row's View button opens a modal details dialog built from the same model. Header and child
 * views reuse convertView through bindings stored in the view tag. The child's rows are rebuilt on
 * every call because a reused view may now show a different group.
 */
package com.melretia.frigoglass.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.melretia.frigoglass.R;
import com.melretia.main.databinding.DialogSuccessAssociationBinding;
import com.melretia.main.databinding.ItemSuccessAssociationBinding;
import com.melretia.main.databinding.QcOverviewHeaderListItemBinding;
import com.melretia.main.databinding.SuccessAssociationChildListItemBinding;
import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.sqlite.SqLiteFailAssignedDeviceModel;

import java.util.List;
import java.util.Map;

public class FGFailAssociationAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "QcDetailAdapter";
    private Context context;
    private List<String> headerList;
    /**
     * Every entry in headerList needs a non-null list here, because getChild and getChildView use
     * the result directly.
     */
    private Map<String, List<SqLiteFailAssignedDeviceModel>> childModelList;
    private Language language;

    public FGFailAssociationAdapter(Context context, List<String> headerList, Map<String, List<SqLiteFailAssignedDeviceModel>> childModelList) {
        this.context = context;
        this.headerList = headerList;
        this.childModelList = childModelList;
        language = Language.getInstance();
    }

    // get groupSize
    @Override
    public int getGroupCount() {
        return headerList.size();
    }

    // each group has a single child
    @Override
    public int getChildrenCount(int groupPosition) {
        // All of a group's models go into this one child view rather than one child each.
        return 1;
    }

    // get group data
    @Override
    public Object getGroup(int groupPosition) {
        return headerList.get(groupPosition);
    }

    // get subgroup data
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is always 0, so this returns the group's first model, and it throws for an
        // empty list.
        return childModelList.get(headerList.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every id is 0 and hasStableIds returns false.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    // get group header view
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        QcOverviewHeaderListItemBinding qcOverviewHeaderListItemBinding;
        // The binding is stored in the tag on first inflation and read back from the tag when the
        // view is reused.
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            qcOverviewHeaderListItemBinding = DataBindingUtil.inflate(inflater, R.layout.qc_overview_header_list_item, viewGroup, false);
            convertView = qcOverviewHeaderListItemBinding.getRoot();
            convertView.setTag(qcOverviewHeaderListItemBinding);
        } else {
            qcOverviewHeaderListItemBinding = (QcOverviewHeaderListItemBinding) convertView.getTag();
        }

        Drawable drawable;
        // The arrow drawable follows the expanded state, and because there is always one child,
        // the arrow is always set.
        if (isExpanded) {
            drawable = AppCompatResources.getDrawable(context, R.drawable.ic_collepse_arrow);
        } else {
            drawable = AppCompatResources.getDrawable(context, R.drawable.ic_expanded_arrow);
        }
        int childCount = getChildrenCount(groupPosition);
        if (childCount > 0) {
            qcOverviewHeaderListItemBinding.txtQcHeader.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
        qcOverviewHeaderListItemBinding.txtQcHeader.setText(headerList.get(groupPosition));
        return convertView;
    }

    // get child view listing the group's failed associations
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View convertView, ViewGroup viewGroup) {
        SuccessAssociationChildListItemBinding successAssociationChildListItemBinding;
        // Reuses the child binding from the tag, in the same way as the header view.
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            successAssociationChildListItemBinding = DataBindingUtil.inflate(inflater, R.layout.success_association_child_list_item, viewGroup, false);
            convertView = successAssociationChildListItemBinding.getRoot();
            convertView.setTag(successAssociationChildListItemBinding);
        } else {
            successAssociationChildListItemBinding = (SuccessAssociationChildListItemBinding) convertView.getTag();
        }

        successAssociationChildListItemBinding.txtCoolerSN.setText(language.get("FrigoCoolerSN", "COOLER SN"));
        successAssociationChildListItemBinding.txtBTSN.setText(language.get("FrigoBTSN", "BT SN"));
        successAssociationChildListItemBinding.txtDetails.setText(language.get("Details", "Details"));

        List<SqLiteFailAssignedDeviceModel> failAssignedDeviceModelList = childModelList.get(headerList.get(groupPosition));
        // A reused child view still holds the rows of the group it last showed, so clearing first
        // stops rows from piling up.
        successAssociationChildListItemBinding.listChildDataLayout.removeAllViews();

        // Adds one row per model, in list order. An empty list leaves only the column labels.
        for (SqLiteFailAssignedDeviceModel model : failAssignedDeviceModelList) {
            // The row is inflated without a parent because addView below attaches it to the
            // container.
            ItemSuccessAssociationBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_success_association, null, false);
            itemBinding.txtCoolerSN.setText(language.get("FrigoCoolerSN", "COOLER SN"));
            itemBinding.txtBTSN.setText(language.get("FrigoBTSN", "BT SN"));
            itemBinding.btnViewDetails.setText(language.get("VIEW", "View"));
            // The cooler id and the serial set on the next lines replace the label texts just
            // placed in the same views.
            itemBinding.txtCoolerSN.setText(model.getCoolerId());
            // A null MAC becomes "". Otherwise Utils.getRemoveColonMacFormat removes the colons,
            // and Utils.getMacToSerial turns the result into the BT SN text.
            String splitMac = model.getMacAddress() == null ? "" : Utils.getRemoveColonMacFormat(model.getMacAddress());
            itemBinding.txtBTSN.setText(Utils.getMacToSerial(splitMac));
            // The lambda captures this row's model, so each button opens the details of its own
            // entry.
            itemBinding.btnViewDetails.setOnClickListener(v -> {
                if (context != null) {
                    DialogSuccessAssociationBinding dialogSuccessAssociationBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_success_association, null, false);
                    // If filling the fields throws, the error is logged and the dialog still opens
                    // with the fields set so far.
                    try {
                        dialogSuccessAssociationBinding.txtCoolerSN.setText(model.getCoolerId());

                        String removeColonMac = model.getMacAddress() == null ? "" : Utils.getRemoveColonMacFormat(model.getMacAddress());
                        dialogSuccessAssociationBinding.txtSmartDeviceSn.setText(Utils.getMacToSerial(removeColonMac));
                        dialogSuccessAssociationBinding.txtMacAddress.setText(model.getMacAddress());
                        // The association time is converted to the local time zone, and the
                        // pattern uses a 12-hour clock with an AM/PM marker.
                        String associatedDateTime = DateUtils.getDateTimeInLocalTimeZone("yyyy-MM-dd hh:mm:ss a", model.getAssociatedOn());
                        dialogSuccessAssociationBinding.txtAssociatedOn.setText(associatedDateTime);
                        // The fail time uses the same pattern through getDateTimeFormatted rather
                        // than the local-time-zone call, and it is shown in the txtSuccessOn
                        // field.
                        String successOnDateTime = DateUtils.getDateTimeFormatted("yyyy-MM-dd hh:mm:ss a", model.getFailDateTime());
                        dialogSuccessAssociationBinding.txtSuccessOn.setText(successOnDateTime);
                        dialogSuccessAssociationBinding.txtReason.setText(model.getResponse());
                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                    AlertDialog alertDialog = builder.create();
                    // Neither a touch outside the dialog nor the back key dismisses it, so only
                    // the Close button does.
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.setCancelable(false);
                    alertDialog.setView(dialogSuccessAssociationBinding.getRoot());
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
            successAssociationChildListItemBinding.listChildDataLayout.addView(itemBinding.getRoot());
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The children are for display only, and only the View buttons inside them respond to
        // taps.
        return false;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
