/*
 * Association of one SmartTag AON: the SmartTag screen (the same command chain, upload, and
 * VerifyInstallation afterwards) on the AON layout, with its own title, log tag and scan type.
 */
package com.melretia.frigoglass;

import com.zendeto.androidlelibrary.ble.ScanType;

public class FGSmartTagAONAssociation extends FGSmartTagAssociation {

    public FGSmartTagAONAssociation() {
        TAG = "FGSmartTagAON";
        layoutId = R.layout.activity_smart_tag_aon_association;
        subTitle = "Smart Tag AON Association";
        scanType = ScanType.SmartTagAONInstallation;
    }
}
