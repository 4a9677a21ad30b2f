package com.zendeto.androidlelibrary.reader;

import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.model.BLETagModel;

/**
 * Interface used to parse tracker data
 *
 */

public interface IDataParser {

    /**
     * default byte parser which consume data from stream and returns LE tag model.
     *
     * @param tag
     * @param data
     * @return
     */

    BLETagModel parse(SmartDeviceType tag, BinaryReader data);
}
