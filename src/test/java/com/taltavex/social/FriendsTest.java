/*
 * Checks the friends list, search by mobile and the request screens against the server's
 * friendship records. Each test creates accounts and friendships through social(), opens the
 * friends screen with openFriends, then clicks rows and polls with waitUntil for asynchronous
 * loads. Row 0 of the friends list is the new-friend notice entry, and the friends follow it. The
 * tests check the friendship status on the server: 0 after a request is sent, 1 after it is
 * accepted and 2 after it is refused. The two paging checks send a repeated end-of-list call while
 * a page is loading and confirm that it adds no extra rows.
 */
package com.taltavex.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.application.AppContext;
import com.taltavex.dao.FriendDao;
import com.taltavex.main.PhiMainActivity;
import com.taltavex.module.watercircle.activity.FriendHomePageActivity;
import com.taltavex.module.waterfriend.FriendApplyListActivity;
import com.taltavex.module.waterfriend.FriendSearchActivity;
import com.taltavex.module.waterfriend.WaterFriendActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Accounts;

/**
 * H9-H11: the Me tab's 好友 menu opens the friends list; the user searches a user by mobile and
 * asks to be friends, and answers the requests sent to them.
 */
public class FriendsTest extends SocialTestBase {

    /** Taps row i of the friends list. */
    static void tapFriend(WaterFriendActivity friends, int i) {
        // Asks the adapter for a fresh row view (no recycled view) rather than reading the
        // ListView's children, so the list does not have to be laid out; the click reaches
        // whatever listener the adapter set on friend_item_layout.
        ListView list = friends.findViewById(R.id.city_display);
        ListAdapter adapter = list.getAdapter();
        adapter.getView(i, null, list).findViewById(R.id.friend_item_layout).performClick();
    }

    static int rows(WaterFriendActivity friends) {
        ListView list = friends.findViewById(R.id.city_display);
        // Returns 0 before any adapter is set, so waitUntil can poll this safely before the first
        // load.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    @Test
    public void friendsListOpensAFriendsPage() throws Exception {
        Accounts.Account me = user("13800000061", "小明");
        Accounts.Account friend = user("13800000062", "阿水");
        // A request followed by forcing the status to 1 makes the two users friends without going
        // through the accept screen.
        social().requestFriend(friend, me);
        social().friendship(me.userId, friend.userId).status = 1;

        WaterFriendActivity friends = openFriends(me);
        waitUntil("the friends list", () -> rows(friends) == 2); // 新好友通知 + the friend
        // The local store holds only the friend, not the notice row.
        assertEquals(1, FriendDao.queryAll(AppContext.getInstance().getDbHelper()).size());
        // Row 1, because row 0 is the notice.
        tapFriend(friends, 1);
        Intent next = waitForNextScreen(friends);
        assertEquals(FriendHomePageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(friend.userId, next.getStringExtra("user_id"));
    }

    @Test
    public void searchAUserByMobileAndAskToBeFriends() throws Exception {
        Accounts.Account me = user("13800000063", "小明");
        Accounts.Account other = user("13800000064", "阿水");

        WaterFriendActivity friends = openFriends(me);
        friends.findViewById(R.id.water_friend_search).performClick();
        // The click only records the intent; the search screen is built from that intent here.
        FriendSearchActivity search = open(FriendSearchActivity.class, waitForNextScreen(friends));
        ((EditText) search.findViewById(R.id.friend_search_edit)).setText(other.mobile);
        search.findViewById(R.id.friend_search_onserver).performClick();
        RecyclerView found = search.findViewById(R.id.friend_search_recycler);
        // Both counts are checked because getChildAt(0) needs a child that has been laid out, not
        // just an adapter item.
        waitUntil("the user found", () -> found.getAdapter().getItemCount() == 1 && found.getChildCount() == 1);
        assertEquals("阿水", ((TextView) found.getChildAt(0).findViewById(R.id.friend_item_nickname)).getText().toString());
        found.getChildAt(0).findViewById(R.id.friend_add_friend).performClick();
        waitUntil("the request sent", () -> social().friendship(me.userId, other.userId) != null);
        waitUntil("the toast", () -> "好友邀请已发送".equals(ShadowToast.getTextOfLatestToast()));
        // A sent request stays pending, with status 0.
        assertEquals(0, social().friendship(me.userId, other.userId).status);
    }

    @Test
    public void acceptOneRequestAndRefuseAnother() throws Exception {
        Accounts.Account me = user("13800000065", "小明");
        Accounts.Account first = user("13800000066", "阿水"), second = user("13800000067", "小溪");
        // Two pending requests and no friends, so the friends list shows only the notice row.
        social().requestFriend(first, me);
        social().requestFriend(second, me);

        WaterFriendActivity friends = openFriends(me);
        waitUntil("the friends list", () -> rows(friends) == 1);
        // Tapping the notice row opens the request list.
        tapFriend(friends, 0);
        Intent toApplies = waitForNextScreen(friends);
        // The intent is kept so that the result can be delivered back to the friends screen later.
        FriendApplyListActivity applies = open(FriendApplyListActivity.class, toApplies);
        RecyclerView rows = ((com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView)
                applies.findViewById(R.id.friend_apply_recycler)).getRefreshableView();
        waitUntil("the two requests", () -> rows.getChildCount() == 2);
        // newest first: the second asker, then the first
        assertEquals("小溪", ((TextView) rows.getChildAt(0).findViewById(R.id.friend_apply_item_nickname)).getText().toString());
        // Child 1 is the first asker, because the list is newest first; accepting should set
        // status 1.
        rows.getChildAt(1).findViewById(R.id.friend_apply_item_accept).performClick();
        TextView acceptedText = rows.getChildAt(1).findViewById(R.id.friend_apply_item_text);
        waitUntil("accepted", () -> "已添加".equals(acceptedText.getText().toString()));
        // Child 0 is the second asker; refusing should set status 2.
        rows.getChildAt(0).findViewById(R.id.friend_apply_item_refuse).performClick();
        TextView refusedText = rows.getChildAt(0).findViewById(R.id.friend_apply_item_text);
        waitUntil("refused", () -> "已拒绝".equals(refusedText.getText().toString()));
        assertEquals(1, social().friendship(me.userId, first.userId).status);
        assertEquals(2, social().friendship(me.userId, second.userId).status);

        // back on the friends list, the new friend is there
        applies.finish();
        // Finishing the request screen reports RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(applies).getResultCode());
        // Robolectric does not hand the result back by itself; receiveResult calls the friends
        // screen's onActivityResult so that it reloads.
        shadowOf(friends).receiveResult(toApplies, Activity.RESULT_OK, null);
        // The notice row plus the accepted friend; the refused asker does not appear.
        waitUntil("the new friend", () -> rows(friends) == 2);
        assertTrue(FriendDao.queryAll(AppContext.getInstance().getDbHelper()).size() == 1);
    }

    /** H11: the end of the requests reached again while the next page is on its way asks for that page once. */
    @Test
    public void requestPagesAreAskedOnceEach() throws Exception {
        Accounts.Account me = user("13800000068", "小明");
        // 41 requests in pages of twenty: 20, 20 and 1.
        for (int i = 0; i < 41; i++) social().requestFriend(user("1380001" + (1000 + i), "友" + i), me);
        WaterFriendActivity friends = openFriends(me);
        waitUntil("the friends list", () -> rows(friends) == 1);
        tapFriend(friends, 0);
        FriendApplyListActivity applies = open(FriendApplyListActivity.class, waitForNextScreen(friends));
        RecyclerView.Adapter<?> rows = ((com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView)
                applies.findViewById(R.id.friend_apply_recycler)).getRefreshableView().getAdapter();
        // 21 is the twenty rows of page 1 plus the footer.
        waitUntil("page 1 and the footer", () -> rows.getItemCount() == 21);
        // The second call comes before page 2 arrives; requesting it again would add twenty
        // duplicate rows.
        applies.onLastItemVisible();
        applies.onLastItemVisible();
        waitUntil("page 2", () -> rows.getItemCount() >= 41);
        long settled = System.currentTimeMillis() + 1000;
        waitUntil("any other page", () -> System.currentTimeMillis() > settled);
        // 40 rows plus the footer; a duplicated page would make it 61.
        assertEquals(41, rows.getItemCount());
        applies.onLastItemVisible();
        // 41 rows plus the footer.
        waitUntil("page 3", () -> rows.getItemCount() == 42);
    }
}
