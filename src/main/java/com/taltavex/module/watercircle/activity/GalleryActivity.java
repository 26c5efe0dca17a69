/*
 * Shows pictures full screen, one per page of a swipeable pager, starting at the page given in the
 * launching intent. The path list comes from the intent, and a delete icon appears only if the
 * intent asks for it. Deleting removes the local file and the list entry, then rebuilds the pager.
 * The remaining list is returned as the activity result when the back key is released, when a
 * picture is tapped, or when the last picture is deleted. Each page is a zoomable image view that
 * loads either a web address or a local file.
 */
package com.taltavex.module.watercircle.activity;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.taltavex.R;
import com.taltavex.fresco.photodrawview.PhotoDraweeView;
import com.taltavex.fresco.photodrawview.OnViewTapListener;
import com.taltavex.main.BaseActivity;
import com.taltavex.widget.MultiTouchViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 浏览原图
 *
 */
public class GalleryActivity extends BaseActivity {
    @Bind(R.id.gallery01)
    MultiTouchViewPager pager;
    @Bind(R.id.iv_delete_pic)
    ImageView iv_delete_pic;
    /**
     * Index of the page on screen. The page-change listener keeps it up to date, and deletePic
     * uses it to pick which entry to remove.
     */
    private int currentPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_camera_gallery);
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    private Intent intent;
    /**
     * This one list object is given to the adapter and is also sent back as the result, so
     * removing from it here changes what the caller gets back.
     */
    private ArrayList<String> picPaths;
    private ArrayList<View> views;

    @Override
    public void initData() {
        setSystemBarBg(R.color.transparent);
        intent = getIntent();
        // If no "position" extra is sent, the gallery opens on the first picture.
        currentPosition = intent.getIntExtra("position", 0);
        picPaths = intent.getStringArrayListExtra("pic_list");
        // The delete icon starts hidden and is shown only if the caller passes has_delete as true.
        if (intent.getBooleanExtra("has_delete", false)) {
            iv_delete_pic.setVisibility(View.VISIBLE);
        }
        // The listener is attached before setCurrentItem so that the first selection goes through
        // onPageSelected too.
        pager.setOnPageChangeListener(pageChangeListener);
        adapter = new ImagePagerAdapter(picPaths);
        pager.setAdapter(adapter);
        pager.setCurrentItem(currentPosition);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int arg0) {
            // The index reported by the pager is stored as the page that deletePic and the result
            // work on.
            currentPosition = arg0;
        }
    };

    @Override
    public void initNetData() {

    }

    @Override
    protected boolean hasStatusBar() {
        return false;
    }

    private ImagePagerAdapter adapter;

    //删除原图
    @OnClick(R.id.iv_delete_pic)
    public void deletePic() {

        // The file on disk is removed first, and then its path is dropped from the list, using the
        // same index for both.
        deleteLocalFile(picPaths.get(currentPosition));
        picPaths.remove(currentPosition);
        // A new adapter is set instead of notifying the old one, so the pager rebuilds all its
        // pages from the shortened list.
        adapter = new ImagePagerAdapter(picPaths);
        pager.setAdapter(adapter);
        // When no pictures are left, the now empty list is stored as the result before the screen
        // closes, so the caller can clear its copy too.
        if (picPaths.size() == 0) {
            setPicListResult();
            finish();
        } else {
            // Stepping back applies only when the deleted picture was the last one. For example,
            // with three pictures open at index 2, deleting one leaves a size of 2, so the index
            // becomes 1. In every other case the next picture moves into the same index.
            if (currentPosition == picPaths.size()) {
                currentPosition--;
            }
            pager.setCurrentItem(currentPosition);
        }

    }

    /**
     * 删除本地image
     * @param imagePath
     */
    private void deleteLocalFile(String imagePath) {
        // The file is deleted only if it exists and is a regular file, so a directory or a missing
        // path is left alone. The boolean that delete returns is ignored.
        File file = new File(imagePath);
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            }

        }


    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Acts on key release, not key press, and hands the event on to the parent afterwards, so
        // the result is already set when normal back handling closes the screen.
        if (event.getAction() == KeyEvent.ACTION_UP &&
                event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            setPicListResult();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Builds a fresh result intent around the current path list, under the same "pic_list" key
     * that initData reads from.
     */
    private void setPicListResult() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("pic_list", picPaths);
        setResult(RESULT_OK, intent);
    }

    /** 管理Viewpager中的缩放View */
    public class ImagePagerAdapter extends PagerAdapter {

        private List<String> paths;

        public ImagePagerAdapter(List<String> paths) {
            this.paths = paths;
        }

        @Override
        public int getCount() {
            // The page count follows the list's current size.
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own view, so a page matches only the view returned from
            // instantiateItem.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Takes the page view out of the pager when the pager no longer keeps that page.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final PhotoDraweeView photoView = new PhotoDraweeView(container.getContext());
            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
            //适配拍摄图片和网络图片
            controller.setUri(paths.get(position).startsWith("http") ? Uri.parse(picPaths.get(position))
                    : Uri.parse("file://" + picPaths.get(position)));
            // Passes in the view's current controller so the builder can reuse it where possible.
            controller.setOldController(photoView.getController());

            // When the final image arrives, its width and height are given to the zoom view so its
            // scaling fits the picture. If the image info is missing, nothing is updated.
            controller.setControllerListener(new BaseControllerListener() {
                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                    ImageInfo imageInfo1 = (ImageInfo) imageInfo;
                    onImageLoaded(id, imageInfo1, animatable);
                }

                public void onImageLoaded(String id, ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    if (imageInfo == null) {
                        return;
                    }
                    photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
                }
            });
            photoView.setController(controller.build());

            photoView.setOnViewTapListener(new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float v, float v1) {
                    // A single tap closes the gallery, storing the current list as the result like
                    // the back key.
                    setPicListResult();
                    finish();
                }
            });
            // Errors from adding the view are caught and printed, and the view is returned either
            // way.
            try {
                container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return photoView;
        }
    }
}
