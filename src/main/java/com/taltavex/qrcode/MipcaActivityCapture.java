/*
 * Drives the camera's lifetime from the preview surface: surfaceCreated opens the camera once
 * permission is held, and surfaceDestroyed and onDestroy close it. openCamera needs both a live
 * surface and no open camera, so a late permission grant or a repeated call does nothing. Frames
 * are requested one at a time; each failed decode asks for the next frame, and a success closes
 * the camera before handleDecode returns the text or opens a friend page.
 */
package com.taltavex.qrcode;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.taltavex.R;
import com.taltavex.main.BaseActivity;
import com.taltavex.utils.ToastUtils;

import java.io.IOException;

/**
 * 扫一扫
 * <p>
 * Shows the camera preview and decodes its frames with ZXing, one frame at a time. The decoded
 * text goes back to the caller as the result extra "codestring". Started with extra
 * TYPE=FRIENDTYPE (friend list, no result expected), it opens the scanned user's home page
 * instead: a user's QR card holds a 13-digit millisecond time followed by the user id.
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final String RESULT_KEY = "codestring";
    private static final String FRIEND_TYPE = "FRIENDTYPE";
    private static final int REQUEST_CAMERA = 1;
    /**
     * The page is named as a string and started with setClassName, so this class holds no
     * compile-time reference to it.
     */
    private static final String FRIEND_HOME_PAGE = "com.taltavex.module.watercircle.activity.FriendHomePageActivity";

    private SurfaceHolder surfaceHolder;
    private Camera camera;
    /**
     * One reader is reused for every frame and reset after each attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
    }

    @Override
    public void initData() {
        setTitle("扫一扫");
        SurfaceView previewView = (SurfaceView) findViewById(R.id.preview_view);
        previewView.getHolder().addCallback(this);
    }

    @Override
    public void initNetData() {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The holder is cleared first, so an openCamera arriving after the surface is gone returns
        // early instead of using a dead surface.
        surfaceHolder = null;
        closeCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // An empty grant array, which Android sends when the request is interrupted, counts as a
        // refusal and closes the page.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ToastUtils.show(this, "请在设置中允许使用相机");
            finish();
        }
    }

    private void openCamera() {
        if (camera != null || surfaceHolder == null) {
            return;
        }
        try {
            // Camera.open() returns null when the device has no back-facing camera. That case is
            // turned into an IOException so it takes the same failure path as other open errors.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no back camera");
            }
            // This rotates only the on-screen preview for portrait. The frame bytes given to
            // onPreviewFrame keep the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            // A one-shot callback delivers a single frame, so decodes never overlap. Each failure
            // re-arms it.
            camera.setOneShotPreviewCallback(this);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            closeCamera();
            ToastUtils.show(this, "无法打开相机");
            finish();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared before release so no queued frame is handed to a released
            // camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Decodes one NV21 preview frame (its luminance plane); on failure the next frame is asked for.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // A frame may still arrive after closeCamera has run. With no open camera, it is ignored
        // and no new frame is requested.
        if (camera == null) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        try {
            // Only the leading width×height bytes, the NV21 luminance plane, are read. The crop is
            // the whole frame from (0,0), and false means no horizontal flip. For example, a
            // 1280×720 frame uses its first 921600 bytes.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false);
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            handleDecode(result.getText());
        } catch (ReaderException | IllegalArgumentException e) {
            camera.setOneShotPreviewCallback(this);
        } finally {
            reader.reset();
        }
    }

    private void handleDecode(String text) {
        // The camera is closed before anything else, so no more frames are decoded after a result.
        closeCamera();
        if (FRIEND_TYPE.equals(getIntent().getStringExtra("TYPE"))) {
            // The first 13 characters are dropped as the time part. For example, a 15-character
            // text yields its last 2 characters as user_id; 13 characters or fewer is rejected.
            if (text.length() > 13) {
                Intent intent = new Intent().setClassName(this, FRIEND_HOME_PAGE);
                intent.putExtra("user_id", text.substring(13));
                startActivity(intent);
            } else {
                ToastUtils.show(this, "无法识别的二维码");
            }
            // In friend mode the page ends without setResult, so any caller sees RESULT_CANCELED.
            finish();
            return;
        }
        Intent data = new Intent();
        data.putExtra(RESULT_KEY, text);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        // closeCamera does nothing if surfaceDestroyed has already closed the camera.
        closeCamera();
        super.onDestroy();
    }
}
