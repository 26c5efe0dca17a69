/*
 * Runs the detail-page flow end to end: another user's essay and two report reasons are seeded,
 * the viewer opens the card from the all feed, comments, replies to that comment and reports the
 * essay, and each step is checked against the server's records and the page's labels. page finds
 * the pager child that shows a given essay, and writeInPopup fills and sends whichever popup
 * opened last, so it must follow right after the tap that opens the popup.
 */
package com.taltavex.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.main.PhiMainActivity;
import com.taltavex.module.watercircle.activity.WaterCircleItemDetailActivity;
import com.taltavex.module.watercircle.fragment.WaterCircleFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Accounts;
import stubs.server.Social;

/**
 * H3: a card opens its detail page; the user comments, replies to a comment and reports the essay.
 */
public class WaterCircleDetailTest extends SocialTestBase {

    /** The detail page showing the essay with that text. */
    static View page(WaterCircleItemDetailActivity detail, String content) {
        ViewPager pager = detail.findViewById(R.id.vp_detail);
        // The pager can hold neighbouring pages as children too, so the page is matched by its
        // text, not by index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView text = pager.getChildAt(i).findViewById(R.id.tv_circle_detail_content);
            if (content.equals(text.getText().toString())) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page for " + content);
    }

    /** Types into the comment popup the page just opened and sends it. */
    static void writeInPopup(String text) {
        // The latest popup is the one that the preceding click opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.et_input_comment)).setText(text);
        popup.getContentView().findViewById(R.id.tv_commit_comment).performClick();
    }

    @Test
    public void commentReplyAndReportFromTheDetailPage() throws Exception {
        Accounts.Account me = user("13800000021", "小明");
        Accounts.Account author = user("13800000022", "水友");
        // The returned id is checked later against the reply's essayId.
        String essayId = social().publish(author, "早上一杯温水");
        // Two reasons, so the report popup can be seen to have loaded both.
        String reason = social().addReportReason("广告");
        social().addReportReason("色情低俗");

        PhiMainActivity main = logIn(me);
        WaterCircleFragment tab = showTab(main, WaterCircleFragment.class);
        RecyclerView all = WaterCircleFeedTest.feed(tab, 0);
        waitUntil("the all feed", () -> all.getChildCount() == 1);
        all.getChildAt(0).performClick();
        Intent next = waitForNextScreen(main);
        WaterCircleItemDetailActivity detail = (WaterCircleItemDetailActivity) open(
                WaterCircleItemDetailActivity.class, next);
        View page = page(detail, "早上一杯温水");
        // The visible empty view shows that comments loaded and there are none.
        waitUntil("the empty comment list", () -> page.findViewById(R.id.ll_wc_empty).getVisibility() == View.VISIBLE);

        // comment on the essay
        page.findViewById(R.id.ll_detail_comment).performClick();
        writeInPopup("写得好");
        RecyclerView comments = page.findViewById(R.id.recycler_circle_detail);
        waitUntil("the new comment", () -> comments.getAdapter().getItemCount() == 1);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        // reply to that comment
        waitUntil("the comment row", () -> comments.getChildCount() == 1);
        // Tapping a comment row opens the reply popup for that comment.
        comments.getChildAt(0).performClick();
        writeInPopup("谢谢");
        waitUntil("the reply", () -> comments.getAdapter().getItemCount() == 2);
        // The assertions expect index 0 to hold the reply; its toUserId is the viewer, who wrote
        // the comment being answered.
        Social.Comment reply = social().comments().get(0);
        assertEquals("谢谢", reply.content);
        assertEquals(me.userId, reply.toUserId);
        assertEquals(essayId, reply.essayId);
        // 2 counts the comment and the reply.
        assertEquals("2", ((TextView) page.findViewById(R.id.tv_comment)).getText().toString());

        // report it with the first reason
        detail.findViewById(R.id.action_bar_right).performClick();
        PopupWindow report = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Waiting for both reasons keeps the confirm tap from going out before the list has
        // loaded.
        waitUntil("the report reasons", () -> ((RecyclerView) report.getContentView().findViewById(R.id.recycler_report)).getAdapter().getItemCount() == 2);
        report.getContentView().findViewById(R.id.btn_circle_report_ok).performClick();
        waitUntil("the report toast", () -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        Social.Essay essay = social().essays().get(0);
        // The server records the viewer among the essay's reporters.
        assertEquals(true, essay.reportedBy.contains(me.userId));
    }
}
