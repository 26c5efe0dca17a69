/*
 * Binds bank card entities to recycler rows that show the last four digits of the account and a
 * background image loaded from the card's URL. onCreateViewHolder hands inflation to
 * newViewHolder. onBindViewHolder casts the holder to CardViewHolder and hands it to bindCard,
 * which runs the base adapter binding before filling the two views.
 */
package com.taltavex.module.bankcard;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.BankCardEntity;

import java.util.List;

/**
 * 银行卡列表
 */
public class BankCardAdapter extends BaseRecyclerAdapter {

    public BankCardAdapter(Context context, List items) {
        super(context, items);
    }

    public CardViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_item_bankcard, parent, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCard((CardViewHolder) holder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return newViewHolder(viewGroup,i);
    }

    public void bindCard(CardViewHolder holder, int position) {
        // The base adapter's binding runs first, and then this card's number and image are set on
        // the row.
        super.onBindViewHolder(holder, position);
        String account=((BankCardEntity)data.get(position)).getBankAccount();

        // Keeps the last four characters, so account 6222020200112233 shows 2233. The account must
        // hold at least four characters, or substring throws.
        String cardNum=account.substring(account.length()-4, account.length());
        holder.cardNum.setText(cardNum);
        // Joining with "" turns a null URL into the text "null", so Uri.parse never receives null.
        holder.cardImage.setImageURI(Uri.parse(""+((BankCardEntity)data.get(position)).getBankBackgroundUrl()));
    }

    class CardViewHolder extends RecyclerView.ViewHolder{

        TextView cardNum;   //银行卡后4位
        SimpleDraweeView cardImage;     //银行卡背景图

        public CardViewHolder(View itemView) {
            super(itemView);
            cardNum= (TextView) itemView.findViewById(R.id.tv_item_bankcard_cardnum);
            cardImage= (SimpleDraweeView) itemView.findViewById(R.id.simple_item_bankcard_image);
        }
    }

}
