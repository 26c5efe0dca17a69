/*
 * Shows a list of quick payment entries in a full-width popup window whose content is a vertical
 * RecyclerView, and hands item clicks to the listener given to the constructor. The adapter is
 * created once over the first list. After that, updatePayments swaps in new data and resizes the
 * window to fit the entries, up to maxHeight.
 */
package com.taltavex.module.service.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.QuickPaymentEntity;
import com.taltavex.module.service.adapter.QuickPaymentAdapter;
import com.taltavex.utils.DensityUtils;

import java.util.List;

/**
 * <p>
 * 快速缴费弹窗
 */

public class QuickPaymentPopup extends PopupWindow {

    private Context context;
    private RecyclerView recyclerView;
    private QuickPaymentAdapter adapter;
    private List<QuickPaymentEntity> payments;
    private BaseRecyclerAdapter.OnItemClickListener itemClickListener;
    /**
     * Pixel cap for the window height in updatePayments. Call setMaxHeight first: while it is 0,
     * any non-empty list is clamped to a height of 0.
     */
    private int maxHeight;

    public QuickPaymentPopup(Context context, List<QuickPaymentEntity> payments, BaseRecyclerAdapter.OnItemClickListener itemClickListener) {
        this.context = context;
        this.payments = payments;
        this.itemClickListener = itemClickListener;
        // Order matters here: initWindow installs recyclerView as the content view, so the list
        // must exist first.
        initRecyclerView();
        initWindow();
    }

    public QuickPaymentAdapter getAdapter() {
        return adapter;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void updatePayments(List<QuickPaymentEntity> payments) {
        // A null argument keeps the current list and only recomputes the height from it.
        if (payments != null) {
            this.payments = payments;
            adapter.replaceData(payments);
        }

        // 更新布局大小
        int height = DensityUtils.dp2px(context, this.payments.size() * 45);
        // Each entry is given 45dp. For example, 4 entries give 180dp converted to pixels; if that
        // exceeds maxHeight, the window is clamped and the list scrolls inside it.
        if (height <= maxHeight) setHeight(height);
        else setHeight(maxHeight);

        // Applies the new height to a popup that may already be showing.
        update();
    }

    private void initRecyclerView() {
        recyclerView = new RecyclerView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new QuickPaymentAdapter(context, payments);
        recyclerView.setAdapter(adapter);
        adapter.setRecyclerItemClickListener(itemClickListener);
    }

    private void initWindow() {
        setContentView(recyclerView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }
}
