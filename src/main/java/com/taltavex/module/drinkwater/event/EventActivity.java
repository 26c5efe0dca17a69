/*
 * Shows the event list fetched from the server, or an empty-state panel when nothing arrives, and
 * opens a tapped event in a web view. initData creates the adapter with no data and attaches it to
 * the list. initNetData requests the events, and its callback fills that same adapter, so the
 * adapter must already exist when the response comes back.
 */
package com.taltavex.module.drinkwater.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.EventEntity;
import com.taltavex.main.BaseActivity;
import com.taltavex.main.GlobalWebViewActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.AppUtils;

import java.util.List;

public class EventActivity extends BaseActivity {

    @Bind(R.id.recyclerview_event)
    RecyclerView recyclerview_event;

    private EventAdapter adapter;
    @Bind(R.id.rl_empty)
    View rl_empty;
    @Bind(R.id.iv_empty)
    ImageView iv_empty;
    @Bind(R.id.tv_empty)
    TextView tv_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
    }

    @Override
    public void initData() {
        setTitle("活动");
        // The empty-state picture and text are prepared here, but the panel is switched visible
        // only in onSuccess.
        iv_empty.setImageResource(R.mipmap.icon_empty_event);
        tv_empty.setText("暂时还没有活动哦");
        // The adapter starts with null data and gets its list from onSuccess.
        adapter = new EventAdapter(this, null);
        adapter.setRecyclerItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(EventActivity.this, GlobalWebViewActivity.class);
                // The link from the tapped entity gets the app version and the stored user token
                // appended as query parameters. For a link L, version name V and token T, the
                // result is L?version=V&token=T.
                String url = ((EventEntity) adapter.getData().get(position)).getActivityLink() + "?version=" + AppUtils.getVersionName(EventActivity.this) + "&token=" + UserDao.getToken(getDBHelper());
                intent.putExtra(GlobalWebViewActivity.URL, url);
                intent.putExtra(GlobalWebViewActivity.SWITCJ_CLOSE, true);
                intent.putExtra(GlobalWebViewActivity.TITLE,"活动详情");
                // The title bar colour is read from the same entity, fetched again from the
                // adapter by position.
                intent.putExtra(GlobalWebViewActivity.TITLE_BAR_COLOR, ((EventEntity) adapter.getData().get(position)).getTitleColor());
                startActivity(intent);
            }
        });
        recyclerview_event.setLayoutManager(new LinearLayoutManager(this));
        recyclerview_event.setAdapter(adapter);
    }

    @Override
    public void initNetData() {
        ProgressSubscriber<List<EventEntity>> subscriber = new ProgressSubscriber<List<EventEntity>>(this) {

            @Override
            public void onSuccess(List<EventEntity> events) {
                // A null or empty result hides the list and shows the empty panel. The result is
                // still handed to the adapter afterwards, and this branch only ever switches
                // toward the empty state.
                if (events == null || events.isEmpty()) {
                    recyclerview_event.setVisibility(View.GONE);
                    rl_empty.setVisibility(View.VISIBLE);
                }
                adapter.setData(events);
                adapter.notifyDataSetChanged();
            }
        };
        HttpMethods.getInstance().getEventList(subscriber, null);
    }
}
