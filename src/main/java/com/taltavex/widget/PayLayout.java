/*
 * Shows payment options in a RecyclerView and keeps one of them marked as checked. setData drops
 * bank type 4 entries if hideWalletPay was called earlier, checks the first option and reports its
 * bank type id to the listener. onItemClick then moves the check to the tapped row and reports
 * that row's id. The listener must be set before setData to hear the initial choice.
 */
package com.taltavex.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.adapter.PayOptionsAdapter;
import com.taltavex.entity.PayOptionsEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PayLayout extends LinearLayout implements BaseRecyclerAdapter.OnItemClickListener {
    private Context context;
    private View rootView;
    private RecyclerView recyclerView;
    private PayOptionsAdapter adapter;
    /**
     * Index into the adapter's data of the checked row, reset to 0 by each non-empty setData.
     */
    private int checkedPosition;

    private OnPayCheckChangeListener payCheckListener;
    private boolean hideWalletPay;

    public PayLayout(Context context) {
        this(context, null);
    }

    public PayLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.layout_pay_options, this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.layout_pay_recycler);
    }

    /**
     * 设置选择监听
     *
     * @param payCheckListener payCheckListener
     */
    public void setOnPayCheckChangeListener(OnPayCheckChangeListener payCheckListener) {
        this.payCheckListener = payCheckListener;
    }

    /**
     * 设置数据
     *
     * @param list list
     */
    public void setData(List<PayOptionsEntity> list) {
        if (list != null && hideWalletPay) {
            // Filters a copy so the caller's list keeps its entries; removal goes through the
            // iterator to avoid a ConcurrentModificationException.
            list = new ArrayList<>(list);
            for (Iterator<PayOptionsEntity> it = list.iterator(); it.hasNext(); ) {
                if (it.next().getBankTypeId() == 4) {
                    it.remove();
                }
            }
        }
        // A null or empty list, including one emptied by the filter, leaves the previous adapter
        // and selection in place.
        if (list != null && !list.isEmpty()) {
            // The copy shares the caller's entity objects, so this flag is set on them too.
            list.get(0).setChecked(true);
            checkedPosition = 0;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter = new PayOptionsAdapter(context, list, false);
            recyclerView.setAdapter(adapter);
            adapter.setRecyclerItemClickListener(this);
            if (payCheckListener != null)
                payCheckListener.payChecked(((PayOptionsEntity) adapter.getData().get(0)).getBankTypeId());
        }
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        // Tapping the already checked row does nothing and sends no callback.
        if (position != checkedPosition) {
            if (payCheckListener != null)
                payCheckListener.payChecked(((PayOptionsEntity) adapter.getData().get(position)).getBankTypeId());
            ((PayOptionsEntity) adapter.getData().get(position)).setChecked(true);
            ((PayOptionsEntity) adapter.getData().get(checkedPosition)).setChecked(false);
            adapter.notifyDataSetChanged();

            checkedPosition = position;
        }
    }

    /**
     * Leaves the wallet (bank type 4) out of the lists set after this call, e.g. when the wallet
     * itself is being topped up.
     */
    public void hideWalletPay() {
        // Only affects later setData calls and cannot be turned off again.
        hideWalletPay = true;
    }

    public interface OnPayCheckChangeListener {
        /**
         * Receives the bank type id of the option that has just become checked.
         */
        void payChecked(int bankTypeId);
    }
}
