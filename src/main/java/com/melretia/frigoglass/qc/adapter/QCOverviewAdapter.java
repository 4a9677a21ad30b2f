/*
 * Shows QC result counts as an expandable list with one group per header and a single child that
 * lists an OK count, error counts 3 to 15 and a total. The child reads the string map stored under
 * its group's header and copies each value as it is, using the keys OK, Error_3 to Error_15 and
 * TotalCount. Both row kinds are data-bound layouts whose binding objects are kept in the view tag
 * for reuse. The Language instance is supplied by the caller rather than fetched here.
 */
package com.melretia.frigoglass.qc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingUtil;

import com.melretia.frigoglass.R;
import com.melretia.main.databinding.QcOverviewChildListItemBinding;
import com.melretia.main.databinding.QcOverviewHeaderListItemBinding;
import com.zendeto.androidlelibrary.localization.Language;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * QC overview list adapter. I used for display QC status.
 * </p>
 */

public class QCOverviewAdapter extends BaseExpandableListAdapter {


    private Context context;
    private List<String> listHeaderData;
    private Map<String,HashMap<String,String>> listChildData;
    private Language language;

    /**
     * The list and map references are stored as given. Every header must have a map entry, because
     * getChildView calls containsKey on it directly.
     */
    public QCOverviewAdapter(Context context, List<String> listHeaderData, Map<String,HashMap<String,String>> listChildData,Language language) {
        this.context = context;
        this.listHeaderData = listHeaderData;
        this.listChildData = listChildData;
        this.language = language;
    }

    @Override
    public int getGroupCount() {
        return this.listHeaderData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // All counts for a group fit in one child row, so the count is 1 for every group.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.listHeaderData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Each group has a single child, which is the header's data map.
        return this.listChildData.get(this.listHeaderData.get(groupPosition));
    }

    @Override
    public long getGroupId(int groupPosition) {
        // All ids are 0 and hasStableIds is false, so row identity comes from positions only.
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
        QcOverviewHeaderListItemBinding holder;

        if (convertView == null) {
            // DataBindingUtil.inflate gives a binding with typed fields for the layout's views;
            // storing it as the tag lets recycled rows skip inflation.
            holder = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.qc_overview_header_list_item, parent, false);
            convertView = holder.getRoot();
            convertView.setTag(holder);
        } else {
            holder = (QcOverviewHeaderListItemBinding) convertView.getTag();
        }
        Drawable drawable;
        // The arrow is chosen from the expanded state and reapplied on each bind because header
        // views are reused across groups.
        if (isExpanded) {
            drawable = AppCompatResources.getDrawable(context,R.drawable.ic_collepse_arrow);
        } else {
            drawable = AppCompatResources.getDrawable(context,R.drawable.ic_expanded_arrow);

        }
        // getChildrenCount is 1 for every group, so the arrow is always set.
        if(getChildrenCount(groupPosition) > 0){
            holder.txtQcHeader.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
        }
        holder.txtQcHeader.setText(listHeaderData.get(groupPosition));
        return convertView;
    }

    /**
     * SetTextI18n is suppressed because the labels are built by joining translated text with
     * literal numbers.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Layout inflation happens only when there is no view to reuse; otherwise the binding
        // comes back from the tag.
        QcOverviewChildListItemBinding holder;
        if(convertView == null){
            holder = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.qc_overview_child_list_item, parent, false);
            convertView = holder.getRoot();
            convertView.setTag(holder);
        } else {
            holder = (QcOverviewChildListItemBinding)convertView.getTag();

        }
        // Labels are reset on every bind because the language lookup may return translated text.
        // The error numbers 3 to 15 are appended literally after the translated word "Error".
        holder.txtLabelOK.setText(language.get("OK","Ok"));
        // language.get is called once per label, thirteen times for the error labels alone, and
        // each result is joined with a space and its number, so the default text gives "Error 3".
        holder.txtLabelError3.setText(language.get("FrigoQCError","Error") + " " + "3");
        holder.txtLabelError4.setText(language.get("FrigoQCError","Error") + " " + "4");
        holder.txtLabelError5.setText(language.get("FrigoQCError","Error") + " " + "5");
        holder.txtLabelError6.setText(language.get("FrigoQCError","Error") + " " + "6");
        holder.txtLabelError7.setText(language.get("FrigoQCError","Error") + " " + "7");
        holder.txtLabelError8.setText(language.get("FrigoQCError","Error") + " " + "8");
        holder.txtLabelError9.setText(language.get("FrigoQCError","Error") + " " + "9");
        holder.txtLabelError10.setText(language.get("FrigoQCError","Error") + " " + "10");
        holder.txtLabelError11.setText(language.get("FrigoQCError","Error") + " " + "11");
        holder.txtLabelError12.setText(language.get("FrigoQCError","Error") + " " + "12");
        holder.txtLabelError13.setText(language.get("FrigoQCError","Error") + " " + "13");
        holder.txtLabelError14.setText(language.get("FrigoQCError","Error") + " " + "14");
        holder.txtLabelError15.setText(language.get("FrigoQCError","Error") + " " + "15");
        // This total label uses the same lookup key as the total label in
        // FrigoglassAssociationOverviewAdapter.
        holder.txtLabelTotalErrorCount.setText(language.get("FrigoQCTotalNumber","Total Number"));

        // A header missing from the map gives null here, and the containsKey call below then
        // throws a NullPointerException.
        HashMap<String,String> dataMap = listChildData.get(listHeaderData.get(groupPosition));

        // Keys present in the map update their field. Missing keys clear the field so a
        // recycled child view does not keep counts from another group.
        if(dataMap.containsKey("OK")){
            // Values are shown as the strings stored in the map, without parsing, so any text the
            // map holds appears unchanged.
            holder.txtOK.setText(dataMap.get("OK"));
        } else {
            holder.txtOK.setText("");
        }
        if(dataMap.containsKey("Error_3")){
            holder.txtError3.setText(dataMap.get("Error_3"));
        } else {
            holder.txtError3.setText("");
        }
        if(dataMap.containsKey("Error_4")){
            holder.txtError4.setText(dataMap.get("Error_4"));
        } else {
            holder.txtError4.setText("");
        }
        if(dataMap.containsKey("Error_5")){
            holder.txtError5.setText(dataMap.get("Error_5"));
        } else {
            holder.txtError5.setText("");
        }
        if(dataMap.containsKey("Error_6")){
            holder.txtError6.setText(dataMap.get("Error_6"));
        } else {
            holder.txtError6.setText("");
        }
        if(dataMap.containsKey("Error_7")){
            holder.txtError7.setText(dataMap.get("Error_7"));
        } else {
            holder.txtError7.setText("");
        }
        if(dataMap.containsKey("Error_8")){
            holder.txtError8.setText(dataMap.get("Error_8"));
        } else {
            holder.txtError8.setText("");
        }
        if(dataMap.containsKey("Error_9")){
            holder.txtError9.setText(dataMap.get("Error_9"));
        } else {
            holder.txtError9.setText("");
        }
        if(dataMap.containsKey("Error_10")){
            holder.txtError10.setText(dataMap.get("Error_10"));
        } else {
            holder.txtError10.setText("");
        }
        if(dataMap.containsKey("Error_11")){
            holder.txtError11.setText(dataMap.get("Error_11"));
        } else {
            holder.txtError11.setText("");
        }
        if(dataMap.containsKey("Error_12")){
            holder.txtError12.setText(dataMap.get("Error_12"));
        } else {
            holder.txtError12.setText("");
        }
        if(dataMap.containsKey("Error_13")){
            holder.txtError13.setText(dataMap.get("Error_13"));
        } else {
            holder.txtError13.setText("");
        }
        if(dataMap.containsKey("Error_14")){
            holder.txtError14.setText(dataMap.get("Error_14"));
        } else {
            holder.txtError14.setText("");
        }
        if(dataMap.containsKey("Error_15")){
            holder.txtError15.setText(dataMap.get("Error_15"));
        } else {
            holder.txtError15.setText("");
        }
        // TotalCount is read from the map, not summed from the fields above, so it shows whatever
        // total was stored; a map with OK "10" and no TotalCount key shows a blank total.
        if(dataMap.containsKey("TotalCount")){
            holder.txtTotalErrorCount.setText(dataMap.get("TotalCount"));
        } else {
            holder.txtTotalErrorCount.setText("");
        }


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The child only displays counts and takes no selection.
        return false;
    }
}
