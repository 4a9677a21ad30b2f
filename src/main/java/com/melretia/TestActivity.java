/*
 * Activity that only inflates the login layout through data binding and keeps the binding, with no
 * listeners or behaviour of its own.
 */
package com.melretia;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.melretia.frigoglass.base.BaseActivity;
import com.melretia.main.R;
import com.melretia.main.databinding.ActivityLogin1Binding;

public class TestActivity extends BaseActivity {

    private ActivityLogin1Binding binding;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding field is null until this line runs.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login_1);
    }
}
