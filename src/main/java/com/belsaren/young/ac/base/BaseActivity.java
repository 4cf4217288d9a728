package com.belsaren.young.ac.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Base of the app's screens.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public static final String TAG = BaseActivity.class.getSimpleName();

    private boolean nonToolbarUpButton;
    private boolean needStoragePermission;

    /**
     * Call before super.onCreate: the theme's action bar then shows an up button.
     */
    protected void enableNonToolbarUpButton() {
        nonToolbarUpButton = true;
    }

    /**
     * Call before super.onCreate: write-storage permission is asked for when it is not granted.
     */
    protected void willNeedStoragePermission() {
        needStoragePermission = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ActionBar actionBar = getSupportActionBar();
        if (nonToolbarUpButton && actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (needStoragePermission && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            navigateUp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Goes back to the screen this one was opened from.
     */
    protected void navigateUp() {
        finish();
    }
}
