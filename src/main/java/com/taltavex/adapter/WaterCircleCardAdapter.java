/*
 * Binds a feed of cards, each from a WaterCircleCardEntity, showing the author's name and picture,
 * a follow marker, like, collect, comment and share counts, optional text, and one picture, a grid
 * of several, or none. getItemViewType picks one of three layouts from the picture count and text,
 * createHolder inflates it, and bindHolder fills whichever views that layout has. A single picture
 * loads through one shared Fresco controller builder and is resized to its proportions once
 * loaded. Several pictures get a nested PicGridAdapter whose taps open GalleryActivity. The cards
 * live in BaseRecyclerAdapter's data, which setCards, appendCards and removeCard change.
 */
package com.taltavex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.taltavex.R;
import com.taltavex.entity.EssayPic;
import com.taltavex.entity.WaterCircleCardEntity;
import com.taltavex.module.watercircle.View.MyCardBottom;
import com.taltavex.module.watercircle.activity.GalleryActivity;
import com.taltavex.module.watercircle.photopicker.utils.ScreenUtils;
import com.taltavex.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class WaterCircleCardAdapter extends BaseRecyclerAdapter {

    /**
     * Width in pixels given to a single picture: the screen width minus 15 dp, as converted by
     * ScreenUtils.dip2px.
     */
    private final int picWidth;
    private ArrayList<WaterCircleCardEntity> cards;
    /**
     * One builder is shared by every bind and keeps the settings of its previous build. Each
     * single-picture bind must therefore set the URI, the old controller and the listener again
     * before build().
     */
    private final PipelineDraweeControllerBuilder controllerBuilder;

    @Override
    public ArrayList<WaterCircleCardEntity> getData() {
        return getCardList();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CardViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * data must be an ArrayList, because getCardList casts it.
     */
    public WaterCircleCardAdapter(Context context, ArrayList data) {
        super(context, data);
        cards = data;
        controllerBuilder = Fresco.newDraweeControllerBuilder();

        picWidth = ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 15);

    }

    /**
     * 设置水圈卡片
     *
     * @param cards 水圈卡片
     */
    public void setCards(List<WaterCircleCardEntity> cards) {
        if (cards != null) {
            data.clear();
            data.addAll(cards);
            notifyDataSetChanged();
        }
    }

    /**
     * 附加水圈卡片
     *
     * @param cards 水圈卡片
     */
    public void appendCards(List<WaterCircleCardEntity> cards) {
        if (cards != null) {
            data.addAll(cards);
            notifyDataSetChanged();
        }
    }

    /**
     * 删除卡片
     */
    public void removeCard(int position) {
        // Removes by index, not by object, since position is an int. All rows are then bound
        // again.
        data.remove(position);
        notifyDataSetChanged();
    }

    public ArrayList<WaterCircleCardEntity> getCardList() {
        return (ArrayList<WaterCircleCardEntity>) data;
    }

    /**
     * 根据数据状态，来确定当前item的类型
     *
     * @param position
     * @return item类型
     */
    @Override
    public int getItemViewType(int position) {
        WaterCircleCardEntity entity = (WaterCircleCardEntity) data.get(position);
        //当只有一张图时，又分为一和一加文字两种类型。
        if (!entity.getEssayPic().isEmpty() && entity.getEssayPic().size() == 1) {
            return TextUtils.isEmpty(entity.getEssayContent()) ? 0 : 1;
        } else {//都算多图类型
            return 2;
        }
    }

    public CardViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = null;
        // getItemViewType yields only 0, 1 or 2, and each has its own layout.
        if (viewType == 0) {
            view = inflater.inflate(R.layout.item_circle_one_pic, parent, false);
        } else if (viewType == 1) {
            view = inflater.inflate(R.layout.item_circle_one_pic_and_content, parent, false);
        } else if (viewType == 2) {
            view = inflater.inflate(R.layout.item_circle_multi_pic, parent, false);
        }
        return new CardViewHolder(view);
    }

    public void bindHolder(final CardViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final WaterCircleCardEntity entity = (WaterCircleCardEntity) data.get(position);

        // 喜欢或收藏点击动画
        if (entity.isClickingLike()) {
            entity.setIsClickingLike(false);
            holder.bottomBar.showLikeAnim(entity.getLike());
        }

        if (entity.isClickingCollect()) {
            entity.setIsClickingCollect(false);
            holder.bottomBar.showCollectAnim(entity.getCollect());
        }

        // 关注初始化
        if (entity.getAttention() == 1) {
            holder.attentionIcon.setVisibility(View.VISIBLE); //显示关注标示
        } else if (entity.getAttention() == 2) {
            holder.attentionIcon.setVisibility(View.GONE);  //不显示关注标志
        }
        holder.nickView.setText(entity.getEssayAuthName());

        if (!TextUtils.isEmpty(entity.getEssayAuthPic())) {
            holder.avatarView.setImageURI(Uri.parse(entity.getEssayAuthPic()));
        } else {
            holder.avatarView.setImageURI(Uri.parse(""));
        }

        // 初始化喜欢，收藏，评论和分享
        holder.bottomBar.updateLike(entity.getLike(), entity.getLikeNum());
        holder.bottomBar.updateCollect(entity.getCollect(), entity.getCollectNum());
        holder.bottomBar.setComment(entity.getCommentNum());
        holder.bottomBar.setShare(entity.getShareNum());

        // 单张图片
        if (entity.getEssayPic() != null && entity.getEssayPic().size() == 1) {
            holder.oneImageView.setVisibility(View.VISIBLE);
            controllerBuilder.setUri(Uri.parse(entity.getEssayPic().get(0).getBigpic()));
            controllerBuilder.setOldController(holder.oneImageView.getController());
            controllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, final ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    if (imageInfo != null && holder.oneImageView != null) {
                        adjustImageSize(holder.oneImageView, imageInfo);
                    }
                }
            });
            holder.oneImageView.setController(controllerBuilder.build());
        }

        // 单张图片和描述
        if (!TextUtils.isEmpty(entity.getEssayContent())
                && holder.oneContentView != null) {
            holder.oneContentView.setText(entity.getEssayContent());
            holder.oneContentView.setVisibility(View.VISIBLE);
        } else if (holder.oneContentView != null) {
            holder.oneContentView.setVisibility(View.GONE);
        }

        // 多张图片
        if (!entity.getEssayPic().isEmpty() && entity.getEssayPic().size() > 1 && holder.multiPicList != null) {
            //根据是否存在文本调整图片与文本的间距
            if(TextUtils.isEmpty(entity.getEssayContent())){
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(DensityUtils.dip2px(context, 6), DensityUtils.dip2px(context, 6), DensityUtils.dip2px(context, 6), DensityUtils.dip2px(context, 55));
                holder.multiPicList.setLayoutParams(params);
            }else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(DensityUtils.dip2px(context, 6), DensityUtils.dip2px(context, 6), DensityUtils.dip2px(context, 6), 0);
                holder.multiPicList.setLayoutParams(params);
            }

            holder.multiPicList.setLayoutManager(new GridLayoutManager(context, 3));
            holder.multiPicList.setVisibility(View.VISIBLE);
            // 需要传递大图列表,方便后期传给详情activity
            final ArrayList<String> picList = new ArrayList<>();
            for (EssayPic waterCircleImager : entity.getEssayPic()) {
                picList.add(waterCircleImager.getBigpic());
            }
            PicGridAdapter adapter = new PicGridAdapter(context, picList, 40);
            holder.multiPicList.setAdapter(adapter);
            adapter.setRecyclerItemClickListener(new OnItemClickListener() {
                // These parameters shadow the outer ones: position here is the tapped cell in the
                // grid, not the card, and it is the index into picList where the gallery opens.
                @Override
                public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                    //跳转到图片预览页面
                    Intent intent = new Intent(context, GalleryActivity.class);
                    intent.putStringArrayListExtra("pic_list", picList);
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            });
        }

        // 不存在图片
        if (entity.getEssayPic() == null
                || entity.getEssayPic().size() == 0) {
            if (holder.oneImageView != null) {
                holder.oneImageView.setVisibility(View.GONE);
            }
            // 多张图片
            if (holder.multiPicList != null) {
                holder.multiPicList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 根据图片大小调整布局
     * @param image 图片
     */
    public void adjustImageSize(SimpleDraweeView image, ImageInfo imageInfo){
        if(imageInfo != null){
            // The height follows the image's width-to-height ratio at full picWidth and is capped
            // at 700 px. With picWidth 1035, an 800x600 image gives 1035 / 1.333 = 776, capped to
            // 700, for an aspect ratio of about 1.48. A 1200x400 image gives 345.
            float ratio = (float) imageInfo.getWidth() / imageInfo.getHeight();
            // 调整图片大小
            int picHeight = 700; //由于图片大小不一样,给个最大长度
            int calculateHeight = (int) (picWidth / ratio);
            int width = picWidth;
            int height = calculateHeight > picHeight ? picHeight : calculateHeight;
            image.getLayoutParams().width = width;
            image.getLayoutParams().height = height;
            // The aspect ratio is set from the final width and height, so the drawee draws at the
            // capped size.
            image.setAspectRatio((float) width / height);
        }
    }

    /**
     * Fields are null when the inflated layout lacks that view, which is why bindHolder checks
     * oneContentView and multiPicList.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView avatarView;
        public TextView nickView;
        public ImageView attentionIcon;
        public SimpleDraweeView oneImageView;
        public TextView oneContentView;
        public RecyclerView multiPicList;
        public MyCardBottom bottomBar;

        public CardViewHolder(View itemView) {
            super(itemView);
            bottomBar = (MyCardBottom) itemView.findViewById(R.id.mcb);
            nickView = (TextView) itemView.findViewById(R.id.tv_circle_item_nick);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.drawee_circle_portrait);
            attentionIcon = (ImageView) itemView.findViewById(R.id.iv_is_attention);
            oneImageView = (SimpleDraweeView) itemView.findViewById(R.id.drawee_circle_item_one_pic);
            oneContentView = (TextView) itemView.findViewById(R.id.tv_circle_item_one_and_content);
            multiPicList = (RecyclerView) itemView.findViewById(R.id.recycler_circle_item_multi_pic);
        }
    }

}
