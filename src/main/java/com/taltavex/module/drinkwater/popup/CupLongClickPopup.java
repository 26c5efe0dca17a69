/*
 * Full-screen popup in which the user slides a CupChoiceIntakeView to choose an amount. Slide
 * progress is scaled by maxIntake into intake and shown in ml, and a pouring sound plays while the
 * slide changes. Finishing the slide or tapping the background dismisses the popup, after which
 * the caller can read getIntake.
 */
package com.taltavex.module.drinkwater.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.module.drinkwater.view.CupChoiceIntakeView;
import com.taltavex.utils.LogUtils;
import com.taltavex.utils.SoundManager;

public class CupLongClickPopup {
    private PopupWindow popupWindow;
    private View contentView;
    private CupChoiceIntakeView choiceView;
    private TextView intakeText;
    /**
     * Last value computed in onProgressChanged; resetPopup clears the label and the progress but
     * not this field, so it keeps the previous amount until the next change.
     */
    private int intake;
    /**
     * Defaults to 0, so setMaxIntake must be called before sliding or every amount is 0.
     */
    private int maxIntake;
    private Context context;

    public CupLongClickPopup(final Context context, PopupWindow.OnDismissListener dismissListener){
        this.context=context;
        contentView= LayoutInflater.from(context).inflate(R.layout.layout_pop_drinkwater_cuplongclick,null);
        popupWindow=new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setOnDismissListener(dismissListener);
        initViews();
        initOptional();
    }

    private void initViews(){
        contentView.findViewById(R.id.view_bg_item_drinkwater_choicecup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        intakeText=(TextView)contentView.findViewById(R.id.tv_intake_drinkwater_longclick);
        choiceView=(CupChoiceIntakeView)contentView.findViewById(R.id.choiceintake_drinkwater_longclick);
        choiceView.setIsNeedSlide(true);
        choiceView.setDrinkwaterChoiceIntakeViewListener(new CupChoiceIntakeView.DrinkwaterChoiceIntakeViewListener() {
            @Override
            public void onProgressFinished(float progressOffset) {
                LogUtils.logMessage(progressOffset);
                popupWindow.dismiss();
                SoundManager.getInstance(context).stopSound();
            }

            @Override
            public void onProgressChanged(float progressOffset) {
                // The cast truncates: with maxIntake 400, offset 0.375 gives 150 and 0.3799 gives
                // 151.
                intake=(int)(maxIntake* progressOffset);
                intakeText.setText(intake+"ml");

                // The sound is started on each change and stopped only when the slide finishes.
                SoundManager.getInstance(context).playSound(SoundManager.SoundType.PLAY_TYPE_POURWATER,true);
            }
        });
    }

    public void setTouchView(View touchView){
        choiceView.setTouchView(touchView);
    }

    private void initOptional(){

    }

    public PopupWindow resetPopup(){
        choiceView.setProgress(0);
        intakeText.setText("0ml");
        return popupWindow;
    }

    public int getMaxIntake() {
        return maxIntake;
    }

    public void setMaxIntake(int maxIntake) {
        this.maxIntake = maxIntake;
    }

    public CupChoiceIntakeView getChoiceView() {
        return choiceView;
    }

    public int getIntake() {
        return intake;
    }
}
