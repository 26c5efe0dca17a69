/*
 * Lets the user pick pictures from the device's MediaStore in a three-column grid, or take a new
 * one with the camera. After the read permission is granted, loadPhotos fills photoPaths off the
 * main thread, and PhotoAdapter draws from it, shifting every position by one when the camera cell
 * is shown. Taps go through onItemClick: in single mode a tap returns at once, and in multi mode
 * taps toggle selectedPaths until the done button returns the list. A camera capture first inserts
 * an empty MediaStore row and keeps its Uri in cameraUri. onActivityResult then turns that row
 * into a picked path, or deletes it.
 */
package com.taltavex.module.watercircle.photopicker;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.taltavex.R;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.watercircle.photopicker.utils.LogHelper;
import com.taltavex.module.watercircle.photopicker.utils.ScreenUtils;
import com.taltavex.utils.RxUtils;
import com.taltavex.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片: a grid of the pictures in MediaStore, newest first, with an optional camera cell in
 * front. Extras in: is_show_camera (boolean), select_mode (int, 0 = one picture, 1 = several),
 * max_num (int, the most pictures that may be picked). Result RESULT_OK with picker_result, an
 * ArrayList of the picked files' paths.
 */
public class PhotoPickerActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public static final String EXTRA_SHOW_CAMERA = "is_show_camera";
    public static final String EXTRA_SELECT_MODE = "select_mode";
    public static final String EXTRA_MAX_NUM = "max_num";
    public static final String KEY_RESULT = "picker_result";

    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    /**
     * Used when the caller passes no max_num.
     */
    public static final int DEFAULT_NUM = 9;

    /**
     * The three request codes differ so that onRequestPermissionsResult and onActivityResult can
     * tell the read permission, the camera permission and the capture apart.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PERMISSION_READ = 2;
    private static final int REQUEST_PERMISSION_CAMERA = 3;
    private static final String TAG = "PhotoPickerActivity";
    /**
     * cameraUri is saved under this key because the activity may be recreated while the camera app
     * is in front. Without it, the result could not find its row.
     */
    private static final String KEY_CAMERA_URI = "camera_uri";

    private boolean showCamera;
    private int selectMode;
    private int maxNum;
    private GridView gridView;
    private PhotoAdapter adapter;
    /**
     * Holds only real pictures. With the camera cell shown, grid position p maps to index p - 1.
     */
    private List<String> photoPaths = new ArrayList<>();
    /**
     * Kept in the order of picking and handed back as the result as it stands.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * MediaStore row the camera writes its picture into; null while no capture is running.
     */
    private Uri cameraUri;
    /**
     * A third of the screen width, used both as the cell's side and as the decode size.
     */
    private int itemSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        if (savedInstanceState != null) {
            // Restores the pending capture row so that onActivityResult can still read or delete
            // it.
            cameraUri = savedInstanceState.getParcelable(KEY_CAMERA_URI);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_CAMERA_URI, cameraUri);
    }

    @Override
    public void initData() {
        showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false);
        selectMode = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_SINGLE);
        maxNum = getIntent().getIntExtra(EXTRA_MAX_NUM, DEFAULT_NUM);
        setTitle("选择图片");
        // Single mode needs no done text, because the first tap returns.
        if (selectMode == MODE_MULTI) {
            refreshDoneText();
        }
        // Three square cells a row.
        itemSize = ScreenUtils.getScreenWidth(this) / 3;
        gridView = (GridView) findViewById(R.id.grid_photo_picker);
        adapter = new PhotoAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void initNetData() {
        // From API 33 on, images are read under READ_MEDIA_IMAGES. Older versions use
        // READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            loadPhotos();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_PERMISSION_READ);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_READ) {
            // grantResults can be empty when the request was interrupted, so the length is checked
            // before indexing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadPhotos();
            } else {
                ToastUtils.showToast(this, "没有读取图片的权限");
            }
        } else if (requestCode == REQUEST_PERMISSION_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // takePhoto runs again from the start, so the limit check and the camera-app
                // lookup are done again.
                takePhoto();
            } else {
                ToastUtils.showToast(this, "没有使用相机的权限");
            }
        }
    }

    /**
     * Reads the paths of all pictures off the main thread, newest first.
     */
    private void loadPhotos() {
        RxUtils.runAsync(new RxUtils.AsyncWork<List<String>>() {
            @Override
            public List<String> compute() {
                List<String> paths = new ArrayList<>();
                // Only the DATA column is read. Rows of size 0 are left out, and DATE_ADDED DESC
                // puts the newest first.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA},
                        MediaStore.Images.Media.SIZE + ">?", new String[]{"0"},
                        MediaStore.Images.Media.DATE_ADDED + " DESC");
                // The resolver answers null when no media provider is there.
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(0);
                            // A row may have no path, or point to a file that has since gone; both
                            // are skipped so the grid never shows a dead cell.
                            if (path != null && new File(path).exists()) {
                                paths.add(path);
                            }
                        }
                    } finally {
                        // finally closes the cursor even when reading a row throws.
                        cursor.close();
                    }
                }
                return paths;
            }

            @Override
            public void accept(List<String> paths) {
                LogHelper.log(TAG, "photos:" + paths.size());
                // The list is replaced rather than appended to, so loading again after a second
                // grant does not double the entries.
                photoPaths.clear();
                photoPaths.addAll(paths);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onRightclick(View v) {
        // The done button does nothing in single mode or with nothing picked.
        if (selectMode == MODE_MULTI && !selectedPaths.isEmpty()) {
            returnResult();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the camera cell only when it is shown; otherwise it is the newest picture.
        if (showCamera && position == 0) {
            takePhoto();
            return;
        }
        // getItem applies the camera offset, so with the camera shown, position 1 gives
        // photoPaths[0].
        String path = (String) adapter.getItem(position);
        // Single mode keeps exactly one path and finishes at once.
        if (selectMode == MODE_SINGLE) {
            selectedPaths.clear();
            selectedPaths.add(path);
            returnResult();
            return;
        }
        // The limit is checked only when adding. With maxNum 9 and 9 picked, tapping a new picture
        // shows the toast, while tapping a picked one removes it and leaves 8.
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        } else if (selectedPaths.size() >= maxNum) {
            ToastUtils.showToast(this, "最多选择" + maxNum + "张图片");
            return;
        } else {
            selectedPaths.add(path);
        }
        refreshDoneText();
        // Redraws the grid so that each cell's check box follows selectedPaths.
        adapter.notifyDataSetChanged();
    }

    private void refreshDoneText() {
        // Reads for example "完成(2/9)". It is disabled while nothing is picked.
        setRightText("完成(" + selectedPaths.size() + "/" + maxNum + ")");
        setRightTextEnable(!selectedPaths.isEmpty());
    }

    /**
     * Starts the camera, which writes into a new MediaStore row; onActivityResult reads that row's
     * path.
     */
    private void takePhoto() {
        // In multi mode the new photo would be added on top of the picks, so it is refused at the
        // limit. In single mode selectedPaths is still empty here.
        if (selectMode == MODE_MULTI && selectedPaths.size() >= maxNum) {
            ToastUtils.showToast(this, "最多选择" + maxNum + "张图片");
            return;
        }
        // The app declares the camera permission, so the camera app may only be started once it is
        // granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity is null when no installed app handles the capture intent.
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtils.showToast(this, "没有可用的相机");
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The camera writes into this new, empty row through EXTRA_OUTPUT. A null Uri means the
        // provider refused the insert, so there is nowhere to save.
        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (cameraUri == null) {
            ToastUtils.showToast(this, "无法保存照片");
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (SecurityException e) {
            // The camera app refused the request.
            getContentResolver().delete(cameraUri, null, null);
            // Cleared so that a stray result for REQUEST_CAMERA is ignored by onActivityResult.
            cameraUri = null;
            ToastUtils.showToast(this, "没有使用相机的权限");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null cameraUri means no capture row is waiting, so the result is dropped.
        if (requestCode == REQUEST_CAMERA && cameraUri != null) {
            String path = null;
            if (resultCode == RESULT_OK) {
                // The row's DATA column gives the file path the camera wrote to.
                Cursor cursor = getContentResolver().query(cameraUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        path = cursor.getString(0);
                    }
                    // The cursor is closed whether or not it had a row.
                    cursor.close();
                }
            }
            if (path == null) {
                // Cancelled or nothing written: the empty row goes again.
                getContentResolver().delete(cameraUri, null, null);
            } else {
                // The new photo is picked at once, beside any picked before.
                selectedPaths.add(path);
                // In multi mode this can exceed nothing: takePhoto already refused a capture at
                // the limit.
                returnResult();
            }
            // Cleared after both outcomes, so the row is handled once.
            cameraUri = null;
        }
    }

    private void returnResult() {
        Intent data = new Intent();
        // The list goes back as an ArrayList of paths under picker_result.
        data.putStringArrayListExtra(KEY_RESULT, selectedPaths);
        setResult(RESULT_OK, data);
        finish();
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell in front for the camera.
            return showCamera ? photoPaths.size() + 1 : photoPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return photoPaths.get(showCamera ? position - 1 : position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are grid positions; nothing relies on them being stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_photo_picker, parent, false);
                // The square size is set only at inflation, because a reused view keeps its layout
                // parameters.
                convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            }
            SimpleDraweeView draweeView = (SimpleDraweeView) convertView.findViewById(R.id.dv_photo_picker);
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_photo_picker);
            TextView cameraView = (TextView) convertView.findViewById(R.id.tv_photo_picker_camera);
            // Recycled views can come from either kind of cell, so each branch sets all three
            // visibilities itself.
            if (showCamera && position == 0) {
                cameraView.setVisibility(View.VISIBLE);
                draweeView.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);
                return convertView;
            }
            String path = (String) getItem(position);
            cameraView.setVisibility(View.GONE);
            draweeView.setVisibility(View.VISIBLE);
            // Decoded at the cell's size, not the picture's.
            draweeView.setController(Fresco.newDraweeControllerBuilder()
                    .setOldController(draweeView.getController())
                    .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(path)))
                            .setResizeOptions(new ResizeOptions(itemSize, itemSize)).build())
                    .build());
            checkBox.setVisibility(selectMode == MODE_MULTI ? View.VISIBLE : View.GONE);
            // The check state comes from selectedPaths on every bind, so recycled cells never keep
            // another picture's check.
            checkBox.setChecked(selectedPaths.contains(path));
            return convertView;
        }
    }
}
