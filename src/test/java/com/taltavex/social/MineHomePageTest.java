/*
 * Covers the user's own homepage from the water-circle tab: setup seeds one essay by the user,
 * collects and twice comments on another account's essay, seeds a report reason and a follower,
 * then checks the three lists and the header. The list helper reaches each pager page's
 * RecyclerView by index. Later steps read the live server essay found by id, so the removal of the
 * collection and the report show up on the same object the test holds.
 */
package com.taltavex.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.main.PhiMainActivity;
import com.taltavex.module.watercircle.activity.MineHomePageActivity;
import com.taltavex.module.watercircle.activity.WaterCircleItemDetailActivity;
import com.taltavex.module.watercircle.fragment.WaterCircleFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.server.Accounts;
import stubs.server.Social;

/**
 * H6: the water-circle tab's left icon opens the user's own homepage: header, my essays, my
 * collections and my comments; a collection taken back leaves the list and the server; a
 * comment's essay opens on its own and can be reported.
 */
public class MineHomePageTest extends SocialTestBase {

    /**
     * Pager children 0, 1 and 2 hold the essays, collections and comments lists, each a
     * RecyclerView with the id refresh_recycler.
     */
    static RecyclerView list(MineHomePageActivity page, int tab) {
        ViewPager pager = page.findViewById(R.id.homepage_viewpager);
        return pager.getChildAt(tab).findViewById(R.id.refresh_recycler);
    }

    @Test
    public void myEssaysCollectionsAndComments() throws Exception {
        Accounts.Account me = user("13800000051", "小明");
        Accounts.Account other = user("13800000052", "水友");
        social().publish(me, "我的第一篇");
        // The returned id drives the collect, both comments and the later lookup of this essay on
        // the server.
        String theirs = social().publish(other, "别人的文章");
        social().collect(me, theirs);
        social().comment(me, theirs, "沙发");
        // Posted after "沙发", yet expected at row 0 below, so the comments list puts the newer
        // comment first.
        social().comment(me, theirs, "赞");
        social().addReportReason("广告");
        // Gives the header its count: "粉丝 1".
        social().follow(other, me);

        PhiMainActivity main = logIn(me);
        WaterCircleFragment tab = showTab(main, WaterCircleFragment.class);
        tab.getView().findViewById(R.id.action_bar_left).performClick();
        MineHomePageActivity page = open(MineHomePageActivity.class, waitForNextScreen(main));

        RecyclerView essays = list(page, 0), collections = list(page, 1), comments = list(page, 2);
        // The adapters are filled first and the rows laid out later, so this waits on item counts
        // and a later wait checks the child views.
        waitUntil("the three lists", () -> essays.getAdapter().getItemCount() >= 1
                && collections.getAdapter().getItemCount() >= 1 && comments.getAdapter().getItemCount() >= 1);
        waitUntil("the header", () -> "粉丝 1".equals(((TextView) page.findViewById(R.id.mine_homepage_attention)).getText().toString()));
        assertEquals("小明", ((TextView) page.findViewById(R.id.tv_actionbar_title)).getText().toString());
        waitUntil("the rows", () -> essays.getChildCount() > 0 && collections.getChildCount() > 0 && comments.getChildCount() > 0);
        assertEquals("我的第一篇", ((TextView) essays.getChildAt(0).findViewById(R.id.tv_circle_item_one_and_content)).getText().toString());
        assertEquals("别人的文章", ((TextView) collections.getChildAt(0).findViewById(R.id.tv_circle_item_one_and_content)).getText().toString());
        assertEquals("赞", ((TextView) comments.getChildAt(0).findViewById(R.id.tv_content_comment_wc)).getText().toString());

        // take the collection back
        collections.getChildAt(0).findViewById(R.id.rl_collect).performClick();
        // Reads the server's own essay object, whose collects and reportedBy sets the waits below
        // observe.
        Social.Essay essay = social().essays().stream().filter(e -> e.id.equals(theirs)).findFirst().get();
        waitUntil("the collection gone", () -> !essay.collects.contains(me.userId));
        // Once the server drops the collection, the list must be empty too.
        assertEquals(0, collections.getAdapter().getItemCount());

        // the essay of the second comment opens on its own and can be reported
        waitUntil("the second comment", () -> comments.getChildCount() > 1);
        // Row 1 is the older "沙发" comment; its essay is the other account's essay, which opens in
        // the detail screen.
        comments.getChildAt(1).findViewById(R.id.tv_comment_essay_content).performClick();
        WaterCircleItemDetailActivity detail = open(WaterCircleItemDetailActivity.class, waitForNextScreen(page));
        // Each check taps the right action again and looks at the newest popup, so the wait ends
        // only once a tap has really shown the report popup.
        waitUntil("the report popup", () -> {
            detail.findViewById(R.id.action_bar_right).performClick();
            PopupWindow report = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return report != null && report.isShowing();
        });
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_circle_report_ok).performClick();
        // The report reaches the server as the user's id in the essay's reportedBy set.
        waitUntil("the report", () -> essay.reportedBy.contains(me.userId));
    }
}
