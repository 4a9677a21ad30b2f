/*
 * Activity that performs only the base creation step and sets no content view.
 */
package com.melretia.frigoglass.barcode;

import android.app.Activity;
import android.os.Bundle;

public class FactoryCoolerSNActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
