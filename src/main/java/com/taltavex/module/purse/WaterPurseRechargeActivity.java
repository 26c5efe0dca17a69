/*
 * Lets the user pick one of six fixed recharge amounts in a three-column grid, or type an amount,
 * then opens the payment method screen with the chosen amount. The selection lives in each
 * entity's checked flag, and RechargeAdapter tracks the index last bound as checked. Item clicks
 * reach selectItem through RechargeItemClickListener. Typing in the amount field unchecks the
 * preset, and clearing the field checks it again. A RESULT_OK return from payment closes this
 * screen.
 */
package com.taltavex.module.purse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.taltavex.R;
import com.taltavex.entity.PurseRechargeEntity;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.paymethod.InputFormatter;
import com.taltavex.module.paymethod.PayMethodActivity;
import com.taltavex.utils.RxUtils;

import java.util.ArrayList;
import java.util.List;

public class WaterPurseRechargeActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.purse_recharge_recycler)
    RecyclerView mRecyclerView;
    @Bind(R.id.et_purse_recharge_money)
    EditText moneyEdit;
    private RechargeAdapter adapter;
    /**
     * Request code for the payment screen; onActivityResult finishes this screen when that screen
     * returns RESULT_OK.
     */
    public static final int START_PAYMENTOPTION = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waterpurserecharge);
    }

    @Override
    public void initData() {
        setTitle("充值");
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new RechargeAdapter(this,getData());
        mRecyclerView.setAdapter(adapter);
        adapter.setRecyclerItemClickListener(RechargeItemClickListener.of(this));
        moneyEdit.addTextChangedListener(moneyWatcher);
        // Clicks on the recharge button are routed through RxUtils.throttleClicks to this
        // activity's onClick.
        RxUtils.throttleClicks(findViewById(R.id.btn_waterpurse_recharge),2,this);
    }
    TextWatcher moneyWatcher =new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each text change is passed to InputFormatter.formatMoneyInput together with the
            // field itself.
            InputFormatter.formatMoneyInput(s,moneyEdit);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty text unchecks the current preset, and empty text checks it again. The
            // adapter's index changes only when a checked item is bound. For example, selecting
            // "50元" and then typing "30" unchecks index 1, and deleting the text checks index 1
            // again.
            if (!TextUtils.isEmpty(s.toString())){
                adapter.getData().get(adapter.getSelectedPosition()).setChecked(false);
            }else {
                adapter.getData().get(adapter.getSelectedPosition()).setChecked(true);
            }
            adapter.notifyDataSetChanged();
        }
    };


    final void selectItem(RecyclerView.ViewHolder viewHolder,int position){
        // Clearing the field first runs the watcher, which, seeing empty text, checks the old
        // selection again. The old flag is then cleared below, so only the clicked item stays
        // checked. Clicking the item that is already selected just clears any typed amount.
        moneyEdit.setText("");
        if (position != adapter.getSelectedPosition()) {
            adapter.getData().get(adapter.getSelectedPosition()).setChecked(false);
            adapter.getData().get(position).setChecked(true);
            adapter.notifyDataSetChanged();
        }
    }
    public List<PurseRechargeEntity> getData() {

        List<PurseRechargeEntity> labelList = new ArrayList<>();
        // The first preset is checked by default, matching the adapter's starting index of 0.
        labelList.add(new PurseRechargeEntity("20元", true));
        labelList.add(new PurseRechargeEntity("50元", false));
        labelList.add(new PurseRechargeEntity("100元", false));
        labelList.add(new PurseRechargeEntity("200元", false));
        labelList.add(new PurseRechargeEntity("500元", false));
        labelList.add(new PurseRechargeEntity("1000元", false));
        return labelList;
    }

    @Override
    public void initNetData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_waterpurse_recharge:
                    Intent intent = new Intent(this, PayMethodActivity.class);
                    intent.putExtra("TYPE", "300");
                    // A typed amount wins; otherwise the checked preset, without its "元".
                    String money = moneyEdit.getText().toString().trim();
                    // For example, with nothing typed and "100元" checked, totalmoney is "100".
                    intent.putExtra("totalmoney", !TextUtils.isEmpty(money) ? money : adapter.getData().get(adapter.getSelectedPosition()).getMoney().replace("元", ""));
                    startActivityForResult(intent, START_PAYMENTOPTION);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen only when the payment screen returns RESULT_OK for request code 100.
        if(requestCode==START_PAYMENTOPTION&&resultCode==RESULT_OK){
            this.finish();
        }
    }
}
