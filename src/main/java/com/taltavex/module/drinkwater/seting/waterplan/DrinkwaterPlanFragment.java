/*
 * Lets the user choose a daily water plan from a grid of health plans and, optionally, one special
 * plan, shows the special factors of both, and keeps the per-plan and total intake targets on
 * screen. onCreateView builds the adapters through setupViews, then loadPlanData reads the stored
 * plan, restores both selections and overlays saved parameter values on the factors. Grid clicks
 * and reapplySelectedPlan go through selectPlan, which recomputes a target with IntakeCalculator
 * and writes it into the shared planEntity, while planChanged records that an edit happened.
 * savePlan runs on data refresh and on destroy; it persists and uploads the plan only when
 * planChanged is set, redistributes the total across the user's alarm clocks and notifies other
 * screens over EventBus.
 */
package com.taltavex.module.drinkwater.seting.waterplan;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.application.AppContext;
import com.taltavex.dao.AlarmClockDao;
import com.taltavex.dao.UserDao;
import com.taltavex.dao.WaterPlanDao;
import com.taltavex.entity.UserAlarmClockEntity;
import com.taltavex.entity.UserWaterPlanEntity;
import com.taltavex.entity.WaterPlanItemEntity;
import com.taltavex.entity.WaterPlanSpecialFactorEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.ActionBarFragment;
import com.taltavex.module.drinkwater.IntakeCalculator;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.DateUtils;
import com.taltavex.utils.LogUtils;
import com.taltavex.utils.ToastUtils;
import com.taltavex.view.DividerItemDecoration;
import com.taltavex.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class DrinkwaterPlanFragment extends ActionBarFragment {

    @Bind(R.id.scrollView_fragment_waterplan)
    ScrollView scrollView_fragment_waterplan;

    @Bind(R.id.recyclerview_waterplan_common)
    RecyclerView recyclerview_waterplan_common;
    /**
     * Holds the health plans plus a footer cell; its selected position is the common plan that is
     * shown and saved.
     */
    private PlanItemAdapter commonAdapter;
    @Bind(R.id.tv_waterplan_common_name)
    TextView tv_waterplan_common_name;
    @Bind(R.id.tv_waterplan_common_target)
    TextView tv_waterplan_common_target;
    @Bind(R.id.layout_waterplan_common_info)
    View layout_waterplan_common_info;
    @Bind(R.id.tv_waterplan_common_suggest)
    TextView tv_waterplan_common_suggest;
    @Bind(R.id.tv_waterplan_common_suggest_info)
    TextView tv_waterplan_common_suggest_info;


    @Bind(R.id.layout_waterplan_better)
    View layout_waterplan_better;
    @Bind(R.id.recyclerview_waterplan_better)
    RecyclerView recyclerview_waterplan_better;
    @Bind(R.id.tv_waterplan_better_name)
    TextView tv_waterplan_better_name;
    @Bind(R.id.tv_waterplan_better_target)
    TextView tv_waterplan_better_target;
    @Bind(R.id.layout_waterplan_better_info)
    View layout_waterplan_better_info;
    @Bind(R.id.tv_waterplan_better_suggest)
    TextView tv_waterplan_better_suggest;
    @Bind(R.id.tv_waterplan_better_suggest_info)
    TextView tv_waterplan_better_suggest_info;
    /**
     * Its selected position may be -1, meaning no special plan is chosen; the better section is
     * then hidden.
     */
    private PlanItemAdapter betterAdapter;

    @Bind(R.id.layout_waterplan_weather)
    View layout_waterplan_weather;
    @Bind(R.id.tv_waterplan_weather_name)
    TextView tv_waterplan_weather_name;
    @Bind(R.id.tv_waterplan_weather_target)
    TextView tv_waterplan_weather_target;
    @Bind(R.id.layout_waterplan_weather_info)
    View layout_waterplan_weather_info;

    @Bind(R.id.recyclerview_waterplan_special)
    RecyclerView recyclerview_waterplan_special;
    /**
     * Its list is rebuilt from commonFactors followed by betterFactors on every
     * refreshSpecialList.
     */
    private SpecialFactorAdapter specialAdapter;
    @Bind(R.id.tv_waterplan_target)
    TextView tv_waterplan_target;

    /**
     * Factors of the currently selected common and better plans; they are replaced on load and on
     * each selection change.
     */
    private List<WaterPlanSpecialFactorEntity> commonFactors, betterFactors;
    /**
     * In-memory plan read from WaterPlanDao. selectPlan edits it and savePlan writes it back.
     */
    private UserWaterPlanEntity planEntity;
    /**
     * Set by selection or parameter changes. It is cleared by loadPlanData and at the end of
     * savePlan, and it gates whether savePlan does anything.
     */
    private boolean planChanged;


    public static DrinkwaterPlanFragment newInstance() {
        return new DrinkwaterPlanFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view and its item decorations are made only once and reused when the view is
        // created again, but setupViews runs every time, so adapters are built anew on each call.
        if (getRootView() == null) {
            View mRootView = inflater.inflate(R.layout.fragment_dringkwater_seting_waterplan, container, false);
            initViews(mRootView, false);
            recyclerview_waterplan_common.addItemDecoration(new SpaceItemDecoration(1));
            recyclerview_waterplan_better.addItemDecoration(new SpaceItemDecoration(1));
            recyclerview_waterplan_special.addItemDecoration(new DividerItemDecoration(context, 1));
        }
        setupViews();
        return getRootView();
    }

    /**
     * Order matters: the adapters must exist before loadPlanData sets their selected positions and
     * reads their data.
     */
    private void setupViews() {
        initCommonList();
        initBetterList();
        initSpecialList();
        loadPlanData();
    }

    @OnClick(R.id.tv_waterplan_common_target)
    public void commonTargetClick() {
        // Reads the plan currently selected in the grid so the info panel shows that plan's
        // suggestion text.
        WaterPlanItemEntity entity = commonAdapter.getData().get(commonAdapter.getSelectedPosition());
        tv_waterplan_common_suggest.setText(entity.getSuggest());
        tv_waterplan_common_suggest_info.setText(WaterPlanHelper.getPlanSuggestInfo(context, entity.getPlanid()));
        // Toggles this section's panel and closes the other two, so after any of the three target
        // clicks at most one info panel is open.
        toggleTargetPanel(tv_waterplan_common_target, layout_waterplan_common_info, false);
        toggleTargetPanel(tv_waterplan_better_target, layout_waterplan_better_info, true);
        toggleTargetPanel(tv_waterplan_weather_target, layout_waterplan_weather_info, true);
        scrollToBottom();
    }

    @OnClick(R.id.tv_waterplan_better_target)
    public void betterTargetClick() {
        WaterPlanItemEntity entity = betterAdapter.getData().get(betterAdapter.getSelectedPosition());
        tv_waterplan_better_suggest.setText(entity.getSuggest());
        tv_waterplan_better_suggest_info.setText(WaterPlanHelper.getPlanSuggestInfo(context,entity.getPlanid()));
        toggleTargetPanel(tv_waterplan_common_target, layout_waterplan_common_info, true);
        toggleTargetPanel(tv_waterplan_better_target, layout_waterplan_better_info, false);
        toggleTargetPanel(tv_waterplan_weather_target, layout_waterplan_weather_info, true);
        scrollToBottom();
    }

    @OnClick(R.id.tv_waterplan_weather_target)
    public void weatherTargetClick() {
        // The weather panel has no suggestion text to fill, so only the panels are toggled.
        toggleTargetPanel(tv_waterplan_common_target, layout_waterplan_common_info, true);
        toggleTargetPanel(tv_waterplan_better_target, layout_waterplan_better_info, true);
        toggleTargetPanel(tv_waterplan_weather_target, layout_waterplan_weather_info, false);
        scrollToBottom();
    }

    private void scrollToBottom() {
        // The scroll is posted to the current thread's queue instead of running inside the click,
        // so it happens after this handler has changed the panel visibility.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                scrollView_fragment_waterplan.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * needClose true means close-only: a hidden panel is left as is and a visible one is hidden.
     * needClose false toggles the panel. For example, (visible, true) hides the panel and shows
     * the down arrow, and (gone, false) shows it with the up arrow.
     */
    private void toggleTargetPanel(TextView tv_target, View view_panel, boolean needClose) {
        if(needClose&&view_panel.getVisibility() == View.GONE){
            return;
        }
        Drawable drawable;
        //收起
        if (view_panel.getVisibility() == View.VISIBLE) {
            view_panel.setVisibility(View.GONE);
            drawable = ContextCompat.getDrawable(context, R.mipmap.icon_waterplan_down);
            // Resetting the flag lets the down arrow apply on a close-only call too. In the expand
            // branch needClose is always false, because a close-only call on a hidden panel has
            // already returned.
            needClose = false;
        } else {   //展开
            drawable = ContextCompat.getDrawable(context, R.mipmap.icon_waterplan_up);
            view_panel.setVisibility(View.VISIBLE);
        }
        if (!needClose) {
            // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
            // minimum width and height first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_target.setCompoundDrawables(null, null, drawable, null);
        }

    }

    @Subscriber(tag = "action_drinkwater_plan")
    public void onOtherFragmentChanged(String msg) {
        loadPlanData();
    }

    private void loadPlanData() {
        planChanged = false;
        commonFactors = new ArrayList<>();
        betterFactors = new ArrayList<>();
        // Everything below reads this entity, so a stored plan must exist for the current user.
        planEntity = WaterPlanDao.getWaterPlan(getDbHelper(), UserDao.getUserId(getDbHelper()));
        tv_waterplan_target.setText(String.format(getString(R.string.text_drinkwater_plan_target), planEntity.getAlltarget()));
        //基础计划
        commonAdapter.setSelectedPosition(WaterPlanHelper.getPlanPosition(planEntity.getCommonid(), true));
        // Redraws the grid so the restored selection is highlighted.
        commonAdapter.notifyDataSetChanged();
        WaterPlanItemEntity commonEntity = commonAdapter.getData().get(commonAdapter.getSelectedPosition());
        // Gson turns the saved parameter JSON into a Map. An empty or null string yields null,
        // which the check below treats as no saved values.
        Map commonParam = AppContext.getInstance().getGson().fromJson(planEntity.getCommonparams(), Map.class);
        tv_waterplan_common_name.setText(getString(R.string.waterplan_common_name, commonEntity.getName()));
        tv_waterplan_common_target.setText(getString(R.string.text_drinkwater_plan_target, planEntity.getCommontarget()));
        if (commonEntity.getSpecialfactorList() != null) {
            for (int i = 0; i < commonEntity.getSpecialfactorList().size(); i++) {
                WaterPlanSpecialFactorEntity factor = commonEntity.getSpecialfactorList().get(i);
                Map data = factor.getDatas();
                // Only keys the factor already has are overwritten, and saved keys it lacks are
                // ignored. For example, factor data {a:1, b:2} with saved {b:5, c:9} becomes {a:1,
                // b:5}.
                for (Object key : data.keySet()) {
                    //修改参数默认值
                    if (commonParam != null && commonParam.containsKey(key)) {
                        data.put((String) key, commonParam.get(key));
                    }
                }
                commonFactors.add(factor);
            }
        }

        //特殊计划
        int betterId = planEntity.getBetterid();
        // Maps the stored special-plan id to a grid position; the false argument selects the
        // special-plan list.
        betterAdapter.setSelectedPosition(WaterPlanHelper.getPlanPosition(betterId, false));
        betterAdapter.notifyDataSetChanged();

        //天气
        if(planEntity.getWeathertarget()!=0)
        {
            // The weather section is only shown when the stored weather target is nonzero. Nothing
            // here hides it again, so once shown it stays visible across reloads.
            layout_waterplan_weather.setVisibility(View.VISIBLE);
            tv_waterplan_weather_target.setText(getString(R.string.text_drinkwater_plan_target,planEntity.getWeathertarget()));
        }
        //无特殊计划
        if (betterId < 0) {
            // A negative id means no special plan. The section is hidden, and since betterFactors
            // is empty the factor list shows only the common factors.
            layout_waterplan_better.setVisibility(View.GONE);
            refreshSpecialList();
        } else {    //有特殊计划
            layout_waterplan_better.setVisibility(View.VISIBLE);
            WaterPlanItemEntity betterEntity = betterAdapter.getData().get(betterAdapter.getSelectedPosition());
            tv_waterplan_better_name.setText(getString(R.string.waterplan_better_name, betterEntity.getName()));
            tv_waterplan_better_target.setText(getString(R.string.text_drinkwater_plan_target, planEntity.getBettertarget()));
            // The same saved-parameter overlay as for the common plan, applied to the special
            // plan's factors.
            Map betterParam = AppContext.getInstance().getGson().fromJson(planEntity.getBetterparams(), Map.class);
            if (betterEntity.getSpecialfactorList() != null) {
                for (int i = 0; i < betterEntity.getSpecialfactorList().size(); i++) {
                    WaterPlanSpecialFactorEntity factor = betterEntity.getSpecialfactorList().get(i);
                    Map data = factor.getDatas();
                    for (Object key : data.keySet()) {
                        //修改参数默认值
                        if (betterParam != null && betterParam.containsKey(key)) {
                            data.put((String) key, betterParam.get(key));
                        }
                    }
                    betterFactors.add(factor);
                }
            }
            refreshSpecialList();
        }
    }

    private void initCommonList() {
        // Four plans per row.
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        manager.offsetChildrenHorizontal(1);
        manager.offsetChildrenVertical(1);
        recyclerview_waterplan_common.setLayoutManager(manager);
        List<WaterPlanItemEntity> list = WaterPlanHelper.buildHealthPlans();
        commonAdapter = new PlanItemAdapter(context, list);
        // The footer adds one position beyond the data, and the click handler below ignores it.
        commonAdapter.setShowFooter(true);
        recyclerview_waterplan_common.setAdapter(commonAdapter);
        commonAdapter.setRecyclerItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // position equal to the data size is the footer. Tapping the plan that is already
                // selected changes nothing.
                if(position==commonAdapter.getData().size()||commonAdapter.getSelectedPosition()==position){
                    return;
                }
                // This is set before the warning check, so a pick that is then rejected still
                // marks the plan as changed.
                planChanged = true;
                toggleTargetPanel(tv_waterplan_common_target, layout_waterplan_common_info, true);
                toggleTargetPanel(tv_waterplan_better_target, layout_waterplan_better_info, true);
                toggleTargetPanel(tv_waterplan_weather_target, layout_waterplan_weather_info, true);
                // The warning depends on the current user and the chosen plan id. Non-empty text
                // blocks the switch and keeps the old selection.
                String warning=WaterPlanHelper.getPlanWarning(UserDao.getCurrentUser(getDbHelper()),commonAdapter.getData().get(position).getPlanid());
                if(!TextUtils.isEmpty(warning)){
                    ToastUtils.showToast(context,warning);
                    return;
                }

                commonAdapter.setSelectedPosition(position);
                commonAdapter.notifyDataSetChanged();
                //获取当前的特殊因素
                commonFactors.clear();
                // The previous plan's factors were cleared just above; the new plan's own factor
                // list replaces them.
                WaterPlanItemEntity entity = commonAdapter.getData().get(position);
                tv_waterplan_common_name.setText(getString(R.string.waterplan_common_name, entity.getName()));
                if (entity.getSpecialfactorList() != null) {
                    commonFactors.addAll(entity.getSpecialfactorList());
                }
                refreshSpecialList();
                // remove is false, so a common plan is always replaced and never cleared.
                selectPlan(entity, true, false);
            }
        });
    }

    private void initBetterList() {
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        manager.offsetChildrenHorizontal(1);
        manager.offsetChildrenVertical(1);
        recyclerview_waterplan_better.setLayoutManager(manager);
        // There is no footer here, so every position maps to a data item.
        List<WaterPlanItemEntity> list = WaterPlanHelper.buildSpecialPlans();
        betterAdapter = new PlanItemAdapter(context, list);
        recyclerview_waterplan_better.setAdapter(betterAdapter);
        betterAdapter.setRecyclerItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // Unlike the common grid, the warning is checked first, so a rejected pick leaves
                // planChanged untouched.
                String warning=WaterPlanHelper.getPlanWarning(UserDao.getCurrentUser(getDbHelper()),betterAdapter.getData().get(position).getPlanid());
                if(!TextUtils.isEmpty(warning)){
                    ToastUtils.showToast(context,warning);
                    return;
                }
                planChanged = true;
                toggleTargetPanel(tv_waterplan_common_target, layout_waterplan_common_info, true);
                toggleTargetPanel(tv_waterplan_better_target, layout_waterplan_better_info, true);
                toggleTargetPanel(tv_waterplan_weather_target, layout_waterplan_weather_info, true);
                boolean needClear = true;
                // Tapping the selected special plan deselects it: the position becomes -1, the
                // section hides and needClear stays true. With plan 2 selected, tapping 2 clears
                // it and tapping 3 selects 3.
                if (betterAdapter.getSelectedPosition() == position) {
                    betterAdapter.setSelectedPosition(-1);
                    layout_waterplan_better.setVisibility(View.GONE);
                } else {
                    needClear = false;
                    layout_waterplan_better.setVisibility(View.VISIBLE);
                    betterAdapter.setSelectedPosition(position);
                }
                betterAdapter.notifyDataSetChanged();
                //获取当前的特殊因素
                betterFactors.clear();
                // The name is updated even on a deselect, although the section is hidden by then.
                WaterPlanItemEntity entity = betterAdapter.getData().get(position);
                tv_waterplan_better_name.setText(getString(R.string.waterplan_better_name, entity.getName()));
                if (!needClear && entity.getSpecialfactorList() != null) {
                    betterFactors.addAll(entity.getSpecialfactorList());
                }
                refreshSpecialList();
                // When needClear is true, selectPlan resets the special id to -1, its params to an
                // empty string and its target to 0.
                selectPlan(entity, false, needClear);
            }
        });
    }

    private void initSpecialList() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerview_waterplan_special.setLayoutManager(manager);
        // Starts empty and is filled by refreshSpecialList.
        specialAdapter = new SpecialFactorAdapter(context, new ArrayList<WaterPlanSpecialFactorEntity>());
        recyclerview_waterplan_special.setAdapter(specialAdapter);
    }

    private void refreshSpecialList() {
        // The edit listener is removed while the list is replaced and set again afterwards with a
        // new PlanSwitchListener for this fragment.
        specialAdapter.setOnSpecialFactorEditSuccessListener(null);
        specialAdapter.getData().clear();
        // Common factors come first, then the special plan's factors.
        specialAdapter.getData().addAll(commonFactors);
        specialAdapter.getData().addAll(betterFactors);
        specialAdapter.setOnSpecialFactorEditSuccessListener(PlanSwitchListener.create(this));
        specialAdapter.notifyDataSetChanged();
    }

    /**
     * 参数变化
     * @param isCommon 是否是基础计划
     */
    final void reapplySelectedPlan(boolean isCommon) {
        // This is set before the selection checks, so it stays true even when nothing is selected.
        planChanged = true;
        if (isCommon) {
            // -1 means no plan is selected, so there is nothing to recompute.
            if (commonAdapter.getSelectedPosition() == -1) {
                return;
            }
            selectPlan(commonAdapter.getData().get(commonAdapter.getSelectedPosition()), true, false);
        } else {
            if (betterAdapter.getSelectedPosition() == -1) {
                return;
            }
            selectPlan(betterAdapter.getData().get(betterAdapter.getSelectedPosition()), false, false);

        }
    }

    /**
     * Computes a target for the given plan and stores its id, parameters and target in planEntity.
     * With remove true, the chosen slot is reset instead.
     */
    private void selectPlan(WaterPlanItemEntity entity, boolean isCommon, boolean remove) {
        Map params = new HashMap();
        if (entity.getSpecialfactorList() != null) { //特殊因素
            for (WaterPlanSpecialFactorEntity factor : entity.getSpecialfactorList()) {
                // Factor maps are merged in list order, so a key present in two factors takes the
                // later factor's value.
                params.putAll(factor.getDatas());
            }
            // The keys listed by PlanSpecialKeys are stripped before the calculation and before
            // the params are stored.
            PlanSpecialKeys.removeSpecialKeys(params);
        }
        // A plan with no factors is calculated with an empty map.
        int target = calculateTarget(entity.getPlanid(),params);
        if (isCommon) {
            if (!remove) {
                planEntity.setCommonid(entity.getPlanid());
                planEntity.setCommonparams(AppContext.getInstance().getGson().toJson(params));
                planEntity.setCommontarget(target);
            } else {
                planEntity.setCommonid(-1);
                planEntity.setCommonparams("");
                planEntity.setCommontarget(0);
            }
        } else {
            if (!remove) {
                planEntity.setBettertarget(target);
                planEntity.setBetterid(entity.getPlanid());
                planEntity.setBetterparams(AppContext.getInstance().getGson().toJson(params));
            } else {
                planEntity.setBettertarget(0);
                planEntity.setBetterid(-1);
                planEntity.setBetterparams("");
            }
        }


        // All four labels are refreshed from planEntity after the new values have been set.
        tv_waterplan_target.setText(String.format(getString(R.string.text_drinkwater_plan_target), planEntity.getAlltarget()));
        tv_waterplan_common_target.setText(getString(R.string.text_drinkwater_plan_target,planEntity.getCommontarget()));
        tv_waterplan_better_target.setText(getString(R.string.text_drinkwater_plan_target,planEntity.getBettertarget()));
        tv_waterplan_weather_target.setText(getString(R.string.text_drinkwater_plan_target,planEntity.getWeathertarget()));
    }

    private int calculateTarget(int plantype, Map params) {
        // The current user is read from the database on each call.
        return IntakeCalculator.calcIntakeByType(UserDao.getCurrentUser(getDbHelper()), plantype, params);
    }


    @Override
    public void onDataRefresh() {
       // Pending changes are saved before the parent's refresh runs.
       savePlan();
        super.onDataRefresh();
    }

    @Override
    public void onDestroy() {
        // Leaving the fragment persists any selection not yet saved.
        savePlan();
        super.onDestroy();
    }


    /**
     * 保存计划
     */
    private void savePlan() {
        // Nothing is saved when nothing changed or when the total target is 0.
        if (!planChanged||planEntity.getAlltarget() == 0) {
            return;
        }
        // Only an id above 0 stamps the special-plan update date with today's yyyy-MM-dd; an id of
        // 0 or -1 leaves it unchanged.
        if(planEntity.getBetterid()>0){
            planEntity.setBetterUpdateTime(DateUtils.formatMillis("yyyy-MM-dd",System.currentTimeMillis()));
        }
        // The local save comes first, and the upload's outcome does not affect it.
        WaterPlanDao.saveWaterPlan(getDbHelper(), planEntity);
        uploadPlan(planEntity);

        //更新闹钟目标量
        List<UserAlarmClockEntity> alarms = AlarmClockDao.getAlarmClocks(getDbHelper(), UserDao.getUserId(getDbHelper()));
        // Spreads the new total across the user's alarm clocks, which are then saved with their
        // new amounts.
        IntakeCalculator.distributeAlarmIntake(alarms, planEntity.getAlltarget());
        AlarmClockDao.saveAlarmClocks(getDbHelper(), alarms);
        // Empty-string posts tell subscribers on the main and alarm tags to refresh.
        EventBus.getDefault().post("", "action_drinkwater_main");
        EventBus.getDefault().post("", "action_drinkwater_alarm");
        // Cleared last, so a later onDestroy does nothing unless new changes were made in between.
        planChanged = false;
    }

    private void uploadPlan(UserWaterPlanEntity plan) {
        // Both callbacks only log. A failed upload is not retried and does not set planChanged
        // again.
        ProgressSubscriber subscriber = new ProgressSubscriber(context) {
            @Override
            public void onSuccess(Object object) {
                LogUtils.logMessage("上传喝水计划成功");
            }

            @Override
            public void onError(ApiException e) {
                LogUtils.logMessage("上传喝水计划失败");
            }
        };
        // The upload runs without a progress indicator.
        subscriber.setNeddProgress(false);
        Map params = new HashMap();
        // The entity object itself is sent under this key, and HttpMethods handles how it is
        // serialized.
        params.put("planDataJson", plan);
        HttpMethods.getInstance().uploadDrinkwaterPlan(subscriber, params);
    }


}
