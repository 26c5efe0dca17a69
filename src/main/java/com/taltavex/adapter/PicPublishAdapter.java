/*
 * Backs a grid of picked photo paths followed by an add tile, with a cap of nine photos.
 * getItemCount and getItemViewType treat the slot just after the last photo as the add tile (view
 * type 0) until nine photos are present; after that the add tile disappears. createHolder picks
 * the layout by that type and sizes every tile as the same square; bindHolder loads a local file
 * only into photo tiles.
 */
package com.taltavex.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.module.watercircle.photopicker.utils.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PicPublishAdapter extends BaseRecyclerAdapter {

    /**
     * Side of each square tile in pixels, computed once at construction.
     */
    private int itemSize;


    public PicPublishAdapter(Context context, List data) {
        super(context, data);
        // Screen width minus 30dp of margin, split four ways with integer division: if dp2px gives
        // 90 for 30dp, a 1080-pixel screen yields (1080 − 90) / 4 = 247.
        itemSize = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 2 * 15.0F)) / 4;
    }

    /**
     * Clears and refills the existing list of paths; a null argument changes nothing.
     */
    public void replaceData(List<String> data) {
        if (data != null) {
            this.data.clear();
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void addData(List<String> data) {
        if (data != null) {
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public List getData() {
        return getPhotos();
    }

    public ArrayList<String> getPhotos() {
        // Casts rather than copies, so callers get the adapter's own list and it must be an
        // ArrayList.
        return (ArrayList<String>) data;
    }

    @Override
    public int getItemCount() {
        // Null data shows just the add tile; 0 to 8 photos get one extra slot; exactly 9 show 9
        // tiles. For example, 3 photos give 4 items, and position 3 is the add tile.
        return data == null ? 1 : (data.size() == 9 ? data.size() : data.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with getItemCount: type 0 only for the extra slot, and type 1 for every
        // photo.
        return (data == null || (position == data.size() && data.size() != 9)) ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PicViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PicViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = viewType == 0 ? inflater.inflate(R.layout.item_pic_publish_add, parent, false) : inflater.inflate(R.layout.item_pic_publis, parent, false);
        // Forces every tile, add tile included, to the same square size.
        view.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        return new PicViewHolder(view);
    }

    public void bindHolder(PicViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Photo tiles are those before the add slot, or every tile once nine photos fill the grid;
        // the add tile gets no image.
        if (data != null && position != data.size() || data.size() == 9) {
            // Each element is taken as a local file path.
            Uri uri = Uri.fromFile(new File((String) data.get(position)));
            holder.imageView.setImageURI(uri);
        }
    }

    public class PicViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView imageView;

        public PicViewHolder(View view) {
            super(view);
            imageView = (SimpleDraweeView) view.findViewById(R.id.dv_item_pic_publish);
        }

    }
}
