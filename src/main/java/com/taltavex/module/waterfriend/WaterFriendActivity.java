/*
 * Shows the friend list as a letter-indexed list whose first row is a fixed "新好友通知" entry carrying
 * the count of type-2 pushes. initNetData loads friends from the server, adds pinyin keys, saves
 * them through FriendDao and builds the list with FriendIndexBuilder; getDataFromDB builds the
 * same list from stored friends. friendList, pinyinIndex and newFriendCount are shared by these
 * loaders, the remind handler and onActivityResult. initData must run first, since it finds the
 * views and creates cityListHelper. Row 0 opens the request list for a result; other rows open the
 * friend's home page.
 */
package com.taltavex.module.waterfriend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.dao.FriendDao;
import com.taltavex.dao.PushDataDao;
import com.taltavex.entity.FriendEntity;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.watercircle.activity.FriendHomePageActivity;
import com.taltavex.module.waterfriend.adapter.FriendListAdapter;
import com.taltavex.module.waterfriend.index.FriendIndexBuilder;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.qrcode.MipcaActivityCapture;
import com.taltavex.utils.AnalyticsUtils;
import com.taltavex.utils.PinyinUtils;
import com.taltavex.view.BladeView;
import com.taltavex.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 水友Activity
 */
public class WaterFriendActivity extends BaseActivity
        implements FriendListAdapter.OnCityItemClickListener {

  /**
   * Runs on each event tagged action_friend_remind. When the type-2 push count is above zero, it
   * re-reads that count and rebuilds the current list with needRefresh set.
   */
  @Subscriber(tag = "action_friend_remind") private void initObserverable(
      String remindMsg) {
    // The list's own load posts this event before its first build, when there is no adapter or
    // list to refresh yet, so the event is ignored until the adapter exists.
    if (PushDataDao.countByType(getDBHelper(), 2)>0 && cityListHelper.getAdapter() != null) {
      newFriendCount = PushDataDao.countByType(getDBHelper(), 2);
      needRefresh = true;
      cityListHelper.setupList(this, listView, letterView, friendList, pinyinIndex, newFriendCount,
          needRefresh);
    }
  }

  /*主Listview*/
  private PinnedHeaderListView listView;
  /*右边字母栏*/
  private BladeView letterView;
  /**
   * Taken from cityListHelper after each build so that row clicks reach onCityItemClick.
   */
  private FriendListAdapter cityAdapter;
  /*拼音索引*/
  private String[] pinyinIndex;

  /*好友数据*/
  private ArrayList<FriendEntity> friendList;
  private FriendIndexBuilder cityListHelper;
  /**
   * Passed to every setupList call; it starts false, is set by the remind event or by a return
   * from the request list, and is never reset in this class.
   */
  private boolean needRefresh;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_water_friend);
  }

  @Override
  public void initData() {
    setTitle("好友");
    setRightImage(R.drawable.mine_friend_richscan);
    listView = (PinnedHeaderListView) findViewById(R.id.city_display);
    letterView = (BladeView) findViewById(R.id.city_myletterlistview);
    newFriendCount = PushDataDao.countByType(getDBHelper(), 2);
    cityListHelper = FriendIndexBuilder.create();
  }

  /**
   * 扫描二维码添加好友
   */
  @OnClick(R.id.action_bar_ivitem_right) public void friendQrSearchClick() {
    AnalyticsUtils.onEvent(this, "mine_friends_scanBtn");
    Intent intent = new Intent(this, MipcaActivityCapture.class);
    intent.putExtra("TYPE", "FRIENDTYPE");
    startActivity(intent);
  }

  /**
   * 手机号，昵称查找好友
   */
  @OnClick(R.id.water_friend_search) public void friendSearchClick() {
    AnalyticsUtils.onEvent(this,"mine_friends_searchBtn");
    Intent intent = new Intent(this, FriendSearchActivity.class);
    startActivity(intent);
  }

  @Override
  public void initNetData() {
    newFriendCount = PushDataDao.countByType(getDBHelper(), 2);
    getDataFromServer();
  }

  /**
   * On return from the request list, any result other than RESULT_OK rebuilds the current list
   * with the count set to zero, while RESULT_OK reloads everything from the server.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case FRIENDCODE:
        needRefresh=true;
        if (resultCode != Activity.RESULT_OK) {
          newFriendCount = 0;
          cityListHelper.setupList(this, listView, letterView, friendList, pinyinIndex,
              newFriendCount,needRefresh);
        } else {
          initNetData();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Worked example: with 3 stored friends, friendList becomes [new-friend row, f1, f2, f3] of size
   * 4. pinyinIndex becomes ["@", p1, p2, p3], with the i-1 offset skipping the fixed first row.
   * When nothing is stored, it returns false and builds nothing.
   */
  public boolean getDataFromDB() {
    boolean success = false;
    ArrayList<FriendEntity> localFriends = FriendDao.queryAll(getDBHelper());

    if (localFriends != null && !localFriends.isEmpty()) {
      letterView.setVisibility(View.VISIBLE);
      FriendEntity newFriend = createNewFriendEntry();
      // createNewFriendEntry has just replaced friendList with a one-item list, so the stored
      // friends follow the fixed row.
      friendList.addAll(localFriends);
      int size = friendList.size();

      pinyinIndex = new String[size];
      for (int i = 0; i < size; i++) {
        if (i == 0) {
          pinyinIndex[i] = newFriend.getPinyin();
        } else {
          pinyinIndex[i] = localFriends.get(i - 1).getPinyin();
        }
      }

      cityListHelper.setupList(this, listView, letterView, friendList, pinyinIndex, newFriendCount,needRefresh);
      cityAdapter = cityListHelper.getAdapter();
      cityAdapter.setListener(this);
      success = true;
    }
    return success;
  }

  public void getDataFromServer() {
    ProgressSubscriber subscriber = new ProgressSubscriber(WaterFriendActivity.this) {
      @Override public void onSuccess(Object o) {
        onFriendListLoaded((List<FriendEntity>) o);
      }

      public void onFriendListLoaded(List<FriendEntity> fromServer) {
        // Clears pushes of type 6 and posts the remind event before the new list is built.
        PushDataDao.deleteByType(getDBHelper(), 6);
        EventBus.getDefault().post("", "action_friend_remind");
        FriendEntity newFriend = createNewFriendEntry();
        int size = fromServer.size();
        // One extra slot holds the fixed first row: 5 server friends give an index of length 6,
        // with "@" at 0 and, for each friend that has a nickname, that friend's pinyin at i.
        pinyinIndex = new String[size + 1];
        for (int i = 0; i < size + 1; i++) {
          if (i == 0) {
            pinyinIndex[i] = newFriend.getPinyin();
          } else {
            FriendEntity member = fromServer.get(i - 1);
            // Friends without a nickname get no pinyin and are not added to friendList, but every
            // server friend is still saved below.
            if (!TextUtils.isEmpty(member.getUserNick())) {
              member.setPinyin(PinyinUtils.getPinyin(member.getUserNick()));
              String pinyin = member.getPinyin();
              pinyinIndex[i] = pinyin;
              friendList.add(member);
            }
          }
        }
        FriendDao.saveAll(getDBHelper(), fromServer);
        cityListHelper.setupList(WaterFriendActivity.this, listView, letterView, friendList,
            pinyinIndex, newFriendCount,needRefresh);
        cityAdapter = cityListHelper.getAdapter();
        cityAdapter.setListener(WaterFriendActivity.this);
      }
    };

    HashMap<String, Object> params = new HashMap<>();
    addRequest(subscriber);
    HttpMethods.getInstance().getMyFriendList(subscriber, params);
  }

  /**
   * 建立列表首项“新好友通知”并以它重置好友数据
   */
  private FriendEntity createNewFriendEntry() {
    // "@" is the key that both loaders place at index 0 of pinyinIndex.
    FriendEntity newFriend = new FriendEntity();
    newFriend.setPinyin("@");
    newFriend.setUserNick("新好友通知");
    newFriend.setFriendId(0);
    newFriend.setFriendMobile("");
    newFriend.setUserPic("");
    // Side effect: friendList is replaced by a new list holding only this entry, so callers must
    // call this before adding any friends.
    friendList = new ArrayList<>();
    friendList.add(0, newFriend);
    return newFriend;
  }

  @Override public void onCityItemClick(int position, FriendEntity friend) {
    // Row 0 is the fixed new-friend row. Its type-2 pushes are deleted and the remind event is
    // posted before the request list opens; onActivityResult handles its result under FRIENDCODE.
    if (position == 0) {
      PushDataDao.deleteByType(getDBHelper(), 2);
      EventBus.getDefault().post("", "action_friend_remind");
      Intent intent = new Intent(this, FriendApplyListActivity.class);
      startActivityForResult(intent, FRIENDCODE);
      // Sets this activity's own result to RESULT_OK for whichever screen started it.
      setResult(Activity.RESULT_OK);
    } else {
      Intent intent = new Intent(this, FriendHomePageActivity.class);
      intent.putExtra("user_id", friend.getFriendUserId());
      intent.putExtra("user_name", friend.getUserNick());
      intent.putExtra("user_pic", friend.getUserPic());
      startActivity(intent);
    }
  }

  public static final int FRIENDCODE = 1000;
  private int newFriendCount;
}
