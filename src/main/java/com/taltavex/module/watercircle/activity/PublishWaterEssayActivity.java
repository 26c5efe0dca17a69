/*
 * Composes a text post with up to nine pictures. Typing toggles the publish button and updates a
 * remaining-character counter out of 300. The cell after the last photo opens a picker limited to
 * the remaining quota. Picked files are compressed, and their paths are appended to
 * selectedPicPaths and shown. Tapping a photo opens a gallery that may delete pictures; its
 * returned list replaces the selection and resets the quota. Publishing uploads the text with the
 * adapter's photos. On success the temp directory is cleared asynchronously, and that clear's
 * callback finishes the screen with RESULT_OK.
 */
package com.taltavex.module.watercircle.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.adapter.PicPublishAdapter;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.watercircle.photopicker.PhotoPickerActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.LGImgCompressor;
import com.taltavex.utils.RxUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description :发表动态界面
 */

public class PublishWaterEssayActivity extends BaseActivity implements TextWatcher,BaseRecyclerAdapter.OnItemClickListener,LGImgCompressor.OnCompressListener {

    /**
     * Request codes that tell onActivityResult whether the picker or the gallery returned.
     */
    private static final int REQUEST_PICK_IMAGE=100;
    private static final int REQUEST_GALLERY=101;
    private EditText inputEditText;
    private TextView numberTextView;
    private RecyclerView picRecyclerView;
    private PicPublishAdapter picAdapter;
    private PullToRefreshRecyclerView pullRefreshView;
    /**
     * Compressed picture paths in display order; each change is pushed to the adapter with
     * replaceData.
     */
    private ArrayList<String> selectedPicPaths = new ArrayList<>();
    /**
     * How many more pictures the picker may return. Starting at 9, picking 4 leaves 5; if the
     * gallery then leaves 3 pictures, it becomes 9 - 3 = 6.
     */
    private int maxPicNum=9;
    /**
     * Read by the clearTempDir callback. It is set only after a successful upload, so the clear
     * done at startup does not finish the screen.
     */
    private boolean publishSuccess=false;

    //图片临时存取地址
    private final static File tempImageDir =new File(Environment.getExternalStorageDirectory().getPath(), "iwater/tempImage");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_circle_publish);
        inputEditText= (EditText) findViewById(R.id.et_input_publish);
        inputEditText.addTextChangedListener(this);
        picRecyclerView= (RecyclerView) findViewById(R.id.rv_pic_publish);
        picAdapter = new PicPublishAdapter(this, new ArrayList<String>());
        picRecyclerView.setAdapter(picAdapter);
        // Shows the picture cells four per row.
        GridLayoutManager manager=new GridLayoutManager(this,4);
        picRecyclerView.setLayoutManager(manager);
        picAdapter.setRecyclerItemClickListener(this);
        numberTextView= (TextView) findViewById(R.id.tv_input_num);
    }

    @Override
    public void initData() {
        setRightText("发表");
        // Publishing stays disabled until the text watcher sees non-blank text or pictures are
        // picked.
        setRightTextEnable(false);
        clearTempDir(tempImageDir);
    }

    @Override
    public void initNetData() {

    }

    @Override
    public void onRightclick(View v) {
        publishWaterEssay();
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Trimming keeps the button disabled while the text is only spaces.
        if (text.toString().trim().length()>0) {
            setRightTextEnable(true);
        }else{
            setRightTextEnable(false);
        }
        // The counter uses the untrimmed length, so 12 typed characters show "288". The value is
        // not clamped here.
        numberTextView.setText(""+(300-text.length()));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        // The adapter places an add cell after the photos. With 3 photos, positions 0 to 2 open
        // the gallery at that photo, and position 3 opens the picker.
        if (position==picAdapter.getPhotos().size()) {
            Intent intent=new Intent(this,PhotoPickerActivity.class);
            intent.putExtra("is_show_camera",true);
            intent.putExtra("select_mode", 1);// 选择模式
            intent.putExtra("max_num", maxPicNum);// 选择的数量
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        }else if(position!=picAdapter.getPhotos().size()){
            Intent intent=new Intent(this,GalleryActivity.class);
            intent.putStringArrayListExtra("pic_list",selectedPicPaths);
            intent.putExtra("position",position);
            intent.putExtra("has_delete",true);
            startActivityForResult(intent,REQUEST_GALLERY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The publish button is enabled whenever pictures come back, even if no text was typed.
        if (requestCode == REQUEST_PICK_IMAGE&&resultCode == RESULT_OK) {//图片选择成功
            if (data != null) {
                setRightTextEnable(true);
                List<String> picList = data.getStringArrayListExtra("picker_result");
                // Lowers the remaining quota by the number of pictures just picked, so the next
                // picker call allows only what is left of nine.
                maxPicNum -= picList.size();
                List<String> compressList=new ArrayList<>();
                Uri uri;
                // The compressor receives file Uri strings built from the picked paths, not the
                // plain paths.
                for (String s : picList) {
                    uri = Uri.fromFile(new File(s));
                    compressList.add(uri.toString());
                }
                // The loading animation stays until onCompressEnd hides it after the compressed
                // paths are added.
                showAnimLoading();
                LGImgCompressor.getInstance((Context) this).setCompressListener(this)
                        .compress(compressList,720,1280,100);
            }
        }else if(requestCode==REQUEST_GALLERY&&resultCode==RESULT_OK){//图片浏览返回
            // The gallery's returned list is the full current selection after any deletions, so it
            // replaces selectedPicPaths instead of being merged.
            selectedPicPaths.clear();
            selectedPicPaths.addAll(data.getStringArrayListExtra("pic_list"));
            // Deleted pictures free their places again.
            maxPicNum = 9 - selectedPicPaths.size();
            picAdapter.replaceData(selectedPicPaths);
        }
    }

    /**
     * Uploads the text and the adapter's current photo list. On success it sets publishSuccess
     * before clearing the temp directory, so the clear's callback closes the screen.
     */
    public void publishWaterEssay() {
        ProgressSubscriber<Object> subscriber=new ProgressSubscriber<Object>(this) {
            @Override
            public void onSuccess(Object o) {
                publishSuccess=true;
                clearTempDir(tempImageDir);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }
        };
        Map<String,Object> parms=new HashMap<>();
        parms.put("content",inputEditText.getText().toString());
        HttpMethods.getInstance().uploadWaterEssay(subscriber,parms,picAdapter.getPhotos());
    }

    /**
     * Deletes the direct entries of dir in the background. File.delete fails on non-empty
     * subdirectories, so only files and empty folders are removed. The callback then finishes with
     * RESULT_OK only when publishSuccess is set.
     */
    private void clearTempDir(final File dir){
            RxUtils.runAsync(new RxUtils.AsyncWork() {
                @Override
                public Object compute() {
                    if (dir.isDirectory()) {
                        File[] files=dir.listFiles();
                        if (files!=null&&files.length!=0) {
                            for (int i=0;i<files.length;i++) {
                                files[i].delete();
                            }
                        }
                    }
                    return null;
                }

                @Override
                public void accept(Object response) {
                    if (publishSuccess) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            });
    }

    @Override
    public void onCompressStart() {

    }

    @Override
    public void onCompressEnd(Object obj) {
        // The compressor reports through an Object, which is cast to its list of results. Each
        // result's path is appended in order after the pictures already selected.
        List<LGImgCompressor.CompressResult> compressList= (List<LGImgCompressor.CompressResult>) obj;
        for (LGImgCompressor.CompressResult result:compressList) {
            selectedPicPaths.add(result.getPath());
        }
        dismissAnimLoading();
        picAdapter.replaceData(selectedPicPaths);
    }
}
