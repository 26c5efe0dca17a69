package com.taltavex.module.waterfee.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.WaterDeviceInfoEntity;
import com.taltavex.utils.IntentUtils;
import com.taltavex.widget.EditTextContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of BindWatermeterActivity: one meter found under the user's mobile, with a nickname field
 * and a bind button. The owner name and address are masked as on ConfirmWaterMeterActivity, and
 * the meter number is the nickname hint, which the activity sends when the field is left empty.
 * A bound row shows its nickname and can no longer be edited or bound again.
 */
public class BindDeviceAdapter extends BaseRecyclerAdapter<WaterDeviceInfoEntity, BindDeviceAdapter.BindDeviceViewHolder> {

    public BindDeviceAdapter(Context context, List<WaterDeviceInfoEntity> data) {
        super(context, data);
    }

    @Override
    public BindDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_bind_watermeter, parent, false);
        return new BindDeviceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BindDeviceViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        WaterDeviceInfoEntity device = data.get(position);
        TextView nameView = (TextView) holder.findNickView(R.id.tv_item_bindwater_name);
        TextView numberView = (TextView) holder.findNickView(R.id.tv_item_bindwater_number);
        TextView addressView = (TextView) holder.findNickView(R.id.tv_item_bindwater_address);
        EditTextContent nickEdit = (EditTextContent) holder.findNickView(R.id.edit_item_bindwater_nick);
        Button bindButton = (Button) holder.findNickView(R.id.btn_item_bindwater_bind);

        // Empty or missing values show as blank rather than being masked.
        nameView.setText(TextUtils.isEmpty(device.getName()) ? "" : IntentUtils.maskAllButLast(device.getName()));
        numberView.setText(device.getUserID());
        addressView.setText(TextUtils.isEmpty(device.getAddress()) ? "" : IntentUtils.maskExceptLast5(device.getAddress()));
        // The meter number is the hint that the activity sends when the nickname is left empty.
        nickEdit.setHint(device.getUserID());
        // A bound row is read-only: it shows the nickname and a disabled 已绑定 button.
        if (device.isBinded()) {
            nickEdit.setText(device.getNickName());
            nickEdit.setEnabled(false);
            bindButton.setText("已绑定");
            bindButton.setEnabled(false);
        } else {
            if (!nickEdit.isEnabled()) {
                // the field still shows a bound row's nickname
                nickEdit.setText("");
            }
            // Rows are recycled, so an unbound row must re-enable what a bound row turned off.
            nickEdit.setEnabled(true);
            bindButton.setText("绑定");
            bindButton.setEnabled(true);
        }
    }

    /**
     * Looks each view up once and keeps it for later binds of the same row.
     */
    public static class BindDeviceViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each holder owns one itemView, so the cache is keyed by view id alone.
         */
        private Map<Integer, View> viewCache = new HashMap<>();

        public BindDeviceViewHolder(View itemView) {
            super(itemView);
        }

        public View findNickView(int id) {
            // containsKey rather than a null check means a view that is not found is cached as
            // null and not looked up again.
            if (!viewCache.containsKey(id)) {
                viewCache.put(id, itemView.findViewById(id));
            }
            return viewCache.get(id);
        }
    }
}
