package com.taltavex.social;

import static org.junit.Assert.assertEquals;

import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.JsonArray;
import com.taltavex.R;
import com.taltavex.main.PhiMainActivity;
import com.taltavex.module.family.ChildInfoActivity;
import com.taltavex.module.family.FamilyFragment;

import org.junit.Test;

/**
 * H13: the family tab of a water corp that offers it opens the child information screen, which
 * charts the daily water need of boys and girls by age band.
 */
public class ChildInfoTest extends SocialTestBase {

    @Test
    public void familyTabChartsTheWaterNeedByAge() throws Exception {
        JsonArray tabs = new JsonArray();
        // The family tab appears only if the saved corp lists it, so the tab built here is saved
        // together with the corp.
        tabs.add(server.startup.addTab("家庭", 7));
        saveCorp(server.startup.addWaterCorp(1, "甲城水务", "江西省", "甲城市", ""), tabs, "江西省", "甲城市", "示例区");
        PhiMainActivity main = logIn(user("13800000091", "小明"));
        FamilyFragment family = showTab(main, FamilyFragment.class);
        family.getView().findViewById(R.id.btn_child_info).performClick();
        // The click only starts the screen. open() builds ChildInfoActivity from the intent
        // captured on main.
        ChildInfoActivity info = open(ChildInfoActivity.class, waitForNextScreen(main));

        BarChart chart = info.findViewById(R.id.barchart_child_info);
        // Seven age bands on the x axis and two data sets, boys first. Each set's highest value is
        // checked below: 3.7 for boys, 2.7 for girls.
        assertEquals(7, chart.getData().getXValCount());
        assertEquals(2, chart.getData().getDataSetCount());
        assertEquals("男", chart.getData().getDataSetByIndex(0).getLabel());
        assertEquals(3.7f, chart.getData().getDataSetByIndex(0).getYMax(), 0.001f);
        assertEquals(2.7f, chart.getData().getDataSetByIndex(1).getYMax(), 0.001f);
    }
}
