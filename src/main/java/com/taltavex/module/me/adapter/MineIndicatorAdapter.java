/*
 * Lists indicator entries, each a title and an icon whose drawable is looked up by name at bind
 * time. The adapter keeps its own indicators list and passes the same list object to the base
 * class's setData. getItemCount and bindIndicator read only that list. Holders cache child views
 * by id, so later binds skip findViewById.
 */
package com.taltavex.module.me.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.MineIndicatorEntity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineIndicatorAdapter extends BaseRecyclerAdapter {

    private List<MineIndicatorEntity> indicators;

    /**
     * Inflater taken from the context's system service and used only by createIndicatorViewHolder.
     */
    private LayoutInflater inflater8;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createIndicatorViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindIndicator((IndicatorViewHolder) holder, position);
    }

    /**
     * The raw List is treated as MineIndicatorEntity items. A null argument is swapped for an
     * empty list before it reaches setData.
     */
    public MineIndicatorAdapter(Context context, List indicators) {
        super(context,indicators);
        inflater8 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(indicators != null) {
            this.indicators = indicators;
        } else {
            this.indicators = new ArrayList<>();
        }

        setData(this.indicators);
    }

    public void setIndicators(List<MineIndicatorEntity> indicators) {
        // Null or empty input is ignored and the current entries stay.
        if(indicators == null || indicators.size() <= 0) {
            return;
        }
        // Clears and refills the existing list in place instead of replacing the reference, so the
        // object given to setData still matches what getItemCount and bindIndicator read.
        this.indicators.clear();
        this.indicators.addAll(indicators);
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return indicators != null ?
                indicators.size() : 0;
    }

    public IndicatorViewHolder createIndicatorViewHolder(ViewGroup parent, final int viewType) {
        View view = inflater8.inflate(R.layout.mine_indicator_item, parent, false);
        return new IndicatorViewHolder(view);
    }
    public void bindIndicator(IndicatorViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder,position);

        ImageView icon = (ImageView) viewHolder.findCachedView(R.id.mine_indicator_image);
        TextView title = (TextView) viewHolder.findCachedView(R.id.mine_indicator_title);

        title.setText(indicators.get(position).getTitle());
        // The drawable id is resolved from the entity's image name on every bind. A name with no
        // matching drawable falls back to the ic_clean mipmap.
        icon.setImageResource(getDrawableId(indicators.get(position).getImage()));

    }

    // Looks up R.drawable.<pictureName> by reflection, falling back to ic_clean.
    public int getDrawableId(String pictureName) {
        int image;
        try {
            Class resClass = R.drawable.class;
            Field field = resClass.getField(pictureName);
            // R.drawable fields are static, so the object passed to getInt is ignored and the
            // field's int value is the resource id.
            image = field.getInt(field.getName());
        } catch (Exception e) {
            image = R.mipmap.ic_clean;
            Log.e("ERROR", "PICTURE NOT　FOUND！");
        }
        return image;
    }

    class IndicatorViewHolder extends RecyclerView.ViewHolder {

        private Map<Integer, View> viewCache;
        private View rootView;

        public IndicatorViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.viewCache = new HashMap<>();
        }


        /**
         * Calls findViewById only on the first request for an id. A null result is cached too,
         * because containsKey is checked rather than the stored value.
         */
        public View findCachedView(int viewId) {
            View view = null;
            if(viewCache.containsKey(viewId)) {
                view = viewCache.get(viewId);
            } else {
                view = rootView.findViewById(viewId);
                viewCache.put(viewId, view);
            }
            return view;
        }
    }
}
