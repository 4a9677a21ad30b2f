/*
 * Provides enc, which returns the input string as is and does not use the context.
 */
package com.brivotec.carelbtlesdk.encryption;

import android.content.Context;

public class ENYUtils {

    public String enc(Context context, String inputValue) throws Exception{
        final String outputValue;

        outputValue = inputValue;

        return outputValue;
    }

}
