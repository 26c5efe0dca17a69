/*
 * Searches the user's friends by text. Each edit to the search box filters the stored friends
 * through FriendDao into the lower list, and toggles the clear button, the server-search row and
 * the empty view. Tapping the server-search row sends the typed text to the server as a mobile
 * number. Any users found fill the upper list, where an add button sends a friend request. Tapping
 * a local friend opens that friend's home page. initData uses the bound views, so it must run
 * after setContentView.
 */
package com.taltavex.module.waterfriend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.dao.FriendDao;
import com.taltavex.entity.FriendEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.watercircle.activity.FriendHomePageActivity;
import com.taltavex.module.waterfriend.adapter.FriendSearchAdapter;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.AnalyticsUtils;
import com.taltavex.utils.ToastUtils;
import com.taltavex.widget.EditTextContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 好友查找 Activity
 */
public class FriendSearchActivity extends BaseActivity implements TextWatcher, BaseRecyclerAdapter.OnItemChildClickListener {
  @Bind(R.id.friend_search_edit) EditTextContent searchEdit;
  @Bind(R.id.friend_search_content) TextView searchContent;
  @Bind(R.id.friend_search_recycler) RecyclerView friendSearchRecycler;
  @Bind(R.id.friend_recycler) RecyclerView friendRecycler;

  @Bind(R.id.friend_search_clear) ImageView searchClear;
  @Bind(R.id.friend_search_onserver) LinearLayout searchOnServer;
  @Bind(R.id.rl_empty) RelativeLayout emptyLayout;
  @Bind(R.id.iv_empty) ImageView emptyImg;
  @Bind(R.id.tv_empty) TextView emptyText;
  /**
   * Adapter for the upper list of server results; it is the only one created with the add-friend
   * button shown.
   */
  private FriendSearchAdapter searchAdapter;
  /**
   * Result of the last local search, replaced on every loadLocalFriends call; it is checked for
   * null below.
   */
  private ArrayList<FriendEntity> matchedFriends;
  /**
   * Adapter for the lower list of locally stored friends.
   */
  private FriendSearchAdapter friendAdapter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_friend_search);
  }

  @Override protected boolean hasActionBar() {
    return false;
  }

  @Override public void initData() {
    searchEdit.addTextChangedListener(this);
    friendSearchRecycler.setLayoutManager(new LinearLayoutManager(this));
    searchAdapter = new FriendSearchAdapter(this, new ArrayList<FriendEntity>());
    // Child clicks on friend_add_friend in this list go to this activity's onItemChildClick.
    searchAdapter.setShowAddFriend(true);
    friendSearchRecycler.setAdapter(searchAdapter);
    // Row taps in the server results do nothing; only the add button reacts.
    searchAdapter.setRecyclerItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
      @Override public void onItemClick(RecyclerView.ViewHolder vh, int position) {

      }
    });
    searchAdapter.addChildClickListener(R.id.friend_add_friend, this);

    friendRecycler.setLayoutManager(new LinearLayoutManager(this));
    friendAdapter = new FriendSearchAdapter(this, new ArrayList<FriendEntity>());
    friendRecycler.setAdapter(friendAdapter);

    friendAdapter.addChildClickListener(R.id.friend_item_layout,
        new BaseRecyclerAdapter.OnItemChildClickListener() {
          @Override
          public void onItemChildClick(RecyclerView.ViewHolder vh, int btId, int position) {
            // Looks the entity up by position in the adapter's current data, so it matches the
            // latest filter result.
            openFriendHome((FriendEntity) friendAdapter.getData().get(position));
          }
        });

    // The first load passes a null keyword, before anything has been typed.
    loadLocalFriends(null);
  }

  @Override public void initNetData() {

  }

  @OnClick(R.id.friend_search_onserver) public void onServerClick() {
    // Sends the full current text of the box; afterTextChanged has already copied the same text
    // into searchContent.
    searchOnServer(searchEdit.getText().toString());
  }

  @OnClick(R.id.friend_search_clear) public void clearClick() {
    // Setting empty text fires afterTextChanged, which hides the clear button and the server row
    // and reloads the local list.
    searchEdit.setText("");
  }

  @OnClick(R.id.water_friend_back) public void backClick() {
    FriendSearchActivity.this.finish();
  }

  private void loadLocalFriends(String keyword) {
    matchedFriends = FriendDao.search(getDBHelper(), keyword);
    // The adapter gets the result even when it is null or empty; the empty view below handles that
    // case.
    friendAdapter.setData3(matchedFriends);

    if (matchedFriends == null || matchedFriends.size() == 0) {
      emptyLayout.setVisibility(View.VISIBLE);
      emptyImg.setImageResource(R.mipmap.icon_friendlist_empty);
      emptyText.setText(R.string.friendsearch_no_data);
    } else {
      emptyLayout.setVisibility(View.GONE);
    }
  }

  /**
   * The request runs through a ProgressSubscriber registered with addRequest. A null or empty
   * result only shows a toast and leaves the list as it is.
   */
  public void searchOnServer(String mobile) {
    ProgressSubscriber subscriber = new ProgressSubscriber(FriendSearchActivity.this) {
      @Override public void onSuccess(Object t) {
        showServerResults((List<FriendEntity>) t);
      }

      public void showServerResults(List<FriendEntity> t) {
        if (t == null || t.isEmpty()) {
          ToastUtils.showToast(FriendSearchActivity.this, "用户不存在");
        } else {
          // Showing results hides the server-search row; the next non-empty text change hides this
          // list again and brings the row back.
          friendSearchRecycler.setVisibility(View.VISIBLE);
          searchOnServer.setVisibility(View.GONE);
          searchAdapter.setData3(t);
        }
      }
    };

    Map<String, Object> params = new HashMap<>();
    params.put("mobile", mobile);

    addRequest(subscriber);
    HttpMethods.getInstance().getUserByMobile(subscriber, params);
  }

  private void addFriend3(String mUserId) {
    AnalyticsUtils.onEvent(this, "mine_friends_addBtn");
    // Success shows the result object's toString as a toast, and an error shows its message the
    // same way.
    ProgressSubscriber<Object> subscriber = new ProgressSubscriber<Object>(this) {
      @Override public void onSuccess(Object t) {
        ToastUtils.showToast(FriendSearchActivity.this, t.toString());
      }

      @Override public void onError(ApiException exception) {
        ToastUtils.showToast(FriendSearchActivity.this, exception.getErrorMsg());
      }
    };

    Map<String, Object> params = new HashMap<>();
    params.put("friendUserId", mUserId);
    params.put("type", "1");

    addRequest(subscriber);
    HttpMethods.getInstance().addFriend(subscriber, params);
  }

  private void openFriendHome(FriendEntity member) {
    Intent intent = new Intent(this, FriendHomePageActivity.class);
    intent.putExtra("user_id", member.getFriendUserId());
    intent.putExtra("user_name", member.getUserNick());
    intent.putExtra("user_pic", member.getUserPic());
    startActivity(intent);
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
  }

  @Override
  public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
  }

  /**
   * Worked case: typing "13" hides the server results, shows the clear button, echoes "13" in
   * searchContent, shows the server row and filters the local list by "13". Clearing to "" hides
   * the clear button and the row, then reloads with an empty keyword.
   */
  @Override
  public void afterTextChanged(Editable editable) {
    if (editable.length() == 0) {
      searchClear.setVisibility(View.INVISIBLE);
      searchOnServer.setVisibility(View.GONE);
    } else {
      friendSearchRecycler.setVisibility(View.GONE);
      searchClear.setVisibility(View.VISIBLE);
      searchContent.setText(editable.toString());
      searchOnServer.setVisibility(View.VISIBLE);
    }

    loadLocalFriends(editable.toString());
  }

  /**
   * Only the server list's add button is registered to this listener, so position indexes
   * searchAdapter's data.
   */
  @Override public void onItemChildClick(RecyclerView.ViewHolder vh, int btId, int position) {
    addFriend3(((FriendEntity) searchAdapter.getData().get(position)).getFriendUserId());
  }
}
