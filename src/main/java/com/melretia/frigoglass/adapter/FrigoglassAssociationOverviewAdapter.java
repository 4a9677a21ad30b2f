/*
 * Shows a summary of association results as an expandable list with one group per header string
 * and exactly one child per group. Each child reads the map stored under its group's header and
 * shows the OK count, the fail count and their sum. Group and child rows reuse recycled views
 * through holder objects kept in each view's tag. The header list order defines every group
 * position, so the headers must match the map keys for any counts to appear. Label texts come from
 * the Language instance fetched once in the constructor.
 */
package com.melreTia.frigoglass.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.melreTia.frigoglass.R;
import com.zendeto.androidlelibrary.localization.Language;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Frigoglass association overview adapter. I used to this class for display association process summary.
 * </p>
 */

public class FrigoglassAssociationOverviewAdapter extends BaseExpandableListAdapter {

    /** TAG */
    private static final String TAG = "QcDetailAdapter";

    /** Adapter context */
    private Context context;
    /** Adapter header data */
    private List<String> headerList;
    /** Adapter child data */
    private Map<String,HashMap<String,String>> childModelList;

    private Language language;

    /**
     * Stores the caller's list and map references as they are, so the adapter reads whatever they
     * hold at the moment each row is drawn.
     */
    public FrigoglassAssociationOverviewAdapter(Context context, List<String> headerList, Map<String, HashMap<String, String>> childModelList) {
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
        // Always one child, even when the map has no entry for the header; that child then shows
        // blank counts.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return headerList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Each group has a single child: the data map for its header, which may be null.
        return childModelList.get(headerList.get(groupPosition));
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child reports id 0, and hasStableIds returns false, so the list does not
        // rely on these ids.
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
        GroupViewHolder holder;
        if(convertView == null){
            holder = new GroupViewHolder();
            // Only a new row is inflated; a recycled row brings its holder back through getTag,
            // which avoids repeated findViewById calls.
            convertView = LayoutInflater.from(context).inflate(R.layout.qc_overview_header_list_item,parent,false);
            holder.txtQcDetailHeader = convertView.findViewById(R.id.txtQcOverviewHeader);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        Drawable drawable;
        // The expanded state picks which arrow goes on the right of the header text, and it is
        // reset on each bind because a recycled header may have been in the other state.
        if (isExpanded) {
            drawable = AppCompatResources.getDrawable(context,R.drawable.ic_collepse_arrow);
        } else {
            drawable = AppCompatResources.getDrawable(context,R.drawable.ic_expanded_arrow);

        }
        // getChildrenCount returns 1 for every group, so this check always passes and the arrow is
        // always set.
        if(getChildrenCount(groupPosition) > 0){
            holder.txtQcDetailHeader.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
        }
        holder.txtQcDetailHeader.setText(headerList.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if(convertView == null){
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.frigoglass_association_overview_child_list_item,parent,false);
            holder.txtLabelOK = convertView.findViewById(R.id.txtLabelOK);
            holder.txtOKValue = convertView.findViewById(R.id.txtOKValue);
            holder.txtLabelError = convertView.findViewById(R.id.txtLabelError);
            holder.txtErrorValue = convertView.findViewById(R.id.txtErrorValue);
            holder.txtLabelTotalCount = convertView.findViewById(R.id.txtLabelTotalCount);
            holder.txtTotalCountValue = convertView.findViewById(R.id.txtTotalCountValue);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        holder.txtLabelOK.setText(language.get("OK","Ok"));
        holder.txtLabelError.setText(language.get("FAIL","Fail"));
        holder.txtLabelTotalCount.setText(language.get("FrigoQCTotalNumber", "Total Number"));

        // Looks up the group's counts by its header text; a header without an entry gives null and
        // leaves all three values blank.
        HashMap<String,String> dataMap = childModelList.get(headerList.get(groupPosition));
        // Values are cleared first so a recycled view never shows another group's numbers.
        holder.txtOKValue.setText("");
        holder.txtErrorValue.setText("");
        holder.txtTotalCountValue.setText("");
        if(dataMap != null) {
            int successCount = 0;
            int failCount = 0;

            if(dataMap.containsKey("SuccessCount")){
               // An empty value counts as 0, while a non-numeric value makes parseInt throw; the
               // shown text is the raw map string, not the parsed number.
               successCount = TextUtils.isEmpty(dataMap.get("SuccessCount")) ? 0 : Integer.parseInt(dataMap.get("SuccessCount"));
               holder.txtOKValue.setText(dataMap.get("SuccessCount"));
            }

            if(dataMap.containsKey("FailCount")){
                failCount = TextUtils.isEmpty(dataMap.get("FailCount")) ? 0 : Integer.parseInt(dataMap.get("FailCount"));
                holder.txtErrorValue.setText(dataMap.get("FailCount"));
            }

            // The total is computed here rather than read from the map: SuccessCount "7" and
            // FailCount "2" give "9", and with only SuccessCount "5" present the total is "5".
            holder.txtTotalCountValue.setText(String.valueOf(successCount + failCount));
        }


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows only display counts, so they take no selection.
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


        TextView txtLabelOK;
        TextView txtOKValue;

        TextView txtLabelError;
        TextView txtErrorValue;

        TextView txtLabelTotalCount;
        TextView txtTotalCountValue;



    }
}
