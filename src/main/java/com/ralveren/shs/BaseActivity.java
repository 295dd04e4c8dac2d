package com.ralveren.shs;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ralveren.shs.common.target.ReportTarget;
import com.ralveren.shs.help.ReportActivity;
import com.ralveren.shs.image.ImagePickActivity;
import com.ralveren.shs.image.ImagePickParams;
import com.ralveren.shs.location.LocationParams;
import com.ralveren.shs.location.SelectActivity;
import com.ralveren.shs.login.SignInActivity;
import com.ralveren.shs.widgets.SwipeBackLayout;
import com.ralveren.shsdata.models.LocationInfo;

import java.io.File;

/**
 * Base of the app's screens: theme, toolbar, one progress indicator, messages, the swipe-back
 * gesture and the result hooks of the pickers.
 */
public class BaseActivity extends AppCompatActivity {
    private static final int REQUEST_LOCATION = 1101;

    private SwipeBackLayout swipeBackLayout;
    private ProgressDialog progressDialog;

    /**
     * The theme of this screen; the manifest's unless a subclass names another.
     */
    @Override
    public int getThemeResId() {
        return super.getThemeResId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        swipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackLayout.attachToActivity();
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        super.onDestroy();
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    /**
     * Uses the layout's R.id.toolbar as the action bar when there is one, then sets the title and
     * the back button.
     */
    protected void setupToolbar(boolean showBack, String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(showBack);
        }
        // The activity's title, which the bar shows until a later setTitle; a title set on the
        // bar itself would hide those.
        setTitle(title);
    }

    protected void setupToolbar(boolean showBack, int titleRes) {
        setupToolbar(showBack, getString(titleRes));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    protected void showProgress(int messageRes) {
        showProgress(getString(messageRes));
    }

    protected void showProgress() {
        showProgress(R.string.message_loading);
    }

    protected void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void showMessage(int messageRes) {
        showMessage(getString(messageRes));
    }

    /**
     * Opens the sign-in screen (the stand-in in stubs/).
     */
    public void openLogin() {
        startActivity(new Intent(this, SignInActivity.class));
    }

    /**
     * Opens the report screen for the thing of the given type ("user", "gallery", "topic") and id.
     */
    protected void openReport(String type, String id) {
        ReportTarget target = new ReportTarget();
        target.type = type;
        target.id = id;
        Intent intent = new Intent(this, ReportActivity.class);
        target.applyTo(intent);
        startActivity(intent);
    }

    /**
     * True when the app may read and write the device's images; otherwise asks the user for it
     * and returns false (the caller is tapped again once it is given).
     */
    protected boolean checkStoragePermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        return false;
    }

    /**
     * Opens the image picker for at most maxCount images; each picked image comes back through
     * onImagePicked with requestCode.
     */
    protected void startImagePicker(int requestCode, boolean showCamera, int maxCount) {
        ImagePickParams params = new ImagePickParams();
        params.showCamera = showCamera;
        params.maxCount = maxCount;
        Intent intent = new Intent(this, ImagePickActivity.class);
        params.writeTo(intent);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the region picker at the region chosen so far (code and name, empty for none); isTop
     * lets the whole country be picked. The pick comes back through onLocationPicked.
     */
    public void startLocationPicker(boolean isTop, String code, String name) {
        LocationParams params = new LocationParams();
        params.isTop = isTop;
        params.code = code;
        params.name = name;
        Intent intent = new Intent(this, SelectActivity.class);
        params.writeTo(intent);
        startActivityForResult(intent, REQUEST_LOCATION);
    }

    /**
     * Hands each file the image picker returned to onImagePicked, and the region the region
     * picker returned to onLocationPicked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOCATION && resultCode == RESULT_OK && data != null) {
            onLocationPicked(requestCode, LocationInfo.fromJson(data.getStringExtra("selectedLocation")));
        }
        String[] files = data != null ? data.getStringArrayExtra("choosedFiles") : null;
        if (resultCode == RESULT_OK && files != null) {
            for (String path : files) {
                onImagePicked(requestCode, Uri.fromFile(new File(path)), path);
            }
        }
    }

    /**
     * Saves what the screen shows (onSaveRequested) once the app may write the device's images.
     */
    protected void finishDownload() {
        if (checkStoragePermission(this)) {
            onSaveRequested();
        }
    }

    /**
     * Saves what the screen shows; the screens that can save override it.
     */
    protected void onSaveRequested() {
    }

    /**
     * Receives each image the image picker returns, with the request code it was started with.
     */
    protected void onImagePicked(int requestCode, Uri uri, String path) {
    }

    /**
     * Receives the region the location picker returns, with the request code it was started with.
     */
    protected void onLocationPicked(int requestCode, LocationInfo location) {
    }
}
