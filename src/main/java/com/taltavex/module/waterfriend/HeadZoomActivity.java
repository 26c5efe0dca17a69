/*
 * Shows one picture full screen in a zoomable view. onCreate sets the layout and calls initData.
 * initData builds a Fresco controller for the URI in the PICURL intent extra, or for a fixed
 * resource URI when that extra is empty or absent. When the final image arrives, its width and
 * height are passed to the PhotoDraweeView. A tap on the view closes the activity. No action bar
 * or status bar is shown.
 */
package com.taltavex.module.waterfriend;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.taltavex.R;
import com.taltavex.fresco.photodrawview.OnViewTapListener;
import com.taltavex.fresco.photodrawview.PhotoDraweeView;
import com.taltavex.main.BaseActivity;

/**
 * 头像展示页
 */
public class HeadZoomActivity extends BaseActivity {
    /**
     * Intent extra key under which callers pass the image URI string.
     */
    public static final String PICURL = "PICURL";
    @Bind(R.id.photo_drawee_view) PhotoDraweeView mPhotoDraweeView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_zoom);
        initData();
    }

    @Override protected boolean hasActionBar() {
        return false;
    }

    @Override protected boolean hasStatusBar() {
        return false;
    }

    @Override
    public void initData() {
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        // TextUtils.isEmpty treats a missing extra and an empty string alike.
        if (TextUtils.isEmpty(getIntent().getStringExtra(PICURL))) {
            controllerBuilder.setUri(Uri.parse("res:///2130903228"));
        } else {
            controllerBuilder.setUri(Uri.parse(getIntent().getStringExtra(PICURL)));
        }
        // Passing the current controller lets Fresco reuse it instead of always building a new
        // one.
        controllerBuilder.setOldController(mPhotoDraweeView.getController());
        controllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                // Guarded because unbind can null the view field before a slow load finishes.
                if (imageInfo != null && mPhotoDraweeView != null) {
                    mPhotoDraweeView.update(imageInfo.getWidth(), imageInfo.getHeight());
                }
            }
        });
        mPhotoDraweeView.setController(controllerBuilder.build());
        mPhotoDraweeView.setOnViewTapListener(new OnViewTapListener() {
            @Override public void onViewTap(View view, float x, float y) {
                HeadZoomActivity.this.finish();
            }
        });
    }

    @Override
    public void initNetData() {

    }
}
