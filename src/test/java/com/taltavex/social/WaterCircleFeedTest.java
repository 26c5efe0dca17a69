package com.taltavex.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.taltavex.R;
import com.taltavex.main.PhiMainActivity;
import com.taltavex.module.watercircle.fragment.WaterCircleFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Accounts;
import stubs.server.Social;

/**
 * H2: the water-circle tab lists everyone's essays under 全部 and the followed users' under 关注;
 * a card's like and collect reach the server, and share offers the platforms but shares nothing.
 */
public class WaterCircleFeedTest extends SocialTestBase {

    /** The card list of the water-circle tab's page (0 = all, 1 = following). */
    static RecyclerView feed(WaterCircleFragment tab, int page) {
        // The page index is the pager child index. Both pages must already exist as children.
        ViewPager pager = tab.getView().findViewById(R.id.viewpager_water_circle);
        PullToRefreshRecyclerView list = pager.getChildAt(page).findViewById(R.id.recycler);
        // The pull-to-refresh wrapper holds the RecyclerView the cards are in.
        return list.getRefreshableView();
    }

    @Test
    public void feedListsEssaysAndCardActionsReachTheServer() throws Exception {
        Accounts.Account me = user("13800000011", "小明");
        Accounts.Account author = user("13800000012", "水友");
        String first = social().publish(author, "第一篇");
        social().publish(author, "今天喝了八杯水");

        PhiMainActivity main = logIn(me);
        WaterCircleFragment tab = showTab(main, WaterCircleFragment.class);
        RecyclerView all = feed(tab, 0);
        // Requires both the adapter count and the laid-out children, since the cards are read as
        // views below.
        waitUntil("the all feed", () -> all.getAdapter().getItemCount() >= 2 && all.getChildCount() >= 2);
        // Newest first: the essay published last heads the list.
        View card = all.getChildAt(0);
        assertEquals("今天喝了八杯水", ((TextView) card.findViewById(R.id.tv_circle_item_one_and_content)).getText().toString());
        assertEquals("水友", ((TextView) card.findViewById(R.id.tv_circle_item_nick)).getText().toString());

        // like and collect the second (older) card
        View second = all.getChildAt(1);
        second.findViewById(R.id.rl_like).performClick();
        second.findViewById(R.id.rl_collect).performClick();
        // Found by id, without relying on the order of essays().
        Social.Essay essay = social().essays().stream().filter(e -> e.id.equals(first)).findFirst().get();
        waitUntil("the like and the collect", () -> essay.likes.contains(me.userId) && essay.collects.contains(me.userId));

        // share: the platforms are offered, nothing is shared
        all.getChildAt(0).findViewById(R.id.rl_share).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(share);
        share.getContentView().findViewById(R.id.tv_share_wx).performClick();
        // No WeChat is installed under Robolectric, so the share stops at the not-installed
        // message.
        assertEquals(main.getString(R.string.text_error_install_weixin), ShadowToast.getTextOfLatestToast());
        // The share count stays 0 because nothing was shared.
        assertEquals("0", ((TextView) all.getChildAt(0).findViewById(R.id.tv_share)).getText().toString());

        // the following page: this user follows nobody
        RecyclerView following = feed(tab, 1);
        waitUntil("the following feed", () -> following.getAdapter().getItemCount() == 0);
    }
}
