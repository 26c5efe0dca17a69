/*
 * Shows a popup built from the call layout, whose two number views share the click listener passed
 * to the constructor. The layout's dismiss area is returned as the outside view, and the popup has
 * no enter animator or animation.
 */
package com.taltavex.module.me.view;

import android.animation.Animator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.widget.popup.BasePopup;

public class LoadingDialog extends BasePopup {

    private View.OnClickListener clickListener;
     private  TextView callNumber1;
    private TextView callNumber2;
    private View contentView;



    public LoadingDialog(Activity activity, View.OnClickListener listener) {
        super(activity);
        clickListener = listener;
        initViews();
    }

    private void initViews() {
        // contentView is assigned only in createContentView, so when it is still null the number
        // views are left without a listener.
        if(null != contentView){
            callNumber1 = (TextView) contentView.findViewById(R.id.call_number1);
            callNumber2 = (TextView) contentView.findViewById(R.id.call_number2);
            callNumber1.setOnClickListener(clickListener);
            callNumber2.setOnClickListener(clickListener);
        }
    }

    @Override
    public Animator createEnterAnimator() {
        return null;
    }

    @Override protected Animation createAnimation() {
        return null;
    }

    @Override protected View createOutView() {
        // Hands the base class the layout's dismiss area as the outside view.
        View view =  contentView.findViewById(R.id.call_click_to_dismiss);
        return view;
    }

    @Override public View createContentView() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.call_popup_window, null);
        return contentView;
    }

    @Override public View getPopupLayout() {
        return contentView.findViewById(R.id.pop_layout);
    }

}
