/*
 * Shows a list of delivery addresses as cards and sends taps on four parts of each card to one
 * registered OnAddressItemClickListener. The adapter keeps the caller's list in addresses, and
 * setAddresses replaces that list's contents. bindItem reads the list by position and writes the
 * item position into the view tags; for the default toggle it also stores the checkbox. The single
 * onClick handler reads those tags back to decide which callback to invoke.
 */
package com.taltavex.module.me.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.AddressListEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理我的收货地址Adapter
 */
public class AddressAdapter extends BaseRecyclerAdapter implements
        View.OnClickListener {

    /**
     * This is the list passed to the constructor, not a copy, so setAddresses clears and refills
     * the caller's own list too.
     */
    private List<AddressListEntity> addresses;
    private OnAddressItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AddressViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int index) {
        return inflateItem(parent, index);
    }

    /**
     * A null list is replaced by an empty ArrayList, so later clear, addAll and get calls always
     * have a list. The chosen list is then handed to the base class through setData.
     */
    public AddressAdapter(Context context, List data) {
        super(context, data);

        if (data != null) {
            addresses = data;
        } else {
            addresses = new ArrayList<>();
        }

        setData(addresses);
    }

    /**
     * 更新数据
     */
    public void setAddresses(List<AddressListEntity> data) {
        // Null input is ignored. An empty list clears every address and refreshes the view.
        if (data != null) {
            addresses.clear();
            addresses.addAll(data);
            notifyDataSetChanged();
        }
    }

    public AddressViewHolder inflateItem(ViewGroup parent, int index) {
        View root = inflater.inflate(R.layout.mine_address_item, parent, false);
        return new AddressViewHolder(root);
    }

    /**
     * 点击事件回调监听类
     */
    public interface OnAddressItemClickListener {
        void onItemAddressClick(int position);// 选中Item
        void onSetDefaultClick(int position, CheckBox checkBox);// 设置为默认地址
        void onEditAddressClick(int position);// 编辑地址
        void onDeleteAddressClick(int position);// 删除地址
    }

    /**
     * 设置回调监听
     */
    public void setOnItemCickListener(OnAddressItemClickListener listener) {
        this.listener = listener;
    }

    public void bindItem(AddressViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        //根布局
        CardView root = (CardView) holder.findView(R.id.address_item_layout);

        //各个控件
        TextView name = (TextView) holder.findView(R.id.address_item_name);
        TextView phone = (TextView) holder.findView(R.id.address_item_phone);
        TextView address = (TextView) holder.findView(R.id.address_item_address);
        TextView defaultText = (TextView) holder.findView(R.id.address_item_default_text);

        // The area code and the detailed address are joined with no separator between them.
        name.setText(addresses.get(position).getAddressPerson());
        phone.setText(addresses.get(position).getAddressMobile());
        address.setText(addresses.get(position).getAreaCode() + addresses.get(position).getAddressDetailed());

        LinearLayout setDefault = (LinearLayout) holder.findView(R.id.address_item_setdefault);
        CheckBox checkBox = (CheckBox) setDefault.findViewById(R.id.address_item_checkbox);
        // An addressDefault value of 1 marks the default address. The box is then checked and the
        // label reads 默认地址; any other value unchecks it and shows 设为默认.
        checkBox.setChecked(addresses.get(position).getAddressDefault() == 1);
        if (addresses.get(position).getAddressDefault() == 1) {
            defaultText.setText("默认地址");
        } else {
            defaultText.setText("设为默认");
        }

        LinearLayout edit = (LinearLayout) holder.findView(R.id.address_item_edit);
        LinearLayout delete = (LinearLayout) holder.findView(R.id.address_item_delete);

        //点击事件监听
        setDefault.setOnClickListener(this);
        edit.setOnClickListener(this);
        delete.setOnClickListener(this);
        root.setOnClickListener(this);

        //设置tag值
        setDefault.setTag(position);
        // Tags are rewritten on every bind because holders are reused. The default toggle also
        // carries its checkbox under the checkbox id key, so onSetDefaultClick can receive it
        // without another lookup.
        setDefault.setTag(R.id.address_item_checkbox, setDefault.findViewById(R.id.address_item_checkbox));

        edit.setTag(position);
        delete.setTag(position);
        root.setTag(position);
    }

    @Override
    public void onClick(View v) {
        // Every view registered in bindItem carries an Integer position tag, which is unboxed
        // here. listener is used without a null check, so one must be set through
        // setOnItemCickListener before any tap arrives.
        int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.address_item_layout:
                listener.onItemAddressClick(position);
                break;
            case R.id.address_item_setdefault:
                listener.onSetDefaultClick(position, (CheckBox) v.getTag(R.id.address_item_checkbox));
                break;
            case R.id.address_item_edit:
                listener.onEditAddressClick(position);
                break;
            case R.id.address_item_delete:
                listener.onDeleteAddressClick(position);
                break;
        }
    }

    class AddressViewHolder extends RecyclerView.ViewHolder {

        private View view;
        private Map<Integer, View> viewCache;

        public AddressViewHolder(View view) {
            super(view);
            this.view = view;
            viewCache = new HashMap<>();
        }

        /**
         * Looks each id up once with findViewById and caches the result. A null result is cached
         * as well, because containsKey is true for a stored null.
         */
        public View findView(int index) {
            View result = null;
            if (viewCache.containsKey(index)) {
                result = viewCache.get(index);
            } else {
                result = view.findViewById(index);
                viewCache.put(index, result);
            }
            return result;
        }

    }
}
