/*
 * Fills an ExpandableListView with one group per header string and exactly one child per group,
 * and that child shows success, fail and total counts. The counts come from a map keyed by the
 * same header strings. Each value in that map is a map of strings that may hold "SuccessCount" and
 * "FailCount". Header and child views reuse convertView by keeping their data binding in the view
 * tag, so each call rewrites the fields it fills. The header list and the map are kept as passed,
 * not copied.
 */
package com.melretia.frigoglass.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingUtil;

import com.melretia.frigoglass.R;
import com.melretia.main.databinding.AssociationOverviewChildListItemBinding;
import com.melretia.main.databinding.QcOverviewHeaderListItemBinding;
import com.zendeto.androidlelibrary.localization.Language;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FGAssociationOverviewAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final Language language;
    private List<String> headerList;
    /**
     * Its keys must match the entries of headerList exactly. getChild throws for a header that has
     * no key, and getChildView then leaves the value fields untouched.
     */
    private Map<String, HashMap<String, String>> childModelList;

    public FGAssociationOverviewAdapter(Context context, List<String> headerList, Map<String, HashMap<String, String>> childModelList) {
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
        // Throws if the header has no entry in the map; the single child is the group's count map.
        return Objects.requireNonNull(childModelList.get(headerList.get(groupPosition)));
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child id is 0 and hasStableIds returns false, so the list cannot track
        // rows by id.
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
        // On first use the layout is inflated and its binding stored in the tag. A reused view
        // returns that binding from the tag, which avoids a second inflation.
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            qcOverviewHeaderListItemBinding = DataBindingUtil.inflate(inflater, R.layout.qc_overview_header_list_item, viewGroup, false);
            convertView = qcOverviewHeaderListItemBinding.getRoot();
            convertView.setTag(qcOverviewHeaderListItemBinding);
        } else {
            qcOverviewHeaderListItemBinding = (QcOverviewHeaderListItemBinding) convertView.getTag();
        }

        Drawable drawable;
        // The arrow follows the current state: ic_collepse_arrow while the group is expanded,
        // ic_expanded_arrow while it is collapsed.
        if (isExpanded) {
            drawable = AppCompatResources.getDrawable(context, R.drawable.ic_collepse_arrow);
        } else {
            drawable = AppCompatResources.getDrawable(context, R.drawable.ic_expanded_arrow);
        }
        int childCount = getChildrenCount(groupPosition);
        // getChildrenCount always returns 1, so this branch sets the arrow on every header.
        if (childCount > 0) {
            qcOverviewHeaderListItemBinding.txtQcHeader.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
        qcOverviewHeaderListItemBinding.txtQcHeader.setText(headerList.get(groupPosition));
        return convertView;
    }

    // get child view with success, fail and total counts
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View convertView, ViewGroup viewGroup) {
        AssociationOverviewChildListItemBinding associationOverviewChildListItemBinding;
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            associationOverviewChildListItemBinding = DataBindingUtil.inflate(inflater, R.layout.association_overview_child_list_item, viewGroup, false);
            convertView = associationOverviewChildListItemBinding.getRoot();
            convertView.setTag(associationOverviewChildListItemBinding);
        } else {
            associationOverviewChildListItemBinding = (AssociationOverviewChildListItemBinding) convertView.getTag();
        }

        associationOverviewChildListItemBinding.txtLabelOK.setText(language.get("Success", "Success"));
        associationOverviewChildListItemBinding.txtLabelError.setText(language.get("FAIL", "Fail"));
        associationOverviewChildListItemBinding.txtLabelTotalCount.setText(language.get("FrigoQCTotalNumber", "Total"));

        HashMap<String, String> countList = childModelList.get(headerList.get(groupPosition));
        if (countList != null) {
            int successCount = 0;
            int errorCount = 0;
            // A missing key shows "0". A key whose value is empty shows empty text but counts as 0
            // in the total.
            if (countList.containsKey("SuccessCount")) {
                // Text that is not a number makes Integer.parseInt throw a NumberFormatException,
                // and nothing here catches it.
                successCount = TextUtils.isEmpty(countList.get("SuccessCount")) ? 0 : Integer.parseInt(Objects.requireNonNull(countList.get("SuccessCount")));
                associationOverviewChildListItemBinding.txtOKValue.setText(countList.get("SuccessCount"));
            } else {
                associationOverviewChildListItemBinding.txtOKValue.setText("0");
            }

            if (countList.containsKey("FailCount")) {
                errorCount = TextUtils.isEmpty(countList.get("FailCount")) ? 0 : Integer.parseInt(Objects.requireNonNull(countList.get("FailCount")));
                associationOverviewChildListItemBinding.txtErrorValue.setText(countList.get("FailCount"));
            } else {
                associationOverviewChildListItemBinding.txtErrorValue.setText("0");
            }
            // The total is the sum computed here, not a value read from the map. For example,
            // SuccessCount "7" and FailCount "2" give "9", and with FailCount absent the total is
            // "7".
            associationOverviewChildListItemBinding.txtTotalCountValue.setText(String.valueOf(successCount + errorCount));
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are for display only, so taps on them are not treated as selections.
        return false;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
