/*
 * Feeds an expandable list of successful cooler associations, where each header string is a group
 * and its device models come from the map under that same string. Every group reports exactly one
 * child, and that child row stacks one inflated item per model, so expanding a group shows all its
 * devices in a single view. Both row kinds reuse recycled views by keeping their data-binding
 * object in the view's tag. Each item's view button builds and shows a details dialog for that
 * item's model.
 */
package com.melretia.frigoglass.adapter;

import android.app.AlertDialog;
import android.content.Context;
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
import com.zendeto.androidlelibrary.sqlite.SqLiteSuccessAssociatedDeviceModel;

import java.util.List;
import java.util.Map;

public class FGSuccessAssociationAdapter extends BaseExpandableListAdapter {

    /**
     * Label attached to every error this adapter logs.
     */
    private static final String TAG = "QcDetailAdapter";

    /**
     * Child Data container
     */
    private Map<String, List<SqLiteSuccessAssociatedDeviceModel>> childModelList;

    /**
     * List for header category
     */
    private List<String> headerList;

    /**
     * Context of the activity
     */
    private Context context;

    /**
     * Localized text provider
     */
    private Language language;

    /**
     * Constructor
     *
     * @param context        Context of activity
     * @param headerList     List of headers
     * @param childModelList Child Data Container
     * @param language       Localized text provider
     */
    public FGSuccessAssociationAdapter(Context context,
                                       List<String> headerList,
                                       Map<String, List<SqLiteSuccessAssociatedDeviceModel>> childModelList,
                                       Language language) {
        // Keeps the caller's list and map references rather than copies, so the caller's later
        // edits to them are what the adapter reads.
        this.context = context;
        this.headerList = headerList;
        this.childModelList = childModelList;
        this.language = language;
    }

    @Override
    public int getGroupCount() {
        // One group per header; an empty header list gives an empty view.
        return headerList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child however many models a header has, because getChildView draws them all
        // inside that single row; a header with three devices still reports 1.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return headerList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // With one child per group, childPosition is 0 here, so this returns the first model in
        // the header's list.
        return childModelList.get(headerList.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child shares id 0, which fits with hasStableIds reporting false.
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

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // QC OverView List Header Item Binding
        QcOverviewHeaderListItemBinding qcOverviewHeaderListItemBinding;

        // Inflates and tags a new header row only when no recycled view is offered; otherwise the
        // binding stored in the recycled view's tag is reused.
        if (convertView == null) {
            //create an binding object for the views
            qcOverviewHeaderListItemBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.qc_overview_header_list_item, parent, false);
            convertView = qcOverviewHeaderListItemBinding.getRoot();
            convertView.setTag(qcOverviewHeaderListItemBinding);
        } else {
            qcOverviewHeaderListItemBinding = (QcOverviewHeaderListItemBinding) convertView.getTag();
        }

        // An expanded group shows the collapse arrow and a collapsed group the expand arrow, so
        // the icon shows what a tap will do.
        Drawable expandableImage = (isExpanded) ? AppCompatResources.getDrawable(context, R.drawable.ic_collepse_arrow) : AppCompatResources.getDrawable(context, R.drawable.ic_expanded_arrow);

        int childCount = getChildrenCount(groupPosition);
        // With getChildrenCount fixed at 1 this test always passes, so every header carries the
        // arrow.
        if (childCount > 0) {
            qcOverviewHeaderListItemBinding.txtQcHeader.setCompoundDrawablesWithIntrinsicBounds(null, null, expandableImage, null);
        }
        qcOverviewHeaderListItemBinding.txtQcHeader.setText(headerList.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // Success Association List Child
        SuccessAssociationChildListItemBinding successAssociationChildListItemBinding;

        if (convertView == null) {
            //create an binding object for the views
            successAssociationChildListItemBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.success_association_child_list_item, parent, false);
            convertView = successAssociationChildListItemBinding.getRoot();
            convertView.setTag(successAssociationChildListItemBinding);
        } else {
            successAssociationChildListItemBinding = (SuccessAssociationChildListItemBinding) convertView.getTag();
        }

        // Localized captions for the child table's columns.
        successAssociationChildListItemBinding.txtCoolerSN.setText(language.get("FrigoCoolerSN", "COOLER SN"));

        successAssociationChildListItemBinding.txtBTSN.setText(language.get("FrigoBTSN", "BT SN"));

        successAssociationChildListItemBinding.txtDetails.setText(language.get("Details", "Details"));

        // Same lookup as getChild, but the whole list is used rather than one element.
        List<SqLiteSuccessAssociatedDeviceModel> sqLiteSuccessAssociatedDeviceModels = childModelList.get(headerList.get(groupPosition));

        // A recycled child row still holds items from whatever group it showed before, so they are
        // cleared before this group's items are added; without this, items would pile up or mix
        // groups.
        successAssociationChildListItemBinding.listChildDataLayout.removeAllViews();

        // One item per model; an empty list leaves the row with only its captions.
        for (SqLiteSuccessAssociatedDeviceModel childModel : sqLiteSuccessAssociatedDeviceModels) {

            // Inflated without a parent and attached by addView at the end of the loop body.
            ItemSuccessAssociationBinding itemSuccessAssociationBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_success_association, null, false);

            itemSuccessAssociationBinding.txtCoolerSN.setText(language.get("FrigoCoolerSN", "COOLER SN"));

            itemSuccessAssociationBinding.txtBTSN.setText(language.get("FrigoBTSN", "BT SN"));

            // Localized label for the button that opens the details dialog.
            itemSuccessAssociationBinding.btnViewDetails.setText(language.get("VIEW", "View"));

            itemSuccessAssociationBinding.txtCoolerSN.setText(childModel.getCoolerId());

            // A missing MAC becomes an empty string before serial conversion; otherwise its colons
            // are stripped first.
            String macAddress = (childModel.getMacAddress() == null) ? "" : Utils.getRemoveColonMacFormat(childModel.getMacAddress());

            itemSuccessAssociationBinding.txtBTSN.setText(Utils.getMacToSerial(macAddress));

            // The lambda captures this iteration's model, so each button opens details for its own
            // device.
            itemSuccessAssociationBinding.btnViewDetails.setOnClickListener(v -> {


                if (this.context != null) {
                    DialogSuccessAssociationBinding dialogSuccessAssociationBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_success_association, null, false);
                    // Any failure while filling the fields is logged, and the dialog is still
                    // shown with whatever fields were set before the failure.
                    try {
                        dialogSuccessAssociationBinding.txtCoolerSN.setText(childModel.getCoolerId());

                        String macAddressVal = (childModel.getMacAddress() == null) ? "" : Utils.getRemoveColonMacFormat(childModel.getMacAddress());

                        dialogSuccessAssociationBinding.txtSmartDeviceSn.setText(Utils.getMacToSerial(macAddressVal));

                        dialogSuccessAssociationBinding.txtMacAddress.setText(childModel.getMacAddress());

                        // Association time is converted to the local time zone while success time
                        // is only formatted; both patterns use a 12-hour clock, hh giving 01 to 12
                        // with an AM or PM marker appended.
                        dialogSuccessAssociationBinding.txtAssociatedOn.setText(DateUtils.getDateTimeInLocalTimeZone("yyyy-MM-dd hh:mm:ss a", childModel.getAssociatedOn()));

                        dialogSuccessAssociationBinding.txtSuccessOn.setText(DateUtils.getDateTimeFormatted("yyyy-MM-dd hh:mm:ss a", childModel.getSuccessDateTime()));

                        dialogSuccessAssociationBinding.txtReason.setText(childModel.getResponse());


                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                    }

                    AlertDialog successAssociationAlertDialogBuilder = new AlertDialog.Builder(this.context).create();

                    // Neither outside touches nor the back key close the dialog, so the Close
                    // button is the only way to leave it.
                    successAssociationAlertDialogBuilder.setCanceledOnTouchOutside(false);

                    successAssociationAlertDialogBuilder.setCancelable(false);

                    successAssociationAlertDialogBuilder.setView(dialogSuccessAssociationBinding.getRoot());

                    successAssociationAlertDialogBuilder.setTitle(language.get("Details", "Details"));

                    successAssociationAlertDialogBuilder.setButton(AlertDialog.BUTTON_NEGATIVE, language.get("CLOSE", "Close"), (dialog1, which) -> {

                        try {
                            // A dismiss failure is logged rather than passed on.
                            dialog1.dismiss();
                        } catch (Exception exception) {
                            MyBugfender.Log.e(TAG, exception);
                        }

                    });
                    successAssociationAlertDialogBuilder.show();

                }

            });

            successAssociationChildListItemBinding.listChildDataLayout.addView(itemSuccessAssociationBinding.getRoot());

        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable; interaction happens through each item's view button.
        return false;
    }

}
