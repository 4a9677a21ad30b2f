/*
 * Shows quality-check records in an expandable list, with one group per header string and one
 * child view per group. The child view stacks one row for each record in the map entry keyed by
 * that header. Each row shows the cooler serial, the smart-device serial and the status, plus a
 * button that opens a modal detail dialog for that record. The rows and the dialog pick serials
 * with the same fallback rules, and `getBTSN` is shared between them. Every group, child and row
 * view is inflated fresh on each call, and `convertView` is never reused.
 */
package com.melretia.frigoglass.qc.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.melretia.frigoglass.R;
import com.melretia.frigoglass.utils.FGUtils;
import com.melretia.main.databinding.DialogQcDetailLayoutBinding;
import com.melretia.main.databinding.ItemQcInfoBinding;
import com.melretia.main.databinding.QcDetailChildListItemBinding;
import com.melretia.main.databinding.QcOverviewHeaderListItemBinding;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.sqlite.SqLiteQCInfoModel;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Every string in `headerList` must be a key in `childModelList` with a non-null list, because the
 * child view iterates over the list it looks up.
 */
public class QcDetailAdapter extends BaseExpandableListAdapter {

    private static final String TAG = "QcDetailAdapter";
    private Context context;
    private List<String> headerList;
    /**
     * Lookups always go through `headerList.get(groupPosition)`, so the group order comes from
     * `headerList` and not from the map.
     */
    private Map<String, List<SqLiteQCInfoModel>> childModelList;
    private Language language;

    public QcDetailAdapter(Context context, List<String> headerList, Map<String,
            List<SqLiteQCInfoModel>> childModelList, Language language) {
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
        // Because the count is always 1, the arrow check in `getGroupView` always passes and child
        // position is always 0.
        return 1;   //here one view to add all the custom child items
    }

    @Override
    public Object getGroup(int groupPosition) {
        return headerList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {

        // With only child position 0 ever requested, this returns the first record of the group's
        // list.
        return childModelList.get(headerList.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are constant 0 and `hasStableIds` is false, so the list cannot use
        // ids to track rows.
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
        QcOverviewHeaderListItemBinding headerBinder = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.qc_overview_header_list_item, parent, false);
        // The expanded state picks which arrow drawable goes on the right side of the header text.
        Drawable rightArrow = isExpanded ? AppCompatResources.getDrawable(context, R.drawable.ic_collepse_arrow) : AppCompatResources.getDrawable(context, R.drawable.ic_expanded_arrow);
        if (getChildrenCount(groupPosition) > 0) {
            headerBinder.txtQcHeader.setCompoundDrawablesWithIntrinsicBounds(null, null, rightArrow, null);
        }
        headerBinder.txtQcHeader.setText(headerList.get(groupPosition));
        Log.e("QcDetailAdapter", "getGroupView: ");
        return headerBinder.getRoot();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The inflated container holds the column labels and `listChildDataLayout`, which receives
        // one row per record below.
        QcDetailChildListItemBinding childBinder = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.qc_detail_child_list_item, parent, false);

        childBinder.txtCoolerSN.setText(language.get("FrigoCoolerSN", "COOLER SN")); //COOLER SN
        childBinder.txtBTSN.setText(language.get("FrigoBTSN", "BT SN")); //BT SN
        childBinder.txtStatus.setText(language.get("FrigoQCStatus", "Status")); //Status
        childBinder.txtViewDetails.setText(language.get("Details", "Details"));    //Details

        //To display the list data of the current group
        List<SqLiteQCInfoModel> dataList = childModelList.get(headerList.get(groupPosition));
        // Clearing first guarantees the container holds only the rows appended in this call.
        childBinder.listChildDataLayout.removeAllViews();

        // An empty list leaves the container with only its column labels.
        for (SqLiteQCInfoModel child : dataList) {
            // Rows are inflated against `parent` for layout parameters but not attached; `addView`
            // below attaches each one to the container.
            ItemQcInfoBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context)
                    , R.layout.item_qc_info, parent, false);

            binding.txtCoolerSN.setText(language.get("FrigoCoolerSN", "COOLER SN")); //COOLER SN
            binding.txtBTSN.setText(language.get("FrigoBTSN", "BT SN")); //BT SN
            binding.txtStatus.setText(language.get("FrigoQCStatus", "Status")); //Status
            binding.btnViewDetails.setText(language.get("VIEW", "View")); //VIEW

            // When the cooler serial is empty, the associated cooler serial is used instead. A
            // stored text "null" in any letter case is shown as "-". If both serials are null,
            // "-" is shown as well.
            String strCoolerSN = "-";
            // For example, coolerSN "" with associatedCoolerSN "A12" shows "A12"; coolerSN "" with
            // associatedCoolerSN "NULL" shows "-".
            if (!TextUtils.isEmpty(child.getCoolerSN())) {
                strCoolerSN = child.getCoolerSN();
            } else {
                strCoolerSN = child.getAssociatedCoolerSN();
            }
            if (strCoolerSN == null || strCoolerSN.equalsIgnoreCase("null")) {
                strCoolerSN = "-";
            }
            binding.txtCoolerSN.setText(strCoolerSN);
            // Uses the same serial fallback as the detail dialog, so the row and the dialog show
            // the same serial.
            String strSmartDeviceSN = getBTSN(child);
            binding.txtBTSN.setText(strSmartDeviceSN);

            // Error type 0 means OK. Any other value, such as 3, shows the localized word plus the
            // number ("Error 3"); `Locale.ENGLISH` keeps the digits ASCII whatever the device
            // locale is.
            if (child.getErrorType() == 0) {
                binding.txtStatus.setText(language.get("OK", "OK")); //OK
                binding.txtStatus.setTextColor(Color.parseColor("#23B14D"));
            } else {
                binding.txtStatus.setText(String.format(Locale.ENGLISH, "%s %d", language.get("FrigoQCError", "Error"), child.getErrorType())); //ERROR
                binding.txtStatus.setTextColor(Color.parseColor("#E42021"));
            }
            // The lambda captures this row's record, so each button opens the dialog for its own
            // record.
            binding.btnViewDetails.setOnClickListener((View v) -> {
                showDetailDialog(child);
            });
            childBinder.listChildDataLayout.addView(binding.getRoot());
        }
        return childBinder.getRoot();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; interaction happens only through each row's View button.
        return false;
    }

    /**
     * A non-empty BTSN is returned as is, even the text "null". Otherwise the associated
     * smart-device serial is used when it is non-empty and not "null", else "-". For example, BTSN
     * "" with associated "123" gives "123"; both empty gives "-". The result is never empty.
     */
    private String getBTSN(SqLiteQCInfoModel modelInfo) {
        String BTSN = "-";
        if (TextUtils.isEmpty(modelInfo.getBTSN())) {
            if (!TextUtils.isEmpty(modelInfo.getAssociatedSmartDeviceSN()) &&
                    !"null".equalsIgnoreCase(modelInfo.getAssociatedSmartDeviceSN())) {
                BTSN = modelInfo.getAssociatedSmartDeviceSN();
            }
        } else {
            BTSN = modelInfo.getBTSN();
        }
        return BTSN;
    }

    /**
     * Used to view the detail view of a QC info entry
     *
     * @param modelObject
     */
    private void showDetailDialog(SqLiteQCInfoModel modelObject) {
        // With a null context no dialog is built or shown.
        if (context != null) {
            // Inflated with a null parent because the view becomes the dialog's content, not part
            // of the list.
            DialogQcDetailLayoutBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(context),
                    R.layout.dialog_qc_detail_layout, null, false);

            // Any exception while filling fields is logged, and the dialog is still shown with
            // whatever fields were set before the failure.
            try {
                String strCoolerSN = "-";
                if (!TextUtils.isEmpty(modelObject.getCoolerSN())) {
                    strCoolerSN = modelObject.getCoolerSN();
                } else {
                    strCoolerSN = modelObject.getAssociatedCoolerSN();
                }
                if (strCoolerSN == null || strCoolerSN.equalsIgnoreCase("null")) {
                    strCoolerSN = "-";
                }
                binding.txtQCDetailDialogCoolerSN.setText(strCoolerSN);
                binding.txtLabelQCDetailDialogCoolerSN.setText(language.get("FrigoCoolerSN", "COOLER SN")); //COOLER SN

                String strSmartDeviceSN = getBTSN(modelObject);
                binding.txtQCDetailDialogBTSN.setText(strSmartDeviceSN);
                binding.txtLabelQCDetailDialogBTSN.setText(language.get("FrigoQCSmartDeviceSN", "Smart Device SN"));

                String strSmartDeviceIMEI = "-";
                // The MAC is derived only from a real serial; the "-" placeholder keeps "-" in the
                // MAC field.
                if (!TextUtils.isEmpty(strSmartDeviceSN) && !"-".equalsIgnoreCase(strSmartDeviceSN)) {
                    // The serial is parsed as a decimal long, so a non-numeric value such as the
                    // text "null" throws `NumberFormatException`; the catch below then skips all
                    // later fields. `Utils` converts the number to a MAC, which is formatted and
                    // upper-cased.
                    strSmartDeviceIMEI = Utils.getMacFormat(Utils.getSerialToMac(Long.valueOf(strSmartDeviceSN)));
                    strSmartDeviceIMEI = strSmartDeviceIMEI.toUpperCase();
                }
                binding.txtQCDetailDialogMacAddress.setText(strSmartDeviceIMEI);
                binding.txtLabelQCDetailDialogMacAddress.setText(language.get("FrigoQCSmartDeviceMacAddress", "Smart Device Mac Address"));

                binding.txtQCDetailDialogCheckDateTime.setText(modelObject.getDateTime());
                binding.txtLabelQCDetailDialogCheckDateTime.setText(language.get("FrigoQCCheckDateTime", "Check date and time"));

                binding.txtLabelQCDetailDialogStatus.setText(language.get("FrigoQCStatus", "Status"));
                if (modelObject.getErrorType() == 0) {
                    binding.txtQCDetailDialogStatus.setText(language.get("OK", "OK"));
                    binding.txtQCDetailDialogStatus.setTextColor(Color.parseColor("#23B14D"));
                } else {
                    binding.txtQCDetailDialogStatus.setText(String.format(Locale.ENGLISH, "%s %d", language.get("FrigoQCError", "Error"), modelObject.getErrorType()));  //ERROR
                    binding.txtQCDetailDialogStatus.setTextColor(Color.parseColor("#E42021"));
                }
                // The general alert message is set first and then replaced below according to the
                // kind of check the record describes.
                String strDetails = FGUtils.getDisplayAlertMessage(modelObject.getErrorType(),
                        modelObject.getBTSN(),
                        modelObject.getAssociatedSmartDeviceSN(),
                        modelObject.getCoolerSN(),
                        modelObject.getAssociatedCoolerSN(), language);
                binding.txtQCDetailDialogDetails.setText(strDetails);
                binding.txtLabelQCDetailDialogDetails.setText(language.get("Details", "Details"));

                // A smart-device check takes precedence over a cooler check. This branch passes
                // the cooler serial after the empty-value fallback but without the "null"
                // normalization, while the cooler-check branch passes the already resolved
                // smart-device serial.
                if (modelObject.isSDCheck()) {
                    String coolerSN = "-";
                    if (!TextUtils.isEmpty(modelObject.getCoolerSN())) {
                        coolerSN = modelObject.getCoolerSN();
                    } else {
                        coolerSN = modelObject.getAssociatedCoolerSN();
                    }
                    strDetails = FGUtils.getDisplayAlertMessageForSmartDeviceCheck(modelObject.getErrorType(),
                            modelObject.getBTSN(), coolerSN, language);
                    binding.txtQCDetailDialogDetails.setText(strDetails);
                } else if (modelObject.isCoolerCheck()) {
                    strDetails = FGUtils.getDisplayAlertMessageForCoolerCheck(modelObject.getErrorType(),
                            strSmartDeviceSN, modelObject.getCoolerSN(), language);
                    binding.txtQCDetailDialogDetails.setText(strDetails);
                } else {
                    strDetails = FGUtils.getDisplayAlertMessage(modelObject.getErrorType(),
                            modelObject.getBTSN(),
                            modelObject.getAssociatedSmartDeviceSN(),
                            modelObject.getCoolerSN(),
                            modelObject.getAssociatedCoolerSN(), language);
                    binding.txtQCDetailDialogDetails.setText(strDetails);
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
            // The dialog cannot be dismissed by the back key or by an outside touch, so the Close
            // button is the only way out.
            AlertDialog dialog = new AlertDialog.Builder(context).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setView(binding.getRoot());
            dialog.setTitle(language.get("Details", "Details"));    //Details
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, language.get("CLOSE",
                    "Close"), (dialog1, which) -> {
                // Dismissal is wrapped so that a failure while dismissing is logged instead of
                // propagating from the click handler.
                try {
                    dialog1.dismiss();
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            });
            dialog.show();
        }
    }
}
