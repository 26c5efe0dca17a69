/*
 * Builds the detail page for one water-circle card from the entity it is given. The constructor
 * inflates the layout and binds the author, date, text, pictures and the
 * like/comment/collect/share bar. It then starts the first comment request. Comments arrive page
 * by page into a RecyclerView that does not scroll on its own, inside a PullToRefreshScrollView.
 * Pulling from the end, reaching the last item, or retrying each call loadComments, and the
 * loading flag lets only one request run at a time. CommentPopup commits come back through
 * onCommit, which posts either a new comment or a reply to the comment at selectedPosition. Every
 * request callback reads and changes the shared page counter.
 */
package com.taltavex.module.watercircle.cards;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.adapter.PicGridAdapter;
import com.taltavex.adapter.WaterCircleCommentAdapter;
import com.taltavex.cache.IWaterDatabaseHelper;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.EssayPic;
import com.taltavex.entity.WaterCircleCardEntity;
import com.taltavex.entity.WaterCircleCommentEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.fresco.MySimpleDraweeView;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.watercircle.View.CommentPopup;
import com.taltavex.module.watercircle.View.MyCardBottom;
import com.taltavex.module.watercircle.activity.FriendHomePageActivity;
import com.taltavex.module.watercircle.activity.GalleryActivity;
import com.taltavex.module.watercircle.activity.MineHomePageActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.DateUtils;
import com.taltavex.utils.ShareHelper;
import com.taltavex.utils.ToastUtils;
import com.taltavex.view.LoadMoreFooter;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 水圈列表详情View
 */
public class WaterCircleDetailView implements View.OnClickListener, PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener2,
        BaseRecyclerAdapter.OnItemChildClickListener, BaseRecyclerAdapter.OnItemClickListener, CommentPopup.CommitListener {

    /**
     * The card being shown. Like, collect, share and comment counts are changed on this same
     * object as the user acts, and the bottom bar is always redrawn from it.
     */
    private WaterCircleCardEntity cardEntity;
    private MyCardBottom cardBottom;
    private TextView nickText, timeText, contentText;
    private MySimpleDraweeView onePicView;
    public Context context;
    private CommentPopup commentDialog;
    private PipelineDraweeControllerBuilder controllerBuilder;
    private RecyclerView multiPicList;
    private View rootView;
    private RelativeLayout rootLayout;
    /**
     * Big-picture URLs in the card's picture order. They are built before the layout because the
     * picture grid adapter receives this list when it is created.
     */
    ArrayList<String> picUrls;
    private PullToRefreshRecyclerView refreshRecycler;
    private PullToRefreshScrollView scrollView;
    private LoadMoreFooter footerView;
    private RecyclerView commentList;
    private RelativeLayout commentContainer;
    private ProgressBar progressBar;
    private LinearLayout emptyLayout;
    private RelativeLayout errorLayout;
    private LinearLayoutManager commentLayoutManager;
    private final Button retryButton;
    private IWaterDatabaseHelper dbHelper;
    private SimpleDraweeView authorPortrait;
    private ArrayList<WaterCircleCommentEntity> comments = new ArrayList<>();
    private WaterCircleCommentAdapter commentAdapter;
    /**
     * Next comment page to request, counting from 1. It advances after a non-empty page, or after
     * the first successful send. While it is still 1, nothing has been shown, and that is the
     * condition that picks the empty and error layouts.
     */
    private int page = 1;
    /**
     * True while a comment page request is running.
     */
    private boolean loading = false;
    private LinearLayout detailCommentLayout;
    /**
     * Adapter position of the comment last tapped. replyComment reads the target comment's id and
     * user id from this position when the reply is sent.
     */
    private int selectedPosition = 0;

    public WaterCircleDetailView(Context context, WaterCircleCardEntity cardEntity) {
        this.context = context;
        this.cardEntity = cardEntity;
        initPicUrls();
        // The popup reports each commit back through onCommit on this object.
        commentDialog = new CommentPopup((BaseActivity) context);
        commentDialog.setOnCommitCommClickListener(this);
        rootView = View.inflate(context, R.layout.pager_water_circle_detail, null);

        // initCommentList and bindCardData look up views inside rootView, so they must run after
        // the inflate.
        initCommentList();
        bindCardData();
        scrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.scroll_circle_comment);
        // PULL_FROM_END allows only pulling up at the bottom, which reaches onPullUpToRefresh;
        // onPullDownToRefresh is left empty.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        footerView = new LoadMoreFooter(context);
        scrollView.setOnRefreshListener(this);
        commentContainer = (RelativeLayout) rootView.findViewById(R.id.rl_circle_comment);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_circle_detail_comment);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_wc_empty);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.layout_base_neterror);
        retryButton = (Button) rootView.findViewById(R.id.btn_base_neterror_retry);
        retryButton.setOnClickListener(this);
        detailCommentLayout = (LinearLayout) rootView.findViewById(R.id.ll_detail_comment);
        detailCommentLayout.setOnClickListener(this);
        // loadComments calls showLoading at once and scrollView.onRefreshComplete later. It
        // therefore has to come after the scroll view and the progress, empty and error views are
        // found.
        loadComments();
        scrollView.setFooterLayout(footerView);
    }

    public View getView() {
        return rootView;
    }

    private void initPicUrls() {
        picUrls = new ArrayList<>();
        // getEssayPic() must not be null; an empty picture list just gives an empty picUrls.
        for (EssayPic pic : cardEntity.getEssayPic()) {
            picUrls.add(pic.getBigpic());
        }
    }

    private void initCommentList() {
        commentList = (RecyclerView) rootView.findViewById(R.id.recycler_circle_detail);
        commentLayoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        commentList.setLayoutManager(commentLayoutManager);
        commentAdapter = new WaterCircleCommentAdapter(context,comments);
        commentList.setAdapter(commentAdapter);
        commentAdapter.setRecyclerItemClickListener(this);
        // Only the avatar inside each comment row is registered for child clicks; onItemChildClick
        // handles it.
        commentAdapter.addChildClickListener(R.id.sd_icon_comment,this);
    }

    private void bindCardData() {
        cardBottom = (MyCardBottom) rootView.findViewById(R.id.mcb_card1);
        authorPortrait = (SimpleDraweeView) rootView.findViewById(R.id.drawee_circle_detail_portrait);
        // An empty portrait URL is skipped, so the drawee gets no image request.
        if (!TextUtils.isEmpty(cardEntity.getEssayAuthPic())) {
            authorPortrait.setImageURI(Uri.parse(cardEntity.getEssayAuthPic()));
        }
        nickText = (TextView) rootView.findViewById(R.id.tv_circle_detail_nick);
        nickText.setText(cardEntity.getEssayAuthName());
        timeText = (TextView) rootView.findViewById(R.id.tv_circle_detail_time);
        // The creation time in milliseconds is shown as a date only, in the form 2019-03-05.
        timeText.setText(DateUtils.formatMillis("yyyy-MM-dd", cardEntity.getEssayCreateTime()));
        contentText = (TextView) rootView.findViewById(R.id.tv_circle_detail_content);
        if (!TextUtils.isEmpty(cardEntity.getEssayContent())) {
            contentText.setText(cardEntity.getEssayContent());
            contentText.setVisibility(View.VISIBLE);
        } else {
            contentText.setVisibility(View.GONE);
        }
        onePicView = (MySimpleDraweeView) rootView.findViewById(R.id.drawee_circle_detail_one_pic);
        multiPicList = (RecyclerView) rootView.findViewById(R.id.recycler_circle_detail_multi_pic);
        multiPicList.setLayoutManager(new GridLayoutManager(context, 3));
        // The picture count picks the layout: 0 hides both picture views, 1 uses the single drawee
        // sized to the loaded image, and 2 or more use a three-column grid.
        if (cardEntity.getEssayPic().isEmpty()) {
            onePicView.setVisibility(View.GONE);
            multiPicList.setVisibility(View.GONE);
        } else if (cardEntity.getEssayPic().size() == 1) {
            onePicView.setVisibility(View.VISIBLE);
            multiPicList.setVisibility(View.GONE);
            controllerBuilder = Fresco.newDraweeControllerBuilder();
            String picUrl = cardEntity.getEssayPic().get(0).getBigpic();
            controllerBuilder.setUri(Uri.parse(picUrl));
            // Handing Fresco the view's old controller lets the builder reuse it instead of
            // starting from scratch.
            controllerBuilder.setOldController(onePicView.getController());
            controllerBuilder.setControllerListener(new BaseControllerListener() {
                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                    applyImageInfo(id, (ImageInfo) imageInfo, animatable);
                }

                // When the final image is set, its pixel width and height are passed to
                // setImageSize on the single picture view; a null ImageInfo changes nothing.
                public void applyImageInfo(String id, ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    if (imageInfo == null) {
                        return;
                    }
                    if (onePicView != null) {
                        onePicView.setImageSize((float) imageInfo.getWidth(), (float) imageInfo.getHeight());
                    }
                }

            });
            onePicView.setController(controllerBuilder.build());
        } else {
            onePicView.setVisibility(View.GONE);
            multiPicList.setVisibility(View.VISIBLE);
            PicGridAdapter picAdapter = new PicGridAdapter(context, picUrls, 30);

            multiPicList.setAdapter(picAdapter);
            picAdapter.setRecyclerItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                    // The grid adapter was built from the same picUrls, so the tapped position is
                    // the matching gallery index.
                    openGallery(position, picUrls);
                }
            });
        }
        // The bottom bar starts from the counts and the like/collect state carried by the card
        // entity.
        cardBottom.updateLike(cardEntity.getLike(), cardEntity.getLikeNum());
        cardBottom.setComment(cardEntity.getCommentNum());
        cardBottom.updateCollect(cardEntity.getCollect(), cardEntity.getCollectNum());
        cardBottom.setShare(cardEntity.getShareNum());
        rootView.findViewById(R.id.rl_like).setOnClickListener(this);
        rootView.findViewById(R.id.rl_comment).setOnClickListener(this);
        rootView.findViewById(R.id.rl_collect).setOnClickListener(this);
        rootView.findViewById(R.id.rl_share).setOnClickListener(this);
        authorPortrait.setOnClickListener(this);
        nickText.setOnClickListener(this);
        onePicView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.drawee_circle_detail_one_pic:
                // The single-picture view always opens the gallery at index 0.
                openGallery(0, picUrls);
                break;
            case R.id.rl_like:
                // The bar is redrawn from cardEntity after handleLike, so it shows whatever like
                // state and count handleLike leaves there. The animation then follows the new
                // state. Collect works the same way below.
                cardBottom.handleLike(cardEntity);
                cardBottom.updateLike(cardEntity.getLike(), cardEntity.getLikeNum());
                cardBottom.showLikeAnim(cardEntity.getLike());
                break;
            case R.id.rl_comment:
            case R.id.ll_detail_comment:
                // Both the bar's comment button and the comment strip open the popup with an empty
                // hint, while onItemClick names the person being replied to.
                commentDialog.showWithHint("");
                break;
            case R.id.rl_collect:
                cardBottom.handleCollect(cardEntity);
                cardBottom.updateCollect(cardEntity.getCollect(), cardEntity.getCollectNum());
                cardBottom.showCollectAnim(cardEntity.getCollect());
                break;
            case R.id.rl_share:
                cardBottom.shareEssay(cardEntity, 0, rootView, new ShareHelper.ShareCallback() {
                    @Override
                    public void onShareSuccess(Map<String, Object> shareContent) {
                        // On a successful share the count is raised by one locally, for example 7
                        // to 8, without asking the server again.
                        cardEntity.setShareNum(cardEntity.getShareNum() + 1);
                        cardBottom.setShare(cardEntity.getShareNum());
                    }

                    @Override
                    public void onShareNetSuccess(Map<String, Object> shareContent) {
                    }
                });
                break;
            case R.id.drawee_circle_detail_portrait:
            case R.id.tv_circle_detail_nick:
                // The author's id decides which home page opens.
                startUserHomePage(cardEntity.getEssayAuthorId(), cardEntity.getEssayAuthName(), cardEntity.getEssayAuthPic());
                break;
            case R.id.btn_base_neterror_retry:
                // Retry goes through the same loading guard as every other trigger.
                loadComments();
                break;
            default:
                break;
        }

    }

    private void startUserHomePage(String userId, String userName, String userPic) {
        Intent intent;
        // The isEmpty check keeps an absent logged-in id from matching, so only the logged-in
        // user's own id opens MineHomePageActivity.
        if (!TextUtils.isEmpty(UserDao.getUserId(getDbHelper())) && UserDao.getUserId(getDbHelper()).equals(userId)) {
            intent = new Intent(context, MineHomePageActivity.class);
        } else {
            intent = new Intent(context, FriendHomePageActivity.class);
        }
        // The extras name the user the caller passes (the essay author or a commenter).
        intent.putExtra("user_id", userId);
        intent.putExtra("user_name", userName);
        intent.putExtra("user_pic", userPic);
        context.startActivity(intent);
    }

    protected IWaterDatabaseHelper getDbHelper() {
        // The ORMLite helper is fetched from OpenHelperManager on first use and kept for later
        // calls.
        if (dbHelper == null)
            dbHelper = OpenHelperManager.getHelper(context, IWaterDatabaseHelper.class);
        return dbHelper;
    }

    private void openGallery(int currentPosition, ArrayList<String> picUrls) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putStringArrayListExtra("pic_list", picUrls);
        intent.putExtra("position", currentPosition);
        context.startActivity(intent);
    }

    /**
     * Requests the current page. It runs from the constructor, the retry button, the end-pull and
     * last-item-visible, and does nothing while an earlier request is still running.
     */
    public void loadComments() {
        // A trigger that arrives while a request is running is dropped, so an end-pull and a
        // last-item-visible event fired together send only one request.
        if (loading) {
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber<List<WaterCircleCommentEntity>>(context) {
            @Override
            public void onSuccess(List<WaterCircleCommentEntity> waterCircleCommentEntities) {
                onCommentsLoaded(waterCircleCommentEntities);
            }

            private void onCommentsLoaded(List<WaterCircleCommentEntity> waterCircleCommentEntities) {
                // A null or empty result on page 1 shows the empty layout. On a later page it
                // changes nothing, and page is not advanced.
                if (waterCircleCommentEntities == null || waterCircleCommentEntities.size()== 0) {
                    //第一次请求就是空的
                    if (page == 1) {
                        showEmpty();
                    }
                } else {
                    // page advances only on a non-empty result, so an empty or failed later page
                    // is asked for again on the next trigger. For example, page 2 returning ten
                    // comments moves page to 3.
                    page++;
                    commentAdapter.appendComments(waterCircleCommentEntities);
                    showContent();
                }
            }

            @Override
            public void onError(ApiException ex) {
                // onError clears loading itself, so the next trigger can send a new request.
                loading = false;
                // The error layout appears only when no page has loaded yet; a failure on a later
                // page leaves the shown comments as they are.
                if (page == 1) {
                    showError();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                loading = false;
                // Ends the pull-from-end gesture whether or not the page had comments.
                scrollView.onRefreshComplete();
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("resourceId", cardEntity.getResourceId());
        params.put("resourceType", cardEntity.getType());
        params.put("page", page);
        subscriber.setNeddProgress(false);
        // The spinner shows only while the list is empty, so fetching later pages never covers
        // comments already shown.
        if (commentAdapter.getCommentList() == null || commentAdapter.getCommentList().size() == 0) {
            showLoading();
        }
        // loading is set before the request goes out, so triggers arriving during the call are
        // dropped by the check at the top.
        loading = true;
        HttpMethods.getInstance().getCommentList(subscriber, params);
        ((BaseActivity) context).addRequest(subscriber);
    }

    private void showContent() {
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        // Each show method makes one of the loading, empty or error states visible and hides the
        // other two; the comment list itself is never hidden by them.
        commentContainer.invalidate();
    }

    private void showEmpty() {
        emptyLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        commentContainer.invalidate();
    }

    private void showError() {
        errorLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        commentContainer.invalidate();
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        commentContainer.invalidate();
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        // Stored so that replyComment, running after the popup commits, knows which comment the
        // reply targets.
        selectedPosition = position;
        //回复评论
        commentDialog.showWithHint("回复" + commentAdapter.getCommentList().get(position).getReplyerName());
    }


    private void sendComment(String commentContent) {
        ProgressSubscriber subscriber = new ProgressSubscriber<WaterCircleCommentEntity>(context) {
            @Override
            public void onSuccess(WaterCircleCommentEntity entity) {
                onCommentSent(entity);
            }

            private void onCommentSent(WaterCircleCommentEntity entity) {
                ToastUtils.show(context, "发送成功");
                showContent();
                // A new comment goes to the top of the list and the card's comment count rises by
                // one.
                commentAdapter.getCommentList().add(0, entity);
                commentAdapter.notifyDataSetChanged();
                cardEntity.setCommentNum(cardEntity.getCommentNum() + 1);
                cardBottom.setComment(cardEntity.getCommentNum());
                // Moving page off 1 stops a later empty or failed page load from showing the empty
                // or error layout over the comment just added.
                if (page == 1) {
                    page++;
                }
            }

            @Override
            public void onError(ApiException ex) {
                ToastUtils.show(context, "发送失败");
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("resourceId", cardEntity.getResourceId());
        params.put("resourceType", cardEntity.getType());
        params.put("commentContent", commentContent);
        HttpMethods.getInstance().comment(subscriber, params);
    }

    private void replyComment(String replyContent) {
        ProgressSubscriber subscriber = new ProgressSubscriber<WaterCircleCommentEntity>(context) {
            @Override
            public void onSuccess(WaterCircleCommentEntity entity) {
                onReplySent(entity);
            }

            private void onReplySent(WaterCircleCommentEntity entity) {
                ToastUtils.show(context, "回复成功");
                List<WaterCircleCommentEntity> reply = new ArrayList<WaterCircleCommentEntity>();
                reply.add(entity);
                // A reply is inserted at the top through the adapter's insertComments; like a new
                // comment, it also raises the card's comment count by one.
                commentAdapter.insertComments(0, reply);
                cardEntity.setCommentNum(cardEntity.getCommentNum() + 1);
                cardBottom.setComment(cardEntity.getCommentNum());
                if (page == 1) {
                    page++;
                }
            }

            @Override
            public void onError(ApiException ex) {
                ToastUtils.show(context, "回复失败");
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }
        };
        Map<String, Object> params = new HashMap<>();
        // The comment id and the replied-to user id come from the comment at selectedPosition,
        // read at the moment the reply is sent.
        params.put("commentId", commentAdapter.getCommentList().get(selectedPosition).getCommentId());
        params.put("commentUserId", commentAdapter.getCommentList().get(selectedPosition).getReplyerId());
        params.put("replyContent", replyContent);
        HttpMethods.getInstance().replayComment(subscriber, params);
    }

    @Override
    public void onCommit(String content, boolean commentEssay) {
        // commentEssay decides between a new comment on the essay and a reply. The popup is
        // dismissed as soon as the request starts, before any result arrives.
        if (commentEssay) {
            sendComment(content);
        } else {
            replyComment(content);
        }
        commentDialog.dismiss();
    }

    @Override
    public void onLastItemVisible() {
        loadComments();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadComments();
    }

    @Override
    public void onItemChildClick(RecyclerView.ViewHolder holder, int viewId, int position) {
        // The comment is looked up before the switch, so position must be a valid index into the
        // adapter's comment list.
        WaterCircleCommentEntity entity = commentAdapter.getCommentList().get(position);
        switch(viewId){
            case R.id.sd_icon_comment:
                startUserHomePage(entity.getReplyerId(), entity.getReplyerName(), entity.getReplyerUserPic());
                break;
            default:
                break;
        }
    }
}
