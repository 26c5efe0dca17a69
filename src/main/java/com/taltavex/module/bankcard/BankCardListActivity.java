/*
 * Lists the user's bank cards, unbinds a tapped card after confirmation, and opens
 * BindBankCardActivity from the title's right text. initData sets up an empty adapter, then
 * initNetData fills it through getBankCardList. The same fetch runs again whenever the bind screen
 * returns. Unbinding sends the chosen card's userBankId and, on success, removes that card from
 * the adapter's data and redraws.
 */
package com.taltavex.module.bankcard;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.BankCardEntity;
import com.taltavex.main.BaseActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.ToastUtils;
import com.taltavex.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：我的银行卡列表，点击银行卡解除绑定，右上角添加银行卡
 * 银行卡列表、解绑走iwaterapi.json，其command编号代码中没有给出，故请求里没有command
 */
public class BankCardListActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Tags the bind-card launch so onActivityResult can tell that screen's return from others.
     */
    private static final int REQUEST_BIND_CARD = 1000;

    private RecyclerView recyclerView;
    private BankCardAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_list, true);
    }

    @Override
    public void initData() {
        setTitle("银行卡");
        setRightText("添加");
        recyclerView = (RecyclerView) findViewById(R.id.recycler_bank_card);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list, so the adapter never holds null before the first reply;
        // position lookups rely on this list.
        adapter = new BankCardAdapter(this, new ArrayList<BankCardEntity>());
        adapter.setRecyclerItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initNetData() {
        getBankCardList();
    }

    private void getBankCardList() {
        ProgressSubscriber subscriber = new ProgressSubscriber<List<BankCardEntity>>(this) {
            @Override
            public void onSuccess(List<BankCardEntity> cards) {
                // A null reply becomes an empty list, so the later getData().get and remove calls
                // always work on a real list.
                adapter.setData(cards == null ? new ArrayList<BankCardEntity>() : cards);
                adapter.notifyDataSetChanged();
            }
        };
        addRequest(subscriber);
        // The list request carries an empty parameter map.
        HttpMethods.getInstance().getBankCardList(subscriber, new HashMap<String, Object>());
    }

    @Override
    public void onRightclick(View v) {
        startActivityForResult(new Intent(this, BindBankCardActivity.class), REQUEST_BIND_CARD);
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        // Cancel passes a null listener. The positive button gets a DeleteCardClickListener bound
        // to this tapped position, which later calls onUnbindConfirmed.
        new CustomDialog.Builder(this).setMessage("确定解除绑定该银行卡？").setNegativeButton("取消", null)
                .setPositiveButton("解除绑定", DeleteCardClickListener.create(this, position)).show();
    }

    /**
     * Entered from DeleteCardClickListener with the position captured at tap time. The dialog is
     * dismissed first so it closes whatever button was pressed; anything other than
     * BUTTON_POSITIVE stops here.
     */
    void onUnbindConfirmed(final int position, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which != DialogInterface.BUTTON_POSITIVE) {
            return;
        }
        // The card is taken from the adapter's current list by position, and the same object is
        // both sent and later removed.
        final BankCardEntity card = (BankCardEntity) adapter.getData().get(position);
        ProgressSubscriber subscriber = new ProgressSubscriber<Object>(this) {
            @Override
            public void onSuccess(Object o) {
                // Removes the captured card object rather than an index, so the entry dropped is
                // the one whose userBankId was sent.
                adapter.getData().remove(card);
                adapter.notifyDataSetChanged();
                ToastUtils.showToast(BankCardListActivity.this, "解绑成功");
            }
        };
        Map<String, Object> map = new HashMap<>();
        // Only the card's userBankId goes in the unbind request.
        map.put("userBankId", card.getUserBankId());
        addRequest(subscriber);
        HttpMethods.getInstance().unbindBankCard(subscriber, map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code triggers the refetch, including a cancelled bind, so the list is
        // reloaded even when no card was added.
        if (requestCode == REQUEST_BIND_CARD) {
            getBankCardList();
        }
    }
}
