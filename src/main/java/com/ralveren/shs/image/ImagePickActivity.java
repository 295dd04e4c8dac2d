/*
 * Lets the user pick photos from a three-column grid, or take one with the camera, and returns the
 * chosen file paths as a String array in the "choosedFiles" result extra. onStart fills the
 * adapter from a background scan, and the adapter reports selection changes through
 * updateSendCount and camera requests through onTakePhoto. The takingPhoto flag switches the
 * screen between the grid and a single preview. While it is true, send returns takenPhotoFile;
 * back or a failed capture calls resetTakenPhoto to bring the grid back.
 */
package com.ralveren.shs.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.MenuItemCompat;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.ImageLoader;
import com.ralveren.shs.R;
import com.ralveren.shs.widgets.ColumnHeaderGridView;
import base.common.util.AsyncTaskRunner;

import java.io.File;
import java.util.List;

public class ImagePickActivity extends BaseActivity implements ImagePickAdapter.SelectionListener {
    private ImageView takenPhotoView;
    /**
     * Target file of the current camera capture; null when no capture is pending and after a
     * reset.
     */
    private File takenPhotoFile = null;
    /**
     * True from onTakePhoto until resetTakenPhoto; it decides whether send returns the taken photo
     * or the grid selection, and whether back leaves the activity.
     */
    private boolean takingPhoto = false;

    private ColumnHeaderGridView photoGrid;

    private ImagePickParams pickParams;
    private ImagePickAdapter adapter;

    /**
     * Taken from the menu's action view, so it stays null until onCreateOptionsMenu has run.
     */
    private Button sendButton;

    private void sendChosenPhotos(){
        // With nothing selected, the activity stays open and only shows a tip.
        if(adapter.getSelectedPositions().size()<=0){
            showMessage(getResources().getString(R.string.tip_no_photos_choosed));
            return;
        }
        String[] choosedFiles=new String[adapter.getSelectedPositions().size()];
        for(int i=0;i<adapter.getSelectedPositions().size();i++)
        {
            // Selected positions are kept as strings and parsed back to adapter indexes. Paths go
            // out in the order of that list, so positions "4","1" give the path of item 4 first,
            // then item 1.
            int position= Integer.parseInt(adapter.getSelectedPositions().get(i));
            ImagePhoto photo=adapter.getItem(position);
            choosedFiles[i]=photo.path;
        }
        Intent intent = new Intent();
        intent.putExtra("choosedFiles",choosedFiles);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void onSendClicked(){
        if(takingPhoto){
            returnTakenPhoto();
        }else {
            sendChosenPhotos();
        }
    }

    private void returnTakenPhoto(){
        String[] choosedFiles;
        choosedFiles=new String[1];
        // Reached only while takingPhoto is true, after onTakePhoto has set takenPhotoFile; the
        // result is a one-element array holding that file's path.
        choosedFiles[0]=takenPhotoFile.toString();
        Intent intent = new Intent();
        intent.putExtra("choosedFiles", choosedFiles);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void resetTakenPhoto(){
        takingPhoto=false;
        takenPhotoView.setVisibility(View.GONE);
        // Clearing the drawable means a later capture starts from an empty preview.
        takenPhotoView.setImageResource(android.R.color.transparent);
        takenPhotoFile =null;

        photoGrid.setVisibility(View.VISIBLE);
    }

    //SelectionListener
    @Override
    public void updateSendCount(int count) {
        // Count updates that arrive before the menu exists are dropped.
        if(sendButton !=null){
            String sendText=getResources().getString(R.string.action_send_photos);
            if(count>0){
                // A count of 3 gives the send label followed by "(3)"; a count of 0 leaves the
                // bare label.
                sendText=String.format("%s(%s)",sendText,count);
            }
            sendButton.setText(sendText);
        }
    }

    /**
     * Hides the grid for the preview and lets the camera app write the photo to takenPhotoFile.
     */
    @Override
    public void onTakePhoto() {
        // The current time in milliseconds gives each capture its own file name in the app's
        // external pictures directory.
        takenPhotoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app receives a FileProvider content URI, so the authority must match a
        // provider declared as the package name plus ".fileprovider".
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", takenPhotoFile));
        // Without write permission, the camera app cannot save the image to that URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        takingPhoto = true;
        // The grid is hidden before the camera opens, so the preview is already showing on return.
        photoGrid.setVisibility(View.GONE);
        takenPhotoView.setVisibility(View.VISIBLE);
        // 1001 is the request code that onActivityResult checks for this capture.
        startActivityForResult(intent, 1001);
    }

    //Activity
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful capture with a pending file keeps the preview and the takingPhoto
        // state. A cancel, an error or any other request code falls through to the reset below.
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode==1001)
            {
                if(takenPhotoFile !=null)
                {
                    ImageLoader.with(takenPhotoView)
                            .load(Uri.fromFile(takenPhotoFile).toString())
                            .into(takenPhotoView);
                    return;
                }
            }
        }

        resetTakenPhoto();
    }

    @Override
    public void onBackPressed(){
        // While the preview is showing, back discards the photo and returns to the grid instead of
        // closing the activity.
        if(takingPhoto){
            resetTakenPhoto();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_pick);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        photoGrid = findViewById(R.id.imageContainer);
        photoGrid.setFixedColumns(3);

        pickParams = new ImagePickParams();
        pickParams.parseIntent(getIntent());

        // The adapter gets the maximum selection count and the camera option parsed from the
        // launching intent.
        adapter = new ImagePickAdapter(this,0,this, pickParams.maxCount, pickParams.showCamera);
        photoGrid.setAdapter(adapter);

        takenPhotoView = findViewById(R.id.takenPhotoView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.image_pick, menu);

        MenuItem menuItem = menu.findItem(R.id.action_send_photos);
        View actionView = MenuItemCompat.getActionView(menuItem);
        // The send button sits in the menu item's action view, so its clicks go through this
        // listener rather than onOptionsItemSelected.
        sendButton = actionView.findViewById(R.id.sendPhotosButton);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendClicked();
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id== android.R.id.home)
        {
            // Up navigation finishes without setting a result.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart(){
        super.onStart();
        // Scans on a background thread every time the activity starts. The results replace what
        // the adapter held, on the UI thread in onPostExecute. A null list leaves the grid
        // unchanged.
        AsyncTaskRunner.execute(new AsyncTask<Void,Void,List<ImagePhoto>>(){
            @Override
            protected List<ImagePhoto> doInBackground(Void... params) {
                return ImageScanner.scan(getApplicationContext());
            }

            @Override
            public void onPostExecute(List<ImagePhoto> photoList)
            {
                if(photoList==null)
                    return;

                adapter.clear();
                for(ImagePhoto photo: photoList){
                    adapter.add(photo);
                }
                adapter.notifyDataSetChanged();
            }
        }, new Void[0]);
    }
}
