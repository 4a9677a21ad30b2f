/*
 * Turns an inflated layout's root view into its typed binding object. getDataBinder looks the
 * Android layout resource id up in INTERNAL_LAYOUT_ID_LOOKUP to get a dense internal id from 1 to
 * 52. It then picks one of two helper methods by block of 50. The helper checks the view's tag
 * against the one tag string it accepts for that layout before it constructs the matching binding
 * class. getLayoutId runs the reverse path, from tag string to resource id, through
 * InnerLayoutIdLookup, and convertBrIdToString resolves binding variable ids through
 * InnerBrLookup. All tables are static and filled once during class initialization, so instances
 * carry no state of their own.
 */
package com.melretia.main;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melretia.main.databinding.ActivityAssociationOnlineQc3BindingImpl;
import com.melretia.main.databinding.ActivityAssociationOverviewBindingImpl;
import com.melretia.main.databinding.ActivityAssociationQcBindingImpl;
import com.melretia.main.databinding.ActivityCoolerCheckQcBindingImpl;
import com.melretia.main.databinding.ActivityCoolerSnBindingImpl;
import com.melretia.main.databinding.ActivityCoolerSnQcBindingImpl;
import com.melretia.main.databinding.ActivityDeviceSelection1BindingImpl;
import com.melretia.main.databinding.ActivityDeviceSelectionBindingImpl;
import com.melretia.main.databinding.ActivityFfm2bbAssociationBindingImpl;
import com.melretia.main.databinding.ActivityFfmbAssociationBindingImpl;
import com.melretia.main.databinding.ActivityFfxAssociationBindingImpl;
import com.melretia.main.databinding.ActivityFfxyAssociationBindingImpl;
import com.melretia.main.databinding.ActivityForgotPasswordBindingImpl;
import com.melretia.main.databinding.ActivityFrigoglassBtsnQcBindingImpl;
import com.melretia.main.databinding.ActivityFrigoglassfailassociationinfoBindingImpl;
import com.melretia.main.databinding.ActivityFrigoglasssettingsBindingImpl;
import com.melretia.main.databinding.ActivityFrigoglasssuccessassociationinfoBindingImpl;
import com.melretia.main.databinding.ActivityGbr1AssociationBindingImpl;
import com.melretia.main.databinding.ActivityJeaAssociationBindingImpl;
import com.melretia.main.databinding.ActivityLogin1BindingImpl;
import com.melretia.main.databinding.ActivityLoginBindingImpl;
import com.melretia.main.databinding.ActivityManufacturerSelectionBindingImpl;
import com.melretia.main.databinding.ActivityQcDataBindingImpl;
import com.melretia.main.databinding.ActivityQcDetailLayoutBindingImpl;
import com.melretia.main.databinding.ActivityQcOverviewLayoutBindingImpl;
import com.melretia.main.databinding.ActivityQcSelectionBindingImpl;
import com.melretia.main.databinding.ActivitySmartDeviceCheckQcBindingImpl;
import com.melretia.main.databinding.ActivitySmartDeviceSnBindingImpl;
import com.melretia.main.databinding.ActivitySmartTagAonAssociationBindingImpl;
import com.melretia.main.databinding.ActivitySmartTagAssociationBindingImpl;
import com.melretia.main.databinding.ActivitySmartTrackAon4gAssociationBindingImpl;
import com.melretia.main.databinding.ActivityTrackAonAssociationBindingImpl;
import com.melretia.main.databinding.ActivityUploadAssociationDataBindingImpl;
import com.melretia.main.databinding.ActivityVerifyInstallationBindingImpl;
import com.melretia.main.databinding.AssociationOverviewChildListItemBindingImpl;
import com.melretia.main.databinding.CustomProgressBindingImpl;
import com.melretia.main.databinding.DialogFailAssociationBindingImpl;
import com.melretia.main.databinding.DialogMessageBindingImpl;
import com.melretia.main.databinding.DialogQcDetailLayoutBindingImpl;
import com.melretia.main.databinding.DialogQcResponseBindingImpl;
import com.melretia.main.databinding.DialogSerialNumberBindingImpl;
import com.melretia.main.databinding.DialogSuccessAssociationBindingImpl;
import com.melretia.main.databinding.DialogUploadAssociationBindingImpl;
import com.melretia.main.databinding.FgFdeAssociationBindingImpl;
import com.melretia.main.databinding.ItemFailAssociationBindingImpl;
import com.melretia.main.databinding.ItemQcInfoBindingImpl;
import com.melretia.main.databinding.ItemSuccessAssociationBindingImpl;
import com.melretia.main.databinding.QcDetailChildListItemBindingImpl;
import com.melretia.main.databinding.QcOverviewChildListItemBindingImpl;
import com.melretia.main.databinding.QcOverviewHeaderListItemBindingImpl;
import com.melretia.main.databinding.SuccessAssociationChildListItemBindingImpl;
import com.melretia.main.databinding.ToolbarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Answers binding lookups for this module's 52 bound layouts. Every override reads only the static
 * tables below, so any number of instances behave identically.
 */
public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {

  /**
   * Internal ids run from 1 to 52 without gaps. 0 is left unused because SparseIntArray.get
   * returns 0 for a missing key, and getDataBinder treats 0 as unknown. This id goes to the first
   * helper and needs the tag layout/activity_association_online_qc3_0.
   */
  private static final int LAYOUT_ACTIVITYASSOCIATIONONLINEQC3 = 1;

  /**
   * Second id in the first helper's range; a view must carry the tag
   * layout/activity_association_overview_0 to be bound under it.
   */
  private static final int LAYOUT_ACTIVITYASSOCIATIONOVERVIEW = 2;

  /**
   * Handled in the first helper; the accepted tag is layout/activity_association_qc_0, distinct
   * from the online_qc3 variant at id 1.
   */
  private static final int LAYOUT_ACTIVITYASSOCIATIONQC = 3;

  /**
   * First-helper id whose case accepts only the tag layout/activity_cooler_check_qc_0.
   */
  private static final int LAYOUT_ACTIVITYCOOLERCHECKQC = 4;

  /**
   * First-helper id for activity_cooler_sn; its tag layout/activity_cooler_sn_0 differs from the
   * one for id 6, so the two layouts never share a binding.
   */
  private static final int LAYOUT_ACTIVITYCOOLERSN = 5;

  /**
   * First-helper id for activity_cooler_sn_qc, bound only when the root tag is
   * layout/activity_cooler_sn_qc_0.
   */
  private static final int LAYOUT_ACTIVITYCOOLERSNQC = 6;

  /**
   * First-helper id for activity_device_selection, with tag layout/activity_device_selection_0.
   */
  private static final int LAYOUT_ACTIVITYDEVICESELECTION = 7;

  /**
   * For activity_device_selection_1 the layout name already ends in _1, so its tag is
   * layout/activity_device_selection_1_0, with the _0 added after it.
   */
  private static final int LAYOUT_ACTIVITYDEVICESELECTION1 = 8;

  /**
   * First-helper id for activity_ffm2bb_association; its tag is
   * layout/activity_ffm2bb_association_0.
   */
  private static final int LAYOUT_ACTIVITYFFM2BBASSOCIATION = 9;

  /**
   * First-helper id for activity_ffmb_association; its tag is layout/activity_ffmb_association_0.
   */
  private static final int LAYOUT_ACTIVITYFFMBASSOCIATION = 10;

  /**
   * First-helper id for activity_ffx_association; its case rejects the ffxy tag of id 12 because
   * the comparison is exact.
   */
  private static final int LAYOUT_ACTIVITYFFXASSOCIATION = 11;

  /**
   * First-helper id for activity_ffxy_association; its tag is layout/activity_ffxy_association_0.
   */
  private static final int LAYOUT_ACTIVITYFFXYASSOCIATION = 12;

  /**
   * First-helper id for activity_forgot_password; its tag is layout/activity_forgot_password_0.
   */
  private static final int LAYOUT_ACTIVITYFORGOTPASSWORD = 13;

  /**
   * First-helper id for activity_frigoglass_btsn_qc; its tag is
   * layout/activity_frigoglass_btsn_qc_0.
   */
  private static final int LAYOUT_ACTIVITYFRIGOGLASSBTSNQC = 14;

  /**
   * First-helper id for activity_frigoglassfailassociationinfo, whose name has no inner
   * underscores; the tag keeps that exact spelling.
   */
  private static final int LAYOUT_ACTIVITYFRIGOGLASSFAILASSOCIATIONINFO = 15;

  /**
   * First-helper id for activity_frigoglasssettings; its tag is
   * layout/activity_frigoglasssettings_0.
   */
  private static final int LAYOUT_ACTIVITYFRIGOGLASSSETTINGS = 16;

  /**
   * First-helper id for activity_frigoglasssuccessassociationinfo; its tag is
   * layout/activity_frigoglasssuccessassociationinfo_0.
   */
  private static final int LAYOUT_ACTIVITYFRIGOGLASSSUCCESSASSOCIATIONINFO = 17;

  /**
   * First-helper id for activity_gbr1_association; its tag is layout/activity_gbr1_association_0.
   */
  private static final int LAYOUT_ACTIVITYGBR1ASSOCIATION = 18;

  /**
   * First-helper id for activity_jea_association; its tag is layout/activity_jea_association_0.
   */
  private static final int LAYOUT_ACTIVITYJEAASSOCIATION = 19;

  /**
   * First-helper id for activity_login. Its tag layout/activity_login_0 does not match the tag of
   * id 21, since equals compares whole strings rather than prefixes.
   */
  private static final int LAYOUT_ACTIVITYLOGIN = 20;

  /**
   * As with id 8, the _1 is part of the layout name, giving the tag layout/activity_login_1_0.
   */
  private static final int LAYOUT_ACTIVITYLOGIN1 = 21;

  /**
   * First-helper id for activity_manufacturer_selection; its tag is
   * layout/activity_manufacturer_selection_0.
   */
  private static final int LAYOUT_ACTIVITYMANUFACTURERSELECTION = 22;

  /**
   * First-helper id for activity_qc_data; its tag is layout/activity_qc_data_0.
   */
  private static final int LAYOUT_ACTIVITYQCDATA = 23;

  /**
   * First-helper id for activity_qc_detail_layout, kept separate from dialog_qc_detail_layout at
   * id 39 despite the similar name.
   */
  private static final int LAYOUT_ACTIVITYQCDETAILLAYOUT = 24;

  /**
   * First-helper id for activity_qc_overview_layout; its tag is
   * layout/activity_qc_overview_layout_0.
   */
  private static final int LAYOUT_ACTIVITYQCOVERVIEWLAYOUT = 25;

  /**
   * First-helper id for activity_qc_selection; its tag is layout/activity_qc_selection_0.
   */
  private static final int LAYOUT_ACTIVITYQCSELECTION = 26;

  /**
   * First-helper id for activity_smart_device_check_qc; its tag is
   * layout/activity_smart_device_check_qc_0.
   */
  private static final int LAYOUT_ACTIVITYSMARTDEVICECHECKQC = 27;

  /**
   * First-helper id for activity_smart_device_sn; its tag is layout/activity_smart_device_sn_0.
   */
  private static final int LAYOUT_ACTIVITYSMARTDEVICESN = 28;

  /**
   * First-helper id for activity_smart_tag_aon_association; its tag is
   * layout/activity_smart_tag_aon_association_0.
   */
  private static final int LAYOUT_ACTIVITYSMARTTAGAONASSOCIATION = 29;

  /**
   * First-helper id for activity_smart_tag_association; its tag is
   * layout/activity_smart_tag_association_0.
   */
  private static final int LAYOUT_ACTIVITYSMARTTAGASSOCIATION = 30;

  /**
   * First-helper id for activity_smart_track_aon_4g_association; its tag is
   * layout/activity_smart_track_aon_4g_association_0.
   */
  private static final int LAYOUT_ACTIVITYSMARTTRACKAON4GASSOCIATION = 31;

  /**
   * First-helper id for activity_track_aon_association; its tag is
   * layout/activity_track_aon_association_0.
   */
  private static final int LAYOUT_ACTIVITYTRACKAONASSOCIATION = 32;

  /**
   * First-helper id for activity_upload_association_data; its tag is
   * layout/activity_upload_association_data_0.
   */
  private static final int LAYOUT_ACTIVITYUPLOADASSOCIATIONDATA = 33;

  /**
   * Last of the activity_ layouts; its tag is layout/activity_verify_installation_0.
   */
  private static final int LAYOUT_ACTIVITYVERIFYINSTALLATION = 34;

  /**
   * First-helper id for association_overview_child_list_item; its tag is
   * layout/association_overview_child_list_item_0.
   */
  private static final int LAYOUT_ASSOCIATIONOVERVIEWCHILDLISTITEM = 35;

  /**
   * First-helper id for custom_progress; its tag is layout/custom_progress_0.
   */
  private static final int LAYOUT_CUSTOMPROGRESS = 36;

  /**
   * First-helper id for dialog_fail_association; its tag is layout/dialog_fail_association_0, not
   * the item_fail_association tag of id 45.
   */
  private static final int LAYOUT_DIALOGFAILASSOCIATION = 37;

  /**
   * First-helper id for dialog_message; its tag is layout/dialog_message_0.
   */
  private static final int LAYOUT_DIALOGMESSAGE = 38;

  /**
   * First-helper id for dialog_qc_detail_layout. Its tag starts with layout/dialog_ and so never
   * matches the activity variant at id 24.
   */
  private static final int LAYOUT_DIALOGQCDETAILLAYOUT = 39;

  /**
   * First-helper id for dialog_qc_response; its tag is layout/dialog_qc_response_0.
   */
  private static final int LAYOUT_DIALOGQCRESPONSE = 40;

  /**
   * First-helper id for dialog_serial_number; its tag is layout/dialog_serial_number_0.
   */
  private static final int LAYOUT_DIALOGSERIALNUMBER = 41;

  /**
   * First-helper id for dialog_success_association; its tag is
   * layout/dialog_success_association_0.
   */
  private static final int LAYOUT_DIALOGSUCCESSASSOCIATION = 42;

  /**
   * First-helper id for dialog_upload_association; its tag is layout/dialog_upload_association_0.
   */
  private static final int LAYOUT_DIALOGUPLOADASSOCIATION = 43;

  /**
   * First-helper id for fg_fde_association; its tag is layout/fg_fde_association_0.
   */
  private static final int LAYOUT_FGFDEASSOCIATION = 44;

  /**
   * First-helper id for item_fail_association; its tag is layout/item_fail_association_0.
   */
  private static final int LAYOUT_ITEMFAILASSOCIATION = 45;

  /**
   * First-helper id for item_qc_info; its tag is layout/item_qc_info_0.
   */
  private static final int LAYOUT_ITEMQCINFO = 46;

  /**
   * First-helper id for item_success_association; its tag is layout/item_success_association_0.
   */
  private static final int LAYOUT_ITEMSUCCESSASSOCIATION = 47;

  /**
   * First-helper id for qc_detail_child_list_item; its tag is layout/qc_detail_child_list_item_0.
   */
  private static final int LAYOUT_QCDETAILCHILDLISTITEM = 48;

  /**
   * First-helper id for qc_overview_child_list_item; its tag is
   * layout/qc_overview_child_list_item_0.
   */
  private static final int LAYOUT_QCOVERVIEWCHILDLISTITEM = 49;

  /**
   * Id 50 is the highest the first helper takes, since getDataBinder computes (50 - 1) / 50 = 0.
   */
  private static final int LAYOUT_QCOVERVIEWHEADERLISTITEM = 50;

  /**
   * Id 51 is the first one routed to the second helper, since (51 - 1) / 50 = 1.
   */
  private static final int LAYOUT_SUCCESSASSOCIATIONCHILDLISTITEM = 51;

  /**
   * Highest id. It equals the number of registered layouts and the capacity given to both 52-entry
   * tables; it lands in the second helper because (52 - 1) / 50 = 1.
   */
  private static final int LAYOUT_TOOLBAR = 52;

  /**
   * Maps each R.layout resource id to its internal id from 1 to 52. getDataBinder relies on get
   * returning 0 for a resource id not in this table. The capacity of 52 equals the entry count, so
   * filling it needs no growth.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(52);

  static {
    // Runs once at class initialization, before any override can read the table. Put order does
    // not matter because SparseIntArray keeps its keys sorted, but each resource id must appear
    // once, or a later put would overwrite the earlier internal id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.activity_association_online_qc3, LAYOUT_ACTIVITYASSOCIATIONONLINEQC3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.activity_association_overview, LAYOUT_ACTIVITYASSOCIATIONOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.activity_association_qc, LAYOUT_ACTIVITYASSOCIATIONQC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.activity_cooler_check_qc, LAYOUT_ACTIVITYCOOLERCHECKQC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.activity_cooler_sn, LAYOUT_ACTIVITYCOOLERSN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.activity_cooler_sn_qc, LAYOUT_ACTIVITYCOOLERSNQC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.activity_device_selection, LAYOUT_ACTIVITYDEVICESELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.activity_device_selection_1, LAYOUT_ACTIVITYDEVICESELECTION1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.activity_ffm2bb_association, LAYOUT_ACTIVITYFFM2BBASSOCIATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.activity_ffmb_association, LAYOUT_ACTIVITYFFMBASSOCIATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.activity_ffx_association, LAYOUT_ACTIVITYFFXASSOCIATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.activity_ffxy_association, LAYOUT_ACTIVITYFFXYASSOCIATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.activity_forgot_password, LAYOUT_ACTIVITYFORGOTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.activity_frigoglass_btsn_qc, LAYOUT_ACTIVITYFRIGOGLASSBTSNQC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.activity_frigoglassfailassociationinfo, LAYOUT_ACTIVITYFRIGOGLASSFAILASSOCIATIONINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.activity_frigoglasssettings, LAYOUT_ACTIVITYFRIGOGLASSSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.activity_frigoglasssuccessassociationinfo, LAYOUT_ACTIVITYFRIGOGLASSSUCCESSASSOCIATIONINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.activity_gbr1_association, LAYOUT_ACTIVITYGBR1ASSOCIATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.activity_jea_association, LAYOUT_ACTIVITYJEAASSOCIATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.activity_login_1, LAYOUT_ACTIVITYLOGIN1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.activity_manufacturer_selection, LAYOUT_ACTIVITYMANUFACTURERSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.activity_qc_data, LAYOUT_ACTIVITYQCDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.activity_qc_detail_layout, LAYOUT_ACTIVITYQCDETAILLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.activity_qc_overview_layout, LAYOUT_ACTIVITYQCOVERVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.activity_qc_selection, LAYOUT_ACTIVITYQCSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.activity_smart_device_check_qc, LAYOUT_ACTIVITYSMARTDEVICECHECKQC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.activity_smart_device_sn, LAYOUT_ACTIVITYSMARTDEVICESN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.activity_smart_tag_aon_association, LAYOUT_ACTIVITYSMARTTAGAONASSOCIATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.activity_smart_tag_association, LAYOUT_ACTIVITYSMARTTAGASSOCIATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.activity_smart_track_aon_4g_association, LAYOUT_ACTIVITYSMARTTRACKAON4GASSOCIATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.activity_track_aon_association, LAYOUT_ACTIVITYTRACKAONASSOCIATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.activity_upload_association_data, LAYOUT_ACTIVITYUPLOADASSOCIATIONDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.activity_verify_installation, LAYOUT_ACTIVITYVERIFYINSTALLATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.association_overview_child_list_item, LAYOUT_ASSOCIATIONOVERVIEWCHILDLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.custom_progress, LAYOUT_CUSTOMPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.dialog_fail_association, LAYOUT_DIALOGFAILASSOCIATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.dialog_message, LAYOUT_DIALOGMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.dialog_qc_detail_layout, LAYOUT_DIALOGQCDETAILLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.dialog_qc_response, LAYOUT_DIALOGQCRESPONSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.dialog_serial_number, LAYOUT_DIALOGSERIALNUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.dialog_success_association, LAYOUT_DIALOGSUCCESSASSOCIATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.dialog_upload_association, LAYOUT_DIALOGUPLOADASSOCIATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.fg_fde_association, LAYOUT_FGFDEASSOCIATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.item_fail_association, LAYOUT_ITEMFAILASSOCIATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.item_qc_info, LAYOUT_ITEMQCINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.item_success_association, LAYOUT_ITEMSUCCESSASSOCIATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.qc_detail_child_list_item, LAYOUT_QCDETAILCHILDLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.qc_overview_child_list_item, LAYOUT_QCOVERVIEWCHILDLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.qc_overview_header_list_item, LAYOUT_QCOVERVIEWHEADERLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.success_association_child_list_item, LAYOUT_SUCCESSASSOCIATIONCHILDLISTITEM);
    // After this put the table holds 52 entries, one for every internal id from 1 to 52.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melretia.main.R.layout.toolbar, LAYOUT_TOOLBAR);
  }

  /**
   * Builds the binding for internal ids 1 to 50. Each case accepts exactly one tag string, the
   * layout name wrapped as layout/<name>_0. Any other tag, including a non-String object, makes
   * the case throw an IllegalArgumentException that names the layout and the received tag. The
   * view and component go to the binding constructor unchanged.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // Switches on the dense internal id from INTERNAL_LAYOUT_ID_LOOKUP; there is a case for every
    // id from 1 to 50.
    switch(internalId) {
      case  LAYOUT_ACTIVITYASSOCIATIONONLINEQC3: {
        // The literal is the receiver of equals, so a tag of any type is compared without a cast;
        // for example, an Integer tag never matches and falls through to the throw.
        if ("layout/activity_association_online_qc3_0".equals(tag)) {
          return new ActivityAssociationOnlineQc3BindingImpl(component, view);
        }
        // Reaching here means the layout was found but the root view's tag names a different
        // layout. For example, a view tagged layout/activity_cooler_sn_qc_0 that was passed with
        // the activity_cooler_sn resource id ends up here.
        throw new IllegalArgumentException("The tag for activity_association_online_qc3 is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYASSOCIATIONOVERVIEW: {
        if ("layout/activity_association_overview_0".equals(tag)) {
          return new ActivityAssociationOverviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_association_overview is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYASSOCIATIONQC: {
        if ("layout/activity_association_qc_0".equals(tag)) {
          return new ActivityAssociationQcBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_association_qc is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCOOLERCHECKQC: {
        if ("layout/activity_cooler_check_qc_0".equals(tag)) {
          return new ActivityCoolerCheckQcBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_cooler_check_qc is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCOOLERSN: {
        if ("layout/activity_cooler_sn_0".equals(tag)) {
          return new ActivityCoolerSnBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_cooler_sn is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCOOLERSNQC: {
        if ("layout/activity_cooler_sn_qc_0".equals(tag)) {
          return new ActivityCoolerSnQcBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_cooler_sn_qc is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEVICESELECTION: {
        if ("layout/activity_device_selection_0".equals(tag)) {
          return new ActivityDeviceSelectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_selection is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEVICESELECTION1: {
        if ("layout/activity_device_selection_1_0".equals(tag)) {
          return new ActivityDeviceSelection1BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_selection_1 is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFFM2BBASSOCIATION: {
        if ("layout/activity_ffm2bb_association_0".equals(tag)) {
          return new ActivityFfm2bbAssociationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ffm2bb_association is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFFMBASSOCIATION: {
        if ("layout/activity_ffmb_association_0".equals(tag)) {
          return new ActivityFfmbAssociationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ffmb_association is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFFXASSOCIATION: {
        if ("layout/activity_ffx_association_0".equals(tag)) {
          return new ActivityFfxAssociationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ffx_association is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFFXYASSOCIATION: {
        if ("layout/activity_ffxy_association_0".equals(tag)) {
          return new ActivityFfxyAssociationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ffxy_association is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFORGOTPASSWORD: {
        if ("layout/activity_forgot_password_0".equals(tag)) {
          return new ActivityForgotPasswordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_forgot_password is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFRIGOGLASSBTSNQC: {
        if ("layout/activity_frigoglass_btsn_qc_0".equals(tag)) {
          return new ActivityFrigoglassBtsnQcBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_frigoglass_btsn_qc is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFRIGOGLASSFAILASSOCIATIONINFO: {
        if ("layout/activity_frigoglassfailassociationinfo_0".equals(tag)) {
          return new ActivityFrigoglassfailassociationinfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_frigoglassfailassociationinfo is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFRIGOGLASSSETTINGS: {
        if ("layout/activity_frigoglasssettings_0".equals(tag)) {
          return new ActivityFrigoglasssettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_frigoglasssettings is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFRIGOGLASSSUCCESSASSOCIATIONINFO: {
        if ("layout/activity_frigoglasssuccessassociationinfo_0".equals(tag)) {
          return new ActivityFrigoglasssuccessassociationinfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_frigoglasssuccessassociationinfo is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGBR1ASSOCIATION: {
        if ("layout/activity_gbr1_association_0".equals(tag)) {
          return new ActivityGbr1AssociationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_gbr1_association is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYJEAASSOCIATION: {
        if ("layout/activity_jea_association_0".equals(tag)) {
          return new ActivityJeaAssociationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_jea_association is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGIN: {
        if ("layout/activity_login_0".equals(tag)) {
          return new ActivityLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGIN1: {
        if ("layout/activity_login_1_0".equals(tag)) {
          return new ActivityLogin1BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login_1 is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMANUFACTURERSELECTION: {
        if ("layout/activity_manufacturer_selection_0".equals(tag)) {
          return new ActivityManufacturerSelectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_manufacturer_selection is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYQCDATA: {
        if ("layout/activity_qc_data_0".equals(tag)) {
          return new ActivityQcDataBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_qc_data is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYQCDETAILLAYOUT: {
        if ("layout/activity_qc_detail_layout_0".equals(tag)) {
          return new ActivityQcDetailLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_qc_detail_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYQCOVERVIEWLAYOUT: {
        if ("layout/activity_qc_overview_layout_0".equals(tag)) {
          return new ActivityQcOverviewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_qc_overview_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYQCSELECTION: {
        if ("layout/activity_qc_selection_0".equals(tag)) {
          return new ActivityQcSelectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_qc_selection is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSMARTDEVICECHECKQC: {
        if ("layout/activity_smart_device_check_qc_0".equals(tag)) {
          return new ActivitySmartDeviceCheckQcBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_smart_device_check_qc is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSMARTDEVICESN: {
        if ("layout/activity_smart_device_sn_0".equals(tag)) {
          return new ActivitySmartDeviceSnBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_smart_device_sn is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSMARTTAGAONASSOCIATION: {
        if ("layout/activity_smart_tag_aon_association_0".equals(tag)) {
          return new ActivitySmartTagAonAssociationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_smart_tag_aon_association is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSMARTTAGASSOCIATION: {
        if ("layout/activity_smart_tag_association_0".equals(tag)) {
          return new ActivitySmartTagAssociationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_smart_tag_association is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSMARTTRACKAON4GASSOCIATION: {
        if ("layout/activity_smart_track_aon_4g_association_0".equals(tag)) {
          return new ActivitySmartTrackAon4gAssociationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_smart_track_aon_4g_association is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTRACKAONASSOCIATION: {
        if ("layout/activity_track_aon_association_0".equals(tag)) {
          return new ActivityTrackAonAssociationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_track_aon_association is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUPLOADASSOCIATIONDATA: {
        if ("layout/activity_upload_association_data_0".equals(tag)) {
          return new ActivityUploadAssociationDataBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_upload_association_data is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVERIFYINSTALLATION: {
        if ("layout/activity_verify_installation_0".equals(tag)) {
          return new ActivityVerifyInstallationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_verify_installation is invalid. Received: " + tag);
      }
      case  LAYOUT_ASSOCIATIONOVERVIEWCHILDLISTITEM: {
        if ("layout/association_overview_child_list_item_0".equals(tag)) {
          return new AssociationOverviewChildListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for association_overview_child_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CUSTOMPROGRESS: {
        if ("layout/custom_progress_0".equals(tag)) {
          return new CustomProgressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for custom_progress is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFAILASSOCIATION: {
        if ("layout/dialog_fail_association_0".equals(tag)) {
          return new DialogFailAssociationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fail_association is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGMESSAGE: {
        if ("layout/dialog_message_0".equals(tag)) {
          return new DialogMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_message is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGQCDETAILLAYOUT: {
        if ("layout/dialog_qc_detail_layout_0".equals(tag)) {
          return new DialogQcDetailLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_qc_detail_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGQCRESPONSE: {
        if ("layout/dialog_qc_response_0".equals(tag)) {
          return new DialogQcResponseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_qc_response is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSERIALNUMBER: {
        if ("layout/dialog_serial_number_0".equals(tag)) {
          return new DialogSerialNumberBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_serial_number is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSUCCESSASSOCIATION: {
        if ("layout/dialog_success_association_0".equals(tag)) {
          return new DialogSuccessAssociationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_success_association is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGUPLOADASSOCIATION: {
        if ("layout/dialog_upload_association_0".equals(tag)) {
          return new DialogUploadAssociationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_upload_association is invalid. Received: " + tag);
      }
      case  LAYOUT_FGFDEASSOCIATION: {
        if ("layout/fg_fde_association_0".equals(tag)) {
          return new FgFdeAssociationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fg_fde_association is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFAILASSOCIATION: {
        if ("layout/item_fail_association_0".equals(tag)) {
          return new ItemFailAssociationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_fail_association is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMQCINFO: {
        if ("layout/item_qc_info_0".equals(tag)) {
          return new ItemQcInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_qc_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSUCCESSASSOCIATION: {
        if ("layout/item_success_association_0".equals(tag)) {
          return new ItemSuccessAssociationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_success_association is invalid. Received: " + tag);
      }
      case  LAYOUT_QCDETAILCHILDLISTITEM: {
        if ("layout/qc_detail_child_list_item_0".equals(tag)) {
          return new QcDetailChildListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for qc_detail_child_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_QCOVERVIEWCHILDLISTITEM: {
        if ("layout/qc_overview_child_list_item_0".equals(tag)) {
          return new QcOverviewChildListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for qc_overview_child_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_QCOVERVIEWHEADERLISTITEM: {
        if ("layout/qc_overview_header_list_item_0".equals(tag)) {
          return new QcOverviewHeaderListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for qc_overview_header_list_item is invalid. Received: " + tag);
      }
    }
    // Not reached from getDataBinder, which routes only ids 1 to 50 here, and each of those has a
    // case above.
    return null;
  }

  /**
   * Applies the same tag check as the first helper to ids 51 and 52, the only ids whose block
   * index is 1.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      case  LAYOUT_SUCCESSASSOCIATIONCHILDLISTITEM: {
        if ("layout/success_association_child_list_item_0".equals(tag)) {
          return new SuccessAssociationChildListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for success_association_child_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_TOOLBAR: {
        if ("layout/toolbar_0".equals(tag)) {
          return new ToolbarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar is invalid. Received: " + tag);
      }
    }
    // Not reached from getDataBinder, which sends only ids 51 and 52 here.
    return null;
  }

  /**
   * Single-view path. A resource id absent from the table gives null without touching the view. A
   * registered one requires a non-null tag on the view and then either returns a new binding or
   * throws. Trace for R.layout.toolbar: the lookup gives 52, the block is (52 - 1) / 50 = 1, so
   * internalGetViewDataBinding1 checks for layout/toolbar_0.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // 0 is SparseIntArray's default for a missing key and internal ids start at 1, so this test
    // separates registered layouts from all others.
    if(internalId > 0) {
      // The tag is read only once the layout is known to be registered, so unrelated layouts never
      // need one.
      Object tag = view.getTag();
      // An untagged root cannot be checked against the expected tag string. It fails here with a
      // RuntimeException instead of reaching the helpers' IllegalArgumentException.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // internal ids are 1-based; each helper handles a block of 50 layouts
      int sourceIndex = (internalId - 1) / 50;
      // Ids 1 to 52 give an index of only 0 or 1, and both are handled. Every case returns or
      // throws, so this switch never falls through.
      switch(sourceIndex) {
        case 0: {
          return internalGetViewDataBinding0(component, view, internalId, tag);
        }
        case 1: {
          return internalGetViewDataBinding1(component, view, internalId, tag);
        }
      }
    }
    // Reached only when the resource id is not in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Multi-view path. It returns null for a null or empty array. Otherwise, for a registered
   * layout, it only checks that the first view has a tag, and every path that does not throw ends
   * in null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Guards the views[0] read below; with no views there is no tag to check.
    if(views == null || views.length == 0) {
      return null;
    }
    int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(internalId > 0) {
      // Only the first view's tag is inspected; later views in the array are never read.
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Reached for registered and unregistered layouts alike whenever no exception was thrown.
    return null;
  }

  /**
   * Reverse of the binding path: turns a tag string such as layout/toolbar_0 into
   * R.layout.toolbar. It returns 0 for null or unknown tags, the same sentinel the forward table
   * uses for absence.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returns before the map lookup, so a null tag gives 0 without touching InnerLayoutIdLookup.
    if (tag == null) {
      return 0;
    }
    // The first access here triggers InnerLayoutIdLookup's static initializer, so the 52-entry map
    // is built only when a tag lookup is first needed.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Checking for null before unboxing keeps an unknown tag from causing a NullPointerException;
    // it yields 0 instead.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Resolves a binding variable id to its name. Only id 0 is registered, as _all. SparseArray.get
   * returns null for any other id, and that null is passed to the caller unchanged.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Like the layout map, this triggers InnerBrLookup's initialization on the first call.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new one-element list holding a fresh mapper from
   * androidx.databinding.library.baseAdapters on every call, so the caller can also consult that
   * module's mapper. Nothing is cached here.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the variable-id-to-name table. As a nested class it is initialized on first use of
   * sKeys, not together with the outer class.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 1 matches its single entry.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 is the only key, so a lookup of any other id yields null.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder for the tag-to-resource-id map used by getLayoutId. It mirrors
   * INTERNAL_LAYOUT_ID_LOOKUP in the other direction and is keyed by the same strings the helper
   * cases compare against.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are full tag strings, including the layout/ prefix and the _0 suffix; a tag missing
     * either part is not found and maps to 0.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(52);

    static {
      // Each key must equal the literal in the matching helper case so that getLayoutId and
      // getDataBinder agree on which tag belongs to a layout.
      sKeys.put("layout/activity_association_online_qc3_0", com.melretia.main.R.layout.activity_association_online_qc3);
      sKeys.put("layout/activity_association_overview_0", com.melretia.main.R.layout.activity_association_overview);
      sKeys.put("layout/activity_association_qc_0", com.melretia.main.R.layout.activity_association_qc);
      sKeys.put("layout/activity_cooler_check_qc_0", com.melretia.main.R.layout.activity_cooler_check_qc);
      sKeys.put("layout/activity_cooler_sn_0", com.melretia.main.R.layout.activity_cooler_sn);
      sKeys.put("layout/activity_cooler_sn_qc_0", com.melretia.main.R.layout.activity_cooler_sn_qc);
      sKeys.put("layout/activity_device_selection_0", com.melretia.main.R.layout.activity_device_selection);
      sKeys.put("layout/activity_device_selection_1_0", com.melretia.main.R.layout.activity_device_selection_1);
      sKeys.put("layout/activity_ffm2bb_association_0", com.melretia.main.R.layout.activity_ffm2bb_association);
      sKeys.put("layout/activity_ffmb_association_0", com.melretia.main.R.layout.activity_ffmb_association);
      sKeys.put("layout/activity_ffx_association_0", com.melretia.main.R.layout.activity_ffx_association);
      sKeys.put("layout/activity_ffxy_association_0", com.melretia.main.R.layout.activity_ffxy_association);
      sKeys.put("layout/activity_forgot_password_0", com.melretia.main.R.layout.activity_forgot_password);
      sKeys.put("layout/activity_frigoglass_btsn_qc_0", com.melretia.main.R.layout.activity_frigoglass_btsn_qc);
      sKeys.put("layout/activity_frigoglassfailassociationinfo_0", com.melretia.main.R.layout.activity_frigoglassfailassociationinfo);
      sKeys.put("layout/activity_frigoglasssettings_0", com.melretia.main.R.layout.activity_frigoglasssettings);
      sKeys.put("layout/activity_frigoglasssuccessassociationinfo_0", com.melretia.main.R.layout.activity_frigoglasssuccessassociationinfo);
      sKeys.put("layout/activity_gbr1_association_0", com.melretia.main.R.layout.activity_gbr1_association);
      sKeys.put("layout/activity_jea_association_0", com.melretia.main.R.layout.activity_jea_association);
      sKeys.put("layout/activity_login_0", com.melretia.main.R.layout.activity_login);
      sKeys.put("layout/activity_login_1_0", com.melretia.main.R.layout.activity_login_1);
      sKeys.put("layout/activity_manufacturer_selection_0", com.melretia.main.R.layout.activity_manufacturer_selection);
      sKeys.put("layout/activity_qc_data_0", com.melretia.main.R.layout.activity_qc_data);
      sKeys.put("layout/activity_qc_detail_layout_0", com.melretia.main.R.layout.activity_qc_detail_layout);
      sKeys.put("layout/activity_qc_overview_layout_0", com.melretia.main.R.layout.activity_qc_overview_layout);
      sKeys.put("layout/activity_qc_selection_0", com.melretia.main.R.layout.activity_qc_selection);
      sKeys.put("layout/activity_smart_device_check_qc_0", com.melretia.main.R.layout.activity_smart_device_check_qc);
      sKeys.put("layout/activity_smart_device_sn_0", com.melretia.main.R.layout.activity_smart_device_sn);
      sKeys.put("layout/activity_smart_tag_aon_association_0", com.melretia.main.R.layout.activity_smart_tag_aon_association);
      sKeys.put("layout/activity_smart_tag_association_0", com.melretia.main.R.layout.activity_smart_tag_association);
      sKeys.put("layout/activity_smart_track_aon_4g_association_0", com.melretia.main.R.layout.activity_smart_track_aon_4g_association);
      sKeys.put("layout/activity_track_aon_association_0", com.melretia.main.R.layout.activity_track_aon_association);
      sKeys.put("layout/activity_upload_association_data_0", com.melretia.main.R.layout.activity_upload_association_data);
      sKeys.put("layout/activity_verify_installation_0", com.melretia.main.R.layout.activity_verify_installation);
      sKeys.put("layout/association_overview_child_list_item_0", com.melretia.main.R.layout.association_overview_child_list_item);
      sKeys.put("layout/custom_progress_0", com.melretia.main.R.layout.custom_progress);
      sKeys.put("layout/dialog_fail_association_0", com.melretia.main.R.layout.dialog_fail_association);
      sKeys.put("layout/dialog_message_0", com.melretia.main.R.layout.dialog_message);
      sKeys.put("layout/dialog_qc_detail_layout_0", com.melretia.main.R.layout.dialog_qc_detail_layout);
      sKeys.put("layout/dialog_qc_response_0", com.melretia.main.R.layout.dialog_qc_response);
      sKeys.put("layout/dialog_serial_number_0", com.melretia.main.R.layout.dialog_serial_number);
      sKeys.put("layout/dialog_success_association_0", com.melretia.main.R.layout.dialog_success_association);
      sKeys.put("layout/dialog_upload_association_0", com.melretia.main.R.layout.dialog_upload_association);
      sKeys.put("layout/fg_fde_association_0", com.melretia.main.R.layout.fg_fde_association);
      sKeys.put("layout/item_fail_association_0", com.melretia.main.R.layout.item_fail_association);
      sKeys.put("layout/item_qc_info_0", com.melretia.main.R.layout.item_qc_info);
      sKeys.put("layout/item_success_association_0", com.melretia.main.R.layout.item_success_association);
      sKeys.put("layout/qc_detail_child_list_item_0", com.melretia.main.R.layout.qc_detail_child_list_item);
      sKeys.put("layout/qc_overview_child_list_item_0", com.melretia.main.R.layout.qc_overview_child_list_item);
      sKeys.put("layout/qc_overview_header_list_item_0", com.melretia.main.R.layout.qc_overview_header_list_item);
      sKeys.put("layout/success_association_child_list_item_0", com.melretia.main.R.layout.success_association_child_list_item);
      // toolbar has no activity_, dialog_ or item_ prefix, so its key is simply layout/toolbar_0,
      // matching the second helper's last case.
      sKeys.put("layout/toolbar_0", com.melretia.main.R.layout.toolbar);
    }
  }
}
