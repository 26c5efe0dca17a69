/*
 * Inflates the bottom bar of a card with like, comment, collect and share sections and keeps their
 * counts, colors and icons in step with a WaterCircleCardEntity. handleLike and handleCollect
 * change the entity's state and count first, then post the change to the server through
 * HttpMethods without waiting for the reply. updateLike, updateCollect and the show*Anim methods
 * redraw the bar and play a short +1 or -1 label that slides up and disappears. States use 1 for
 * on and 2 for off, both in the entity and in the request type.
 */
package com.taltavex.module.watercircle.View;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.config.AppConstants;
import com.taltavex.entity.WaterCircleCardEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.watercircle.activity.WaterCircleItemDetailActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.LogUtils;
import com.taltavex.utils.ShareHelper;
import com.taltavex.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 卡片底部布局
 */

public class MyCardBottom extends RelativeLayout {

    /**
     * Section containers are public so the owning card can attach click listeners; initViews sets
     * these and all the other view fields.
     */
    public RelativeLayout likeLayout;
    public RelativeLayout commentLayout;
    public RelativeLayout collectLayout;
    public RelativeLayout shareLayout;

    public TextView likeCountText;
    public ImageView likeIcon;
    public TextView commentCountText;
    public TextView collectCountText;
    public ImageView collectIcon;
    public TextView shareCountText;

    /**
     * Floating labels used only by showLikeAnim and showCollectAnim; each slide hides them again.
     */
    private TextView likeAnimText;
    private TextView collectAnimText;

    /**
     * Context given at construction, used for inflating, colors, toasts, starting activities and
     * requests; the share methods cast it to BaseActivity.
     */
    private Context context;



    /**
     * Only the XML-style constructors exist, so the bar comes from a layout; both call initViews
     * so the view fields are set before any update call.
     */
    public MyCardBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public MyCardBottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Inflates layout_card_bottom with this view as parent, so its children are attached here and
     * findViewById can find them; every update method needs these lookups to have run.
     */
    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_card_bottom, this);
        likeLayout = (RelativeLayout) findViewById(R.id.rl_like);
        commentLayout = (RelativeLayout) findViewById(R.id.rl_comment);
        collectLayout = (RelativeLayout) findViewById(R.id.rl_collect);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
        likeCountText = (TextView) findViewById(R.id.tv_like);
        likeIcon = (ImageView) findViewById(R.id.iv_like);
        commentCountText = (TextView) findViewById(R.id.tv_comment);
        collectCountText = (TextView) findViewById(R.id.tv_collect);
        collectIcon = (ImageView) findViewById(R.id.iv_collect);
        shareCountText = (TextView) findViewById(R.id.tv_share);
        likeAnimText = (TextView) findViewById(R.id.tv_like_anim);
        collectAnimText = (TextView) findViewById(R.id.tv_collect_anim);
    }

    /**
     * Moves the view 50 pixels up over 500 ms and makes it GONE when the move ends; no fill-after
     * is set, so without the GONE the label would show again at its start position.
     */
    private void slideOutAndHide(final View view) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -50);
        translateAnimation.setRepeatMode(0);
        translateAnimation.setDuration(500);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(translateAnimation);
    }


    public void updateLike(int likeState, int likeNumber) {
        // The count is made a String because TextView.setText(int) would read the number as a
        // string resource id. A state other than 1 or 2 changes only the text, not the color or
        // icon.
        likeCountText.setText("" + likeNumber);
        if (1 == likeState) {
            likeCountText.setTextColor(ContextCompat.getColor(context, R.color.font_check_comment));
            likeIcon.setImageResource(R.mipmap.icon_like_checked);
        } else if (2 == likeState) {
            likeCountText.setTextColor(ContextCompat.getColor(context, R.color.font_comment));
            likeIcon.setImageResource(R.mipmap.icon_like);
        }
    }

    public void updateCollect(int collectState, int collectNumber) {
        collectCountText.setText("" + collectNumber);

        if (1 == collectState) {
            collectCountText.setTextColor(ContextCompat.getColor(context, R.color.font_check_comment));
            collectIcon.setImageResource(R.mipmap.icon_collect_checked);
        } else if (2 == collectState) {
            collectCountText.setTextColor(ContextCompat.getColor(context, R.color.font_comment));
            collectIcon.setImageResource(R.mipmap.icon_collect);
        }
    }

    public void setComment(int commentNumber) {
        commentCountText.setText("" + commentNumber);
    }

    public void setShare(int shareNumber) {
        shareCountText.setText("" + shareNumber);
    }

    /**
     * State 1 shows +1 and 2 shows -1; any other value keeps the label's previous text but still
     * plays the slide.
     */
    public void showLikeAnim(int state) {
        if (1 == state) {
            likeAnimText.setText("+1");
        } else if (2 == state) {
            likeAnimText.setText("-1");
        }
        // Shown for the slide; slideOutAndHide hides it when the slide ends.
        likeAnimText.setVisibility(View.VISIBLE);
        slideOutAndHide(likeAnimText);
    }

    public void showCollectAnim(int state) {
        if (1 == state) {
            collectAnimText.setText("+1");
        } else if (2 == state) {
            collectAnimText.setText("-1");
        }
        collectAnimText.setVisibility(View.VISIBLE);
        slideOutAndHide(collectAnimText);
    }

    /**
     * Liking only goes one way: an entity already at 1 gets a toast and nothing is sent. Otherwise
     * the count rises, the state becomes 1 and a type 1 request is sent; the bar itself is not
     * redrawn here.
     */
    public void handleLike(WaterCircleCardEntity waterCircleCardEntity) {
        if (1 == waterCircleCardEntity.getLike()) {
            ToastUtils.showToast(context, "您已经点赞");
        } else {
            waterCircleCardEntity.setLikeNum(waterCircleCardEntity.getLikeNum() + 1);
            waterCircleCardEntity.setLike(1);
            sendLike(waterCircleCardEntity.getResourceId(), waterCircleCardEntity.getType(), 1);
        }
    }

    /**
     * Toggles collect, and the new state doubles as the request type. Example: state 1 with 5
     * collects gives type 2, count 4 and a type 2 request; any other state, including 2, gives
     * type 1 and count 6.
     */
    public void handleCollect(WaterCircleCardEntity waterCircleCardEntity) {
        int type;
        if (1 == waterCircleCardEntity.getCollect()) {
            type = 2;
            waterCircleCardEntity.setCollectNum(waterCircleCardEntity.getCollectNum() - 1);
        } else {
            type = 1;
            waterCircleCardEntity.setCollectNum(waterCircleCardEntity.getCollectNum() + 1);
        }
        waterCircleCardEntity.setCollect(type);
        sendCollect(waterCircleCardEntity.getResourceId(), waterCircleCardEntity.getType(), type);
    }

    public void openItemDetail() {
        context.startActivity(new Intent(context, WaterCircleItemDetailActivity.class));
    }

    /**
     * The context must be a BaseActivity or the cast throws; no user data or callback goes to
     * ShareHelper here.
     */
    public void showShareDialog(String title, String content, String imgurl, String url, View parentView) {
        ShareHelper.getInstance((BaseActivity) context, null, null).showSharePopup(title, content, imgurl, url, null, 10, parentView);
    }

    public void shareEssay(WaterCircleCardEntity waterCircleCardEntity, int position, View parentView, ShareHelper.ShareCallback shareCallback) {
        // The first picture's big version is the share image; with a null or empty picture list it
        // stays null.
        String imgUrl = null;
        if (waterCircleCardEntity.getEssayPic() != null && waterCircleCardEntity.getEssayPic().size() > 0) {
            imgUrl = waterCircleCardEntity.getEssayPic().get(0).getBigpic();
        }
        // Null or empty essay text falls back to a fixed invitation message, so the share always
        // has a description.
        String description = waterCircleCardEntity.getEssayContent();
        if (TextUtils.isEmpty(description)) {
            description = "嗨！我从爱水app上给你分享了有趣内容，快去下载爱水app一起看";
        }
        Map<String, Object> userMap = new HashMap<>();
        userMap.put("resourceId", waterCircleCardEntity.getResourceId());
        userMap.put("position", position);
        ShareHelper.getInstance((BaseActivity) context, userMap, shareCallback).showSharePopup("分享 " + waterCircleCardEntity.getEssayAuthName() + " 的水圈详情", description, AppConstants.APP_STORE_LINK_URL, imgUrl, null, 10, parentView);
    }

    /**
     * Posts a like change with the progress display off. Success is only logged and onError does
     * nothing, so the change handleLike made to the entity stays whatever the server answers.
     */
    public void sendLike(String resourceId, String resourceType, int type) {
        ProgressSubscriber<Object>progressSubscriber = new ProgressSubscriber<Object>(context) {
            @Override
            public void onSuccess(Object o) {
                LogUtils.logWithTag("MyCardBotton","clickLikeSuccess");
            }

            @Override
            public void onError(ApiException ex) {

            }
        };
        Map<String, Object>params = new HashMap<>();
        params.put("resourceId", resourceId);
        params.put("resourceType", resourceType);
        params.put("type", type);
        progressSubscriber.setNeddProgress(false);
        HttpMethods.getInstance().clickLike(progressSubscriber, params);
    }


    /**
     * Same request shape as sendLike, sent through clickCollect; the type 1 or 2 comes from
     * handleCollect's toggle.
     */
    public void sendCollect(String resourceId, String resourceType, int type) {
        ProgressSubscriber<Object>progressSubscriber = new ProgressSubscriber<Object>(context) {
            @Override
            public void onSuccess(Object o) {
                LogUtils.logWithTag("MyCardBotton","clickCollectSuccess");
            }

            @Override
            public void onError(ApiException ex) {

            }
        };
        Map<String, Object>params = new HashMap<>();
        params.put("resourceId", resourceId);
        params.put("resourceType", resourceType);
        params.put("type", type);
        progressSubscriber.setNeddProgress(false);
        HttpMethods.getInstance().clickCollect(progressSubscriber, params);
    }
}
