/*
 * Drives the friend homepage flows against the stub server: each test seeds accounts, an essay and
 * other records through social(), logs in, and reaches the author's page with openAuthorFromFeed,
 * which taps the nick on the first card of the all feed. That helper also stores the intent it saw
 * in lastStarted, and the first test later needs it to hand the homepage's result back to the main
 * screen, so the helper must run before that step. Button labels are the signals that the screens
 * have caught up, and the server records are checked after each action.
 */
package com.taltavex.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.main.PhiMainActivity;
import com.taltavex.module.watercircle.activity.FriendHomePageActivity;
import com.taltavex.module.watercircle.activity.PrivateMsgActivity;
import com.taltavex.module.watercircle.fragment.WaterCircleFragment;

import org.junit.Test;

import stubs.server.Accounts;
import stubs.server.Social;

/**
 * H7: a card's author opens the friend homepage with the author's essays; the user follows the
 * author and asks to be friends, and back on the tab the following feed shows the author's essay.
 */
public class FriendHomePageTest extends SocialTestBase {

    /** Logs in, opens the water-circle tab and taps the first card's author. */
    FriendHomePageActivity openAuthorFromFeed(PhiMainActivity main) throws Exception {
        // Feed index 0 is the all feed; index 1, used further down, is the following feed.
        WaterCircleFragment tab = showTab(main, WaterCircleFragment.class);
        RecyclerView all = WaterCircleFeedTest.feed(tab, 0);
        // Rows exist only once the feed's data has arrived, so nothing is tapped before the first
        // child is laid out.
        waitUntil("the all feed", () -> all.getChildCount() > 0);
        // In both tests the author is the only account that publishes, so child 0 is the author's
        // card, and its nick is what leads to the homepage.
        all.getChildAt(0).findViewById(R.id.tv_circle_item_nick).performClick();
        Intent next = waitForNextScreen(main);
        // Saved so that the homepage's result can later be delivered to the main screen against
        // this same intent.
        lastStarted = next;
        return open(FriendHomePageActivity.class, next);
    }

    /**
     * Null until openAuthorFromFeed runs; JUnit makes a fresh instance for each test, so it never
     * carries over between tests.
     */
    Intent lastStarted;

    @Test
    public void followAndAskToBeFriendsFromTheAuthorsPage() throws Exception {
        Accounts.Account me = user("13800000041", "小明");
        Accounts.Account author = user("13800000042", "水友");
        social().publish(author, "多喝水");
        // A third account follows the author so that the page's follower count reads 1 before the
        // logged-in user follows.
        social().follow(user("13800000043", "粉丝"), author);

        PhiMainActivity main = logIn(me);
        FriendHomePageActivity page = openAuthorFromFeed(main);
        Button follow = page.findViewById(R.id.btn_add_attention);
        Button addFriend = page.findViewById(R.id.btn_add_frends);
        // "加关注" shows only once the author's info has loaded, so this label is the signal for the
        // header assertions below.
        waitUntil("the author's info", () -> "加关注".equals(follow.getText().toString()));
        assertEquals("水友", ((TextView) page.findViewById(R.id.tv_actionbar_title)).getText().toString());
        assertEquals("粉丝 1", ((TextView) page.findViewById(R.id.friend_homepage_attention)).getText().toString());
        assertEquals("加好友", addFriend.getText().toString());

        follow.performClick();
        waitUntil("following", () -> "取消关注".equals(follow.getText().toString()));
        // Checks the follow on the server as well as on the button.
        assertTrue(social().follows(me.userId, author.userId));
        addFriend.performClick();
        waitUntil("the invitation", () -> "已发邀请".equals(addFriend.getText().toString()));
        assertFalse(addFriend.isEnabled());
        // The server's record of the friend request carries status 0 right after the invitation.
        assertEquals(0, social().friendship(me.userId, author.userId).status);

        // back on the tab both lists refresh; the following list now has the author's essay
        page.findViewById(R.id.action_bar_left).performClick();
        // The back item finishes the page with RESULT_OK; Robolectric does not deliver that to the
        // caller, so the next line passes it to the main screen by hand.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        shadowOf(main).receiveResult(lastStarted, Activity.RESULT_OK, null);
        WaterCircleFragment tab = showTab(main, WaterCircleFragment.class);
        RecyclerView following = WaterCircleFeedTest.feed(tab, 1);
        // The only essay is the author's, and the user now follows the author, so the following
        // feed holds exactly one item.
        waitUntil("the following feed", () -> following.getAdapter().getItemCount() == 1);
    }

    /** H8: the author's page opens the private letters; the history shows and a letter is sent. */
    @Test
    public void privateLettersFromTheAuthorsPage() throws Exception {
        Accounts.Account me = user("13800000044", "小明");
        Accounts.Account author = user("13800000045", "水友");
        social().publish(author, "多喝水");
        // This seeded letter from the author is the history the letters screen must show, hence
        // the expected count of 1.
        social().letter(author, me, "你好");

        FriendHomePageActivity page = openAuthorFromFeed(logIn(me));
        waitUntil("the author's info", () -> "加关注".equals(((Button) page.findViewById(R.id.btn_add_attention)).getText().toString()));
        page.findViewById(R.id.btn_send_msg).performClick();
        PrivateMsgActivity letters = open(PrivateMsgActivity.class, waitForNextScreen(page));
        RecyclerView list = letters.findViewById(R.id.recycler_private_msg);
        waitUntil("the history", () -> list.getAdapter().getItemCount() == 1);
        // Opening the letters marks the seeded letter read on the server.
        assertTrue(social().letters().get(0).read);

        ((android.widget.EditText) letters.findViewById(R.id.et_private_msg)).setText("你好呀");
        letters.findViewById(R.id.btn_send_private_msg).performClick();
        waitUntil("the sent letter", () -> list.getAdapter().getItemCount() == 2);
        // Index 0 is the seeded letter, so the one just sent is at index 1.
        Social.Letter sent = social().letters().get(1);
        assertEquals(me.userId, sent.from);
        assertEquals(author.userId, sent.to);
        assertEquals("你好呀", sent.content);
    }
}
