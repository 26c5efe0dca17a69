/*
 * Shows a full-screen popup, without a status bar or action bar, in one of two forms chosen by the
 * START_TYPE extra. TYPE_HOME gives a level card with an avatar, stars, a tier label and a
 * rich-text note. TYPE_MALL gives a square promotional image. initData stores the screen size
 * before either form is built, because both size their views from it. Tapping the outer background
 * closes the popup, while tapping the image or the button opens the red-packet web page full
 * screen and then closes it.
 */
package com.taltavex.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.config.PageUrls;
import com.taltavex.module.drinkwater.level.LevelStars;
import com.taltavex.utils.DensityUtils;

/**
 * <p>
 * 活动弹窗弹窗
 * {@link #START_TYPE}
 * {@link #TYPE_HOME}
 * {@link #TYPE_MALL}
 * </p>
 */
public class EventPopActivity extends BaseActivity implements View.OnClickListener{

    public static final String START_TYPE = "start_type";
    public static final String TYPE_HOME = "type_home";
    public static final String TYPE_MALL = "type_mall";
    @Bind(R.id.layout_pop_level)
    RelativeLayout eventLayout;//背景
    @Bind(R.id.layout_bg_pop_level)
    LinearLayout bgLayout;//弹窗背景
    @Bind(R.id.tv_pop_level_text)
    TextView levelText;
    @Bind(R.id.layout_level_info)
    LinearLayout levelInfo;//星星
    @Bind(R.id.tv_pop_desc_text)
    TextView descText;//说明
    @Bind(R.id.btn_go_packet)
    Button goPacket;
    @Bind(R.id.iv_level_head)
    SimpleDraweeView levelHead;//头像
    @Bind(R.id.iv_pop_packet)
    SimpleDraweeView eventImage;

    /**
     * Screen size in pixels, stored in initData and read by initHomeData and initMallData to size
     * the card and the image.
     */
    private int screenWidth;
    private int screenHeight;

    @Override
    protected boolean hasStatusBar() {
        return false;
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_pop_level);
    }

    @Override
    public void initData() {
        DisplayMetrics dm = new DisplayMetrics();
        //取得窗口属性
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // The outer layout is stretched to the whole display so any tap outside the card or image
        // reaches its click listener and closes the popup.
        ViewGroup.LayoutParams params = eventLayout.getLayoutParams();
        params.width = screenWidth;//宽度
        params.height = screenHeight;//高度
        eventLayout.setLayoutParams(params);

        eventLayout.setOnClickListener(this);

        //首页
        if(TextUtils.equals(getIntent().getStringExtra(START_TYPE),TYPE_HOME)){
            initHomeData();
            formatLevel();
        }
        //商城
        else if(TextUtils.equals(getIntent().getStringExtra(START_TYPE),TYPE_MALL)){
            initMallData();
        }
    }

    /**
     * 首页描述数据
     */
    public void initHomeData(){
        // The card is 89% of the screen width and 1.38 times as tall as it is wide; on a
        // 1080-pixel-wide screen that gives 961 by 1326 pixels.
        RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) bgLayout.getLayoutParams();
        int bgWidth = (int)(0.89*screenWidth);
        bgParams.width = bgWidth;
        bgParams.height = (int)(1.38*bgWidth);
        bgParams.setMargins(0,0,0,getStatusBarHeight());//加status bar高度
        bgLayout.setLayoutParams(bgParams);

        // Concatenating with "" means a missing extra becomes the text "null" rather than a null
        // argument to Uri.parse.
        levelHead.setImageURI(Uri.parse(""+getIntent().getStringExtra("levelImageUrl")));

        LevelStars.setStars(this,levelInfo,getIntent().getIntExtra("level",1));

        // The two-argument Html.fromHtml exists from API 24; older releases use the
        // single-argument form with the same markup.
        if (Build.VERSION.SDK_INT >= 24) {
            descText.setText(Html.fromHtml("悄悄告诉你，<font><b>等级越高</b></font>，在游戏中的<font><b>特权越多</b></font>、所得到的红包也就越容易~<br/>红包的<font><b>现金</b></font>，还可<font><b>提现</b></font>呦~",Html.FROM_HTML_MODE_LEGACY));
        } else {
            descText.setText(Html.fromHtml("悄悄告诉你，<font><b>等级越高</b></font>，在游戏中的<font><b>特权越多</b></font>、所得到的红包也就越容易~<br/>红包的<font><b>现金</b></font>，还可<font><b>提现</b></font>呦~"));
        }
        // Giving the card its own listener keeps taps on it from reaching the background; with no
        // matching case in onClick, they do nothing.
        bgLayout.setOnClickListener(this);
        goPacket.setOnClickListener(this);

        bgLayout.setVisibility(View.VISIBLE);//显示
    }

    /**
     * 首页描述
     */
    public void formatLevel(){
        // Every five levels form one tier, and the remainder picks the star count, with a
        // remainder of 0 counted as 5 stars. Level 7 gives "青铜2星", level 10 gives "青铜5星", and
        // level 0 gives "普通5星". Levels above 25 match no tier, so only the stars are shown, such
        // as "5星" for 30.
        int levelNum = getIntent().getIntExtra("level",1);
        int levelStarNum = levelNum%5;
        levelStarNum = levelStarNum==0?5:levelStarNum;

        String levelTextStr = "";
        if(levelNum>=0&&levelNum<=5){
            levelTextStr = "普通";
        }else if(5<levelNum&&levelNum<=10){
            levelTextStr = "青铜";
        }else if(10<levelNum&&levelNum<=15){
            levelTextStr = "白银";
        }else if(15<levelNum&&levelNum<=20){
            levelTextStr = "黄金";
        }else if(20<levelNum&&levelNum<=25){
            levelTextStr = "钻石";
        }
        levelText.setText(levelTextStr+levelStarNum+"星");
    }

    /**
     * 商城图片图数据
     */
    public void initMallData(){
        eventImage.setImageURI(Uri.parse("res:///"+R.mipmap.icon_pop));

        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) eventImage.getLayoutParams();
        // The image is a square whose side is the screen width minus 30dp; at 1080 pixels and a
        // density of 3 that is 990 by 990 pixels.
        imageParams.width = screenWidth-DensityUtils.dip2px(this,30.0F);
        imageParams.height = screenWidth-DensityUtils.dip2px(this,30.0F);
        imageParams.setMargins(0,0,0,getStatusBarHeight());//加status bar高度
        eventImage.setLayoutParams(imageParams);
        eventImage.setOnClickListener(this);

        eventImage.setVisibility(View.VISIBLE);//显示
    }

    @Override
    public void initNetData() {

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.layout_pop_level:{
                finish();
                break;
            }
            // The mall image and the home button lead to the same red-packet page, and the popup
            // finishes after starting it, so returning from the page skips the popup.
            case R.id.iv_pop_packet:
            case R.id.btn_go_packet:{
                Intent intent = new Intent(this, GlobalWebViewFullscreenActivity.class);
                intent.putExtra(GlobalWebViewFullscreenActivity.URL, PageUrls.RED_PACKET_PAGE_URL);
                intent.putExtra(GlobalWebViewFullscreenActivity.STATUSBAR_COMPAT, "true");//修改状态栏颜色
                startActivity(intent);
                finish();
                break;
            }
            default:
                break;
        }

    }
}
