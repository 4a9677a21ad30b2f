package com.melretia.frigoglass.base;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.melretia.frigoglass.utils.ProgressHelper;

/**
 * Base of every screen: puts the included toolbar in the action bar and shows or dismisses the
 * shared progress dialog (ProgressHelper), which is created the first time it is needed.
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressHelper progressHelper = null;

    //Uses the toolbar of the included toolbar layout as the action bar
    protected void setLogoInActionBar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    public void showProgress(String progressText) {
        if (progressHelper == null) {
            progressHelper = new ProgressHelper(this);
        }
        progressHelper.showProgress(progressText);
    }

    public void dismissProgress() {
        if (progressHelper != null) {
            progressHelper.dismissProgress();
        }
    }
}
