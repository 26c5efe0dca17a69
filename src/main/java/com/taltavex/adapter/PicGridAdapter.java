/*
 * Shows picture URIs as square cells of a three-column grid. The cell size is computed once in the
 * constructor, applied to each inflated cell by createHolder, and reused by bindHolder as the
 * decode size requested from Fresco, so images load near the size they are drawn. setPics replaces
 * and appendPics extends the data list held by BaseRecyclerAdapter, and a null argument changes
 * nothing.
 */
package com.taltavex.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.taltavex.R;
import com.taltavex.module.watercircle.photopicker.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class PicGridAdapter extends BaseRecyclerAdapter {
    /**
     * Side length in pixels of every cell. It is not recomputed if the screen width changes later.
     */
    private final int itemSize;

    @Override
    public List getData() {
        return getPicList();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PicViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PicGridAdapter(Context context, List<String> data, int dp) {

        super(context, data);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int padding = ScreenUtils.dip2px(context, dp);
        //根据屏幕宽度，动态设置GridView条目的宽高
        itemSize = (screenWidth - padding) / 3;
    }

    /**
     * 设置图片
     * @param pics 图片
     */
    public void setPics(List<String> pics) {
        if (pics != null) {
            data.clear();
            data.addAll(pics);
            notifyDataSetChanged();
        }
    }

    /**
     * 附加图片
     * @param pics 图片
     */
    public void appendPics(List<String> pics) {
        if (pics != null) {
            data.addAll(pics);
            notifyDataSetChanged();
        }
    }

    public ArrayList<String> getPicList() {
        return (ArrayList<String>) data;
    }

    public PicViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_pic_publis, parent, false);
        // A fixed width and height make every cell the same square, whatever the image's own
        // proportions.
        view.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        return new PicViewHolder(view);
    }

    public void bindHolder(PicViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if(data != null){
            // Each item must be a String URI. ResizeOptions asks the pipeline to decode down to
            // about the cell size rather than the full image.
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse((String) data.get(position)))
                    .setResizeOptions(new ResizeOptions(itemSize, itemSize))
                    .build();
            // Passing the holder's current controller lets Fresco reuse it when the view is bound
            // again while scrolling.
            PipelineDraweeController controller = (PipelineDraweeController) ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                    .setOldController(holder.picView.getController())).setImageRequest(request)
                    .build();

            holder.picView.setController(controller);
        }
    }


    public class PicViewHolder extends RecyclerView.ViewHolder{
        public SimpleDraweeView picView;
        public PicViewHolder(View itemView) {
            super(itemView);
            picView = (SimpleDraweeView) itemView.findViewById(R.id.dv_item_pic_publish);
        }
    }
}
