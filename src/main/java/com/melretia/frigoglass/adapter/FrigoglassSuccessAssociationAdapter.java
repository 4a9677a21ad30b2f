/*
 * Shows successful associations in an expandable list, grouped under header strings. Group i takes
 * its label from headerList and its records from childModelList under that same string. Each group
 * reports a single child, and that child view lays out every record of the group as an inflated
 * row inside listChildDataLayout. Each row has a View button that opens a detail dialog which can
 * only be closed with its Close button. Header and child views are recycled through small holder
 * objects kept as view tags.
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
import com.zendeto.androidlelibrary.sqlite.SqLiteSuccessAssociatedDeviceModel;

import java.util.List;
import java.util.Map;

public class FrigoglassSuccessAssociationAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "QcDetailAdapter";

    /**
     * Used to inflate every view and to build the detail dialogs.
     */
    private Context context;
    /**
     * Defines group order and labels: position i here is group i.
     */
    private List<String> headerList;
    /**
     * Records per group, keyed by the exact header text; getChild and getChildView find a group by
     * headerList.get(groupPosition).
     */
    private Map<String, List<SqLiteSuccessAssociatedDeviceModel>> childModelList;
    private Language language;

    /**
     * The list and map are kept by reference with no copy, so each call reads their state at that
     * moment.
     */
    public FrigoglassSuccessAssociationAdapter(Context context, List<String> headerList, Map<String, List<SqLiteSuccessAssociatedDeviceModel>> childModelList, Language language) {
        this.context = context;
        this.headerList = headerList;
        this.childModelList = childModelList;
        this.language = language;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Always 1 because one child view draws all records of a group; a group holding 5 records
     * still reports 1.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public int getGroupCount() {
        return headerList.size();
    }


    @Override
    public Object getGroup(int groupPosition) {
        return headerList.get(groupPosition);
    }

    /**
     * Indexes the group's list by childPosition; with the count fixed at 1, position 0 maps to the
     * group's first record.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<SqLiteSuccessAssociatedDeviceModel> listChildData = childModelList.get(headerList.get(groupPosition));
        SqLiteSuccessAssociatedDeviceModel childModel = listChildData.get(childPosition);

        return childModel;
    }

    /**
     * Every group and child id is 0, which matches hasStableIds returning false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * Children are not selectable; interaction goes through each row's View button instead.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {

        GroupViewHolder groupViewHolder;

        // A new header view gets a holder stored as its tag, and a recycled one returns that
        // holder through getTag, skipping the lookup.
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();

            LayoutInflater layoutInflater = LayoutInflater.from(this.context);
            convertView = layoutInflater.inflate(R.layout.qc_overview_header_list_item, parent, false);
            groupViewHolder.txtQcDetailHeader = convertView.findViewById(R.id.txtQcOverviewHeader);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        Drawable arrowIcon = isExpanded ? AppCompatResources.getDrawable(context, R.drawable.ic_collepse_arrow) : AppCompatResources.getDrawable(context, R.drawable.ic_expanded_arrow);

        // With getChildrenCount fixed at 1 this test always passes, so every header shows the
        // arrow in the right-hand drawable slot.
        if (getChildrenCount(groupPosition) > 0) {
            groupViewHolder.txtQcDetailHeader.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowIcon, null);
        }

        groupViewHolder.txtQcDetailHeader.setText(headerList.get(groupPosition));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder childViewHolder;

        if (convertView == null) {
            childViewHolder = new FrigoglassSuccessAssociationAdapter.ChildViewHolder();
            LayoutInflater layoutInflater = LayoutInflater.from(this.context);
            convertView = layoutInflater.inflate(R.layout.frigoglass_success_association_child_list_item, parent, false);

            childViewHolder.listChildDataLayout = convertView.findViewById(R.id.listChildDataLayout);

            // The holder is stored by reference, so the text views filled in after setTag still
            // reach the tagged object.
            convertView.setTag(childViewHolder);


            childViewHolder.txtCoolerSN = convertView.findViewById(R.id.txtCoolerSN);
            childViewHolder.txtBTSN = convertView.findViewById(R.id.txtBTSN);
            childViewHolder.txtDetails = convertView.findViewById(R.id.txtDetails);

        } else {
            childViewHolder = (FrigoglassSuccessAssociationAdapter.ChildViewHolder) convertView.getTag();
        }

        childViewHolder.txtCoolerSN.setText(language.get("FrigoCoolerSN", "Cooler SN"));
        childViewHolder.txtBTSN.setText(language.get("FrigoBTSN", "BT SN"));
        childViewHolder.txtDetails.setText(language.get("Details", "Details"));

        // Found through the header string, so the group's records must sit in the map under
        // exactly that text.
        final List<SqLiteSuccessAssociatedDeviceModel> listChildData = childModelList.get(headerList.get(groupPosition));

        // Without this container there is nowhere to add rows, so the records are skipped and only
        // the labels show.
        if (childViewHolder.listChildDataLayout != null) {
            // A recycled child view still holds the rows of the group it last showed. Clearing
            // first keeps rows from piling up: reusing a view that showed 3 rows for a group of 2
            // would otherwise show 5.
            childViewHolder.listChildDataLayout.removeAllViews();

            // single item rows added dynamically
            for (final SqLiteSuccessAssociatedDeviceModel model : listChildData) {


                // One row is inflated per record on every bind, so binding cost grows with the
                // group's size.
                View viewData = View.inflate(context, R.layout.item_frigoglass_successassociation, null);

                TextView txtCoolerSN = viewData.findViewById(R.id.txt_CoolerSN);
                TextView txtBTSN = viewData.findViewById(R.id.txt_BTSN);
                Button btnViewDetails = viewData.findViewById(R.id.btn_viewdetails);


                txtCoolerSN.setText(language.get("FrigoCoolerSN", "Cooler SN"));
                txtBTSN.setText(language.get("FrigoBTSN", "BT SN"));
                btnViewDetails.setText(language.get("VIEW", "View"));

                txtCoolerSN.setText(model.getCoolerId());
                // A null MAC becomes an empty string before colons are stripped, so
                // "12:34:56:78:9A:BC" reaches Utils.getMacToSerial as "123456789ABC".
                txtBTSN.setText(Utils.getMacToSerial(model.getMacAddress() == null ? "" : model.getMacAddress().replace(":", "")));

                // Each listener captures its own final loop variable, so every button opens the
                // record of its own row.
                btnViewDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (context != null) {
                            // Inflated with no parent because the dialog hosts this view.
                            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_frigoglass_successassociation, null);
                            // Filling the fields has its own guard, so a failure is logged and the
                            // dialog still opens with the fields set so far.
                            try {
                                ((TextView) dialogView.findViewById(R.id.txt_CoolerSN)).setText(model.getCoolerId());
                                ((TextView) dialogView.findViewById(R.id.txt_BTSN)).setText(Utils.getMacToSerial(model.getMacAddress() == null ? "" : model.getMacAddress().replace(":", "")));
                                ((TextView) dialogView.findViewById(R.id.txt_BTMacAddress)).setText(model.getMacAddress());
                                ((TextView) dialogView.findViewById(R.id.txt_OfflineAssociatedOnDateTime)).setText(model.getAssociatedOn());
                                ((TextView) dialogView.findViewById(R.id.txt_SuccessDateTime)).setText(model.getSuccessDateTime());
                                ((TextView) dialogView.findViewById(R.id.txt_Reason)).setText(model.getResponse());

                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }

                            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                            // Both cancel paths are off, so only the Close button ends the dialog.
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.setCancelable(false);
                            alertDialog.setView(dialogView);

                            alertDialog.setTitle(language.get("Details", "Details"));

                            // The negative slot holds the only button, which just dismisses.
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


                // Rows are appended in list order, so records appear in the order the group's list
                // holds them.
                childViewHolder.listChildDataLayout.addView(viewData);
            }
        }

        return convertView;
    }

    /**
     * Keeps the header text view of a group view so rebinding skips findViewById.
     */
    private class GroupViewHolder {
        TextView txtQcDetailHeader;
    }

    /**
     * Keeps the row container and the three label views of a child view for reuse on rebind.
     */
    private class ChildViewHolder {
        LinearLayout listChildDataLayout;
        TextView txtCoolerSN;
        TextView txtBTSN;
        TextView txtDetails;
    }

}
