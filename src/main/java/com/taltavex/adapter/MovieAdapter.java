/*
 * Lists movie entries as an image plus a title. getData is overridden to return the inherited list
 * cast to ArrayList, so callers get the very list object the adapter draws from. replaceData and
 * addData edit that list in place and redraw every row.
 */
package com.taltavex.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.entity.MovieEntity;

import java.util.ArrayList;
import java.util.List;

public class MovieAdapter extends BaseRecyclerAdapter<MovieEntity, RecyclerView.ViewHolder> {

    public MovieAdapter(Context context, List data) {
        super(context, data);
    }

    /**
     * Clears and refills the existing list; a null argument changes nothing.
     */
    public void replaceData(List<MovieEntity> data) {
        if (data != null) {
            this.data.clear();
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends and redraws all rows; null is ignored.
     */
    public void addData(List<MovieEntity> data) {
        if (data != null) {
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public ArrayList<MovieEntity> getData() {
        return getMovies();
    }

    public ArrayList<MovieEntity> getMovies() {
        // Casts rather than copies, so it requires the inherited list to be an ArrayList, and
        // changes a caller makes appear in the adapter after the next notify.
        return (ArrayList<MovieEntity>) data;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders here.
        bindHolder((MovieViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MovieViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so the layout's size parameters are kept
        // and RecyclerView attaches the view itself.
        View view = inflater.inflate(R.layout.recycler_item, parent, false);
        return new MovieViewHolder(view);
    }

    public void bindHolder(MovieViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.titleView.setText(data.get(position).getTitle());
        // An empty or null image string skips loading, so a recycled row may still show the
        // previous movie's image.
        if (!TextUtils.isEmpty(data.get(position).getImage())){
            holder.imageView.setImageURI(Uri.parse(data.get(position).getImage()));
        }
    }

    public class MovieViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView imageView;
        TextView titleView;

        public MovieViewHolder(View view) {
            super(view);
            imageView = (SimpleDraweeView) view.findViewById(R.id.item_image);
            titleView = (TextView) view.findViewById(R.id.item_title);
        }

    }
}
