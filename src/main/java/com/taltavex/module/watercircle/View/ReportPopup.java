/*
 * Shows a report-reason picker as a drop-down below an anchor view, listing the reasons in a
 * two-column grid and dimming the activity while it is open. The first reason starts checked and
 * selectedIndex starts at 0. Tapping an item moves both the check mark and the index. The confirm
 * button passes the chosen reason's id to the ReportListener. Closing the popup restores full
 * window alpha and sets the passed label's text back to 举报.
 */
package com.taltavex.module.watercircle.View;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.adapter.ReportReasonAdapter;
import com.taltavex.entity.WaterCircleReportInfoEntity;

import java.util.List;

/**
 * The class is its own click listener, used for the confirm button.
 */
public class ReportPopup implements View.OnClickListener {

    private final View anchorView;
    private final Activity activity;
    private PopupWindow popupWindow;
    private View contentView;
    private RecyclerView recyclerView;
    /**
     * The same list goes to the adapter, so check flags set here change what the grid draws.
     */
    private List<WaterCircleReportInfoEntity> reportReasons;
    /**
     * Position in reportReasons of the checked reason; the default of 0 matches the first item
     * checked in the constructor.
     */
    private int selectedIndex = 0;
    private ReportListener reportListener;



    public ReportPopup(final Activity activity,
                       final List<WaterCircleReportInfoEntity> reportReasons, final View anchorView,final TextView tv_report) {
        this.anchorView = anchorView;
        this.activity = activity;
        this.reportReasons = reportReasons;

        contentView = View.inflate(activity, R.layout.pop_circle_report,null);
        // Full width, with height wrapping the grid and the button.
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(activity, 1f);
                // Every close puts the label's text back to 举报, whatever it showed while the popup
                // was open.
                tv_report.setText("举报");

            }
        });

        ((ViewGroup) activity.findViewById(
                android.R.id.content)).getChildAt(0);

        Button btn_ok = (Button) contentView.findViewById(R.id.btn_circle_report_ok);
        recyclerView = (RecyclerView)contentView.findViewById(R.id.recycler_report);
        recyclerView.setLayoutManager(new GridLayoutManager(activity,2));
        // With a null or empty list nothing is checked, and the confirm button later does nothing.
        if(reportReasons != null && reportReasons.size()>0)
        reportReasons.get(0).setIsCheck(true);
        final ReportReasonAdapter adapter = new ReportReasonAdapter(activity, reportReasons);

        recyclerView.setAdapter(adapter);
        adapter.setRecyclerItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // Only the tapped item stays checked, since every other one is set false. This
                // keeps a single selection in the grid that matches selectedIndex.
                selectedIndex = position;
                for (int i = 0; i <reportReasons.size() ; i++) {
                    if(i ==position ){
                        reportReasons.get(i).setIsCheck(true);
                    }else {
                        reportReasons.get(i).setIsCheck(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        btn_ok.setOnClickListener(this);

    }

    public void show() {
        // Drops the popup below anchorView, then dims the activity behind it to half alpha.
        popupWindow.showAsDropDown(anchorView);
        setWindowAlpha(activity, 0.5f);
        popupWindow.setAnimationStyle(R.style.PopupCircleReportAnimaFade);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * Static, so it works without an instance: alpha 0.5 dims the activity window, and 1 restores
     * it.
     */
    public static void setWindowAlpha(Activity context, float alpha) {
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = alpha;
        context.getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_circle_report_ok:
                // No callback fires without a listener or a non-empty list. Otherwise
                // selectedIndex is 0 or a tapped adapter position, so the lookup reads one of the
                // listed reasons.
                if(reportListener != null && reportReasons != null && reportReasons.size()>0) {
                    reportListener.onBtnClick(reportReasons.get(selectedIndex).getReportReasonsId());
                }
                break;
        }
    }

    //确认举报 监听回调，返回选中理由的id
    public void setOnBtnClickListener(ReportListener listener){
        reportListener = listener;
    }

    public interface ReportListener {
        /**
         * reportId is getReportReasonsId() of the reason at selectedIndex.
         */
        public void onBtnClick(String reportId);
    }
}
