/*
 * Builds a drop-down menu anchored to a view on a product detail screen, with three entries: home,
 * cart and mine. The constructor inflates the layout once and wires each entry to the hosting
 * activity, so showPopup and dismissPopup only show and hide the same PopupWindow. Home and mine
 * finish the activity with result code 999 or 888 for the caller's onActivityResult. The exception
 * is when the intent's "from" extra is "shouye": home then opens the product list.
 */
package com.taltavex.module.shoppingmall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.taltavex.R;

import org.simple.eventbus.EventBus;

/*******************************************************************************
 * 功能描述:商城详情页的导航弹窗
 ******************************************************************************/
public class MallDetailOptionPopup {
    private PopupWindow popupWindow;
    private View contentView;
    private View anchorView;

    public MallDetailOptionPopup(final Activity activity, View anchorView) {
        this.anchorView = anchorView;
        contentView = View.inflate(activity, R.layout.pop_mall_detail_option, null);
        // The popup is created focusable with wrap-content size, so while shown it takes key and
        // touch focus and measures itself from its layout.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable, even an empty transparent one, lets outside touches and the back
        // key dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
        popupWindow.update();
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //返回首页
        contentView.findViewById(R.id.tv_mall_detail_to_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //从首页进入时打开商品列表
                String from = activity.getIntent().getStringExtra("from");
                // Comparing on the literal handles an absent extra without a null check; the
                // ProductListActivity started here gets no category extras, so it lists all
                // products.
                if ("shouye".equals(from)) {
                    activity.startActivity(new Intent(activity, ProductListActivity.class));
                    activity.finish();
                    popupWindow.dismiss();
                    return;
                }
                //其他入口返回结果码999并关闭
                activity.setResult(999);
                activity.finish();
                popupWindow.dismiss();
            }
        });
        //购物车
        contentView.findViewById(R.id.tv_mall_detail_to_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MallCartActivity.class);
                activity.startActivityForResult(intent, 1000);
                popupWindow.dismiss();
            }
        });
        //我的
        contentView.findViewById(R.id.tv_mall_detail_to_mine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setResult(888);
                activity.finish();
                // After finishing, two tagged events go to the default bus: an empty string under
                // action_task_finish and the value 4 under action_tab_main_to_other.
                EventBus.getDefault().post("", "action_task_finish");
                EventBus.getDefault().post(4, "action_tab_main_to_other");
                popupWindow.dismiss();
            }
        });
    }

    public void showPopup() {
        // Places the popup relative to the anchor's width: with an anchor 600 px wide and a popup
        // reporting 200, xOffset is 600 - 200 - 250 = 150.
        int xOffset = anchorView.getWidth() - popupWindow.getWidth() - 250;
        popupWindow.showAsDropDown(anchorView, xOffset, 0);
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

}
