package com.taltavex.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.github.mikephil.charting.charts.BarChart;
import com.taltavex.R;
import com.taltavex.entity.IsJavascript;
import com.taltavex.main.PhiMainActivity;
import com.taltavex.module.family.ChildInfoActivity;
import com.taltavex.module.homepage.HomePageFragment;
import com.taltavex.view.X5WebView;

import org.junit.Test;

/**
 * H13: the child information screen (FamilyFragment, its host, has no tab in the app), opened as
 * the home page's web bridge opens app screens, charts the daily water need of boys and girls by
 * age band.
 */
public class ChildInfoTest extends SocialTestBase {

    @Test
    public void childInfoChartsTheWaterNeedByAge() throws Exception {
        PhiMainActivity main = logIn(user("13800000091", "小明"));
        HomePageFragment home = showTab(main, HomePageFragment.class);
        WebView web = (WebView) ((X5WebView) home.getView().findViewById(R.id.webView)).getView();
        ((IsJavascript) shadowOf(web).getJavascriptInterface("obj")).forwardPage(ChildInfoActivity.class.getName(), "");
        ChildInfoActivity info = open(ChildInfoActivity.class, waitForNextScreen(main));

        BarChart chart = info.findViewById(R.id.barchart_child_info);
        assertEquals(7, chart.getData().getXValCount());
        assertEquals(2, chart.getData().getDataSetCount());
        assertEquals("男", chart.getData().getDataSetByIndex(0).getLabel());
        assertEquals(3.7f, chart.getData().getDataSetByIndex(0).getYMax(), 0.001f);
        assertEquals(2.7f, chart.getData().getDataSetByIndex(1).getYMax(), 0.001f);
    }
}
