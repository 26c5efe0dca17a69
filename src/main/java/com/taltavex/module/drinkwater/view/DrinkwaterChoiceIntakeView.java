/*
 * Vertical slider laid over an icon. While sliding is enabled, touches on the icon move
 * progressView to the finger's y position and turn it into a progress from 1 at the top to 0 at
 * the bottom. onSlideChanged is reported during the drag and onSlideFinished on release.
 * setProgress applies the inverse mapping to place progressView from a value. The height used by
 * both comes from onMeasure, so it is 0 until the view has been measured with a laid-out icon.
 */
package com.taltavex.module.drinkwater.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taltavex.R;
import com.taltavex.utils.LogUtils;

public class DrinkwaterChoiceIntakeView extends FrameLayout{

    public interface ChoiceIntakeListener{
        void onSlideFinished(float progress);
        void onSlideChanged(float progress);
    }

    private ImageView icon;
    private View progressView;
    private int height;
    private float progress;
    /**
     * False by default, so touches on the icon are ignored until setIsNeedSlide(true).
     */
    private boolean slideEnabled = false;
    private ChoiceIntakeListener listener;

    public DrinkwaterChoiceIntakeView(Context context) {
        super(context);
        init(context);
    }

    public DrinkwaterChoiceIntakeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_view_drinkwater_choiceintake,this);
        progressView = findViewById(R.id.progress_drinkwater_choiceintake);
        icon = (ImageView)findViewById(R.id.iv_icon_drinkwater_choiceintake);
        icon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed while sliding is disabled.
                if (!slideEnabled){
                    return false;
                }
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:

                        // y is relative to the icon and clamped to [0, height]. For example, with
                        // height 190 and y 57, progress = (190−57)/190 = 0.7.
                        if (event.getY()>=height){
                            progress = 0;
                            progressView.setY(height);
                        }else if (event.getY()<=0){
                            progress = 1;
                            progressView.setY(0);
                        }else{
                            progress = (height-event.getY())/height;
                            progressView.setY(event.getY());
                        }

                        if (listener!=null){
                            listener.onSlideChanged(progress);
                        }
                        break;
                    // Only ACTION_UP reports onSlideFinished; other actions fall outside the
                    // switch but are still consumed.
                    case MotionEvent.ACTION_UP:
                        if (listener != null){
                            listener.onSlideFinished(progress);
                        }
                }
                return true;
            }
        });
    }

    public DrinkwaterChoiceIntakeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public boolean isNeedSlide(){
        return slideEnabled;
    }

    public void setIsNeedSlide(boolean needSlide){
        this.slideEnabled = needSlide;
        // Only enabling changes visibility; disabling leaves progressView as it is.
        if (slideEnabled == true){
            progressView.setVisibility(View.VISIBLE);
        }
    }

    public float getProgress(){
        return progress;
    }

    public void setProgress(float progress){
        this.progress = progress;
        LogUtils.logMessage("progress_device_9:"+progress);
        LogUtils.logMessage("viewHeight:"+height);
        LogUtils.logMessage("viewHeight * (1 - progress_device_9):"+height * (1 - progress));
        // Inverse of the touch mapping: with height 190, progress 0.25 places progressView at y
        // 142.5.
        progressView.setY(height * (1 - progress));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int l[] = new int[2];
        icon.getLocationOnScreen(l);
        // getHeight reports the icon's size from the last layout pass, so the first measure can
        // see 0. Subtracting 10 px leaves a margin at the bottom of the track.
        height = icon.getHeight()-10;
    }

    public ChoiceIntakeListener getDrinkwaterChoiceIntakeViewListener(){
        return listener;
    }

    public void setDrinkwaterChoiceIntakeViewListener(ChoiceIntakeListener listener){
        this.listener = listener;
    }

    public ImageView getImageView(){
        return icon;
    }

    public View getProgressView(){
        return progressView;
    }
}
