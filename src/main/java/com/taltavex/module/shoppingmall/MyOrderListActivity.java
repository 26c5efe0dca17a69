/*
 * Shows the user's orders in a pull-to-refresh list, loaded page by page, where each row's two
 * buttons can pay, cancel, confirm receipt or delete an order. The first load comes from
 * finishPullRefresh, which puts the list into its refreshing state after a short delay; onRefresh
 * then resets page to 1 and loads with DOWN. Reaching the last row calls onLastItemVisible, which
 * loads the next page with UP. Both paths share page and loadingMore. Row actions call the server,
 * change the cached OrderEntity in place and redraw. Results from the detail and payment screens
 * are applied to the row stored in selectedPosition.
 */
package com.taltavex.module.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.adapter.OrderAdapter;
import com.taltavex.dao.PushDataDao;
import com.taltavex.entity.OrderEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.main.ScrollDirection;
import com.taltavex.module.paymethod.PayMethodActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.LogUtils;
import com.taltavex.utils.RxUtils;
import com.taltavex.utils.ToastUtils;
import com.taltavex.view.LoadMoreFooter2;
import com.taltavex.view.RefreshHeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class MyOrderListActivity extends BaseActivity implements
		PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener,
        BaseRecyclerAdapter.OnItemChildClickListener,
        BaseRecyclerAdapter.OnItemClickListener {

	@Bind(R.id.recycler_order_list)
	PullToRefreshRecyclerView recycler_order_list;
	@Bind(R.id.rl_order_empty)
	RelativeLayout rl_order_empty;
	@Bind(R.id.iv_empty)
	ImageView iv_empty;
	@Bind(R.id.tv_empty)
	TextView tv_empty;
    /**
     * The inner RecyclerView taken from the pull-to-refresh wrapper; the layout manager and
     * adapter are set on it, not on the wrapper.
     */
    private RecyclerView orderList;
    private OrderAdapter adapter;
	private LoadMoreFooter2 footerView;
	/**
	 * Set to the current activity in initData and handed out by getInstance.
	 */
	private static MyOrderListActivity instance;
	/**
	 * Number of the next page to request. onRefresh sets it to 1, and each non-empty response adds
	 * one. A refresh that returns rows leaves it at 2, so the first load-more asks for page 2.
	 */
	private int page = 1;
	/**
	 * Row index of the last clicked row or button. onActivityResult uses it to find the order that
	 * the detail or payment screen acted on.
	 */
	private int selectedPosition = 0;
	/**
	 * True while a load-more request is running.
	 */
	private boolean loadingMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order_list,true);
	}

	@Override
	public void initData() {
		instance = this;
        iv_empty.setImageResource(R.mipmap.order_empty);
        tv_empty.setText(R.string.empty_my_order);
        setTitle("订单");
		// The empty layout stays hidden until a refresh returns no orders or error code 4.
		rl_order_empty.setVisibility(View.GONE);
		initOrderList();
	}

	private void initOrderList() {
		recycler_order_list.setHeaderLayout(new RefreshHeaderView(this));
		// The footer is only created here. It is attached to the list after a refresh shows more
		// than two rows.
		footerView = new LoadMoreFooter2(this);
		recycler_order_list.setOnRefreshListener(this);
		orderList = recycler_order_list.getRefreshableView();
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		orderList.setLayoutManager(layoutManager);
		// Starts with an empty list that the first successful refresh replaces.
		adapter = new OrderAdapter(this, new ArrayList<OrderEntity>());
		orderList.setAdapter(adapter);
		adapter.setRecyclerItemClickListener(this);
		// Both buttons go to onItemChildClick, which picks the action from the view id and the
		// order status.
		adapter.addChildClickListener(R.id.btn_order_red, this);
		adapter.addChildClickListener(R.id.btn_order_gray, this);
	}


	@Override
	public void initNetData() {
		// Loading is not started directly. Putting the list into its refreshing state after the
		// delay leads to onRefresh, which is what requests page 1.
		finishPullRefresh();
	}

	/**
	 * DOWN replaces the list from page 1 and UP appends the next page.
	 */
	private void loadOrders(final ScrollDirection direction) {
		// direction is captured by every callback below, so one subscriber class serves both
		// refresh and load-more.
		ProgressSubscriber<List<OrderEntity>> subscriber = new ProgressSubscriber<List<OrderEntity>>(this) {
			@Override
			public void onSuccess(List<OrderEntity> t) {
                handleOrderList(t);
            }

			/**处理订单列表的成功回调
			 */
			public void handleOrderList(List<OrderEntity> orders) {

                //清除订单消息并通知更新
                PushDataDao.deleteByType(getDBHelper(), 4);
                // Posts an empty event under the tag action_message_order so subscribers to that
                // tag can update their order message state.
                EventBus.getDefault().post("", "action_message_order");

				// The views are null once unbind has run, so a response that arrives after that
				// does nothing to the screen.
				if (recycler_order_list != null) {
					// An empty result means "no orders" on a refresh but "no more pages" on a
					// load-more, and page is not advanced in either case.
					if (orders == null || orders.size() == 0) {
						if (direction == ScrollDirection.DOWN) {
							rl_order_empty.setVisibility(View.VISIBLE);
							recycler_order_list.setVisibility(View.GONE);
						} else {
							footerView.showNoMore();
						}
					} else {
						// Only a non-empty page advances the counter. An empty or failed load-more
						// therefore asks for the same page again next time.
						page++;
						if (direction == ScrollDirection.DOWN) {
							rl_order_empty.setVisibility(View.GONE);
							recycler_order_list.setVisibility(View.VISIBLE);
							footerView.hide();
							adapter.replaceData(orders);//replaceData, unlike setData, tells the list of the new rows
							// Load-more is wired up only when a refresh shows more than two rows.
							// The hasSecondFooterLayout check keeps later refreshes from adding
							// the footer and listener a second time.
							if (adapter.getItemCount() > 2) {
								if(!recycler_order_list.hasSecondFooterLayout()){
									recycler_order_list.setSecondFooterLayout(footerView);
									recycler_order_list.setOnLastItemVisibleListener(MyOrderListActivity.this);
								}
							}
						} else if (direction == ScrollDirection.UP) {
							adapter.addData(orders);
						}
					}
				}
			}

			@Override
			public void onError(ApiException e) {
				// An RxJava subscriber gets onError or onCompleted, not both, so loadingMore is
				// cleared in both places to let the next load-more start.
				if (direction == ScrollDirection.UP) {
					loadingMore = false;
				}
				if (recycler_order_list != null) {
					if (direction == ScrollDirection.DOWN) {
						// Error code 4 on a refresh shows the empty layout and skips the parent's
						// error handling and the network error layout.
						if (e.getErrorCode() == 4) {
							rl_order_empty.setVisibility(View.VISIBLE);
						} else {
							super.onError(e);
							showNetErrorLayout();
						}
					} else if (direction == ScrollDirection.UP) {
						footerView.showError();
					}
				}
			}

			@Override
			public void onCompleted() {
				super.onCompleted();
				if (direction == ScrollDirection.UP) {
					loadingMore = false;
				}
				// Ends the header's refreshing state for both directions once the request
				// completes.
				recycler_order_list.onRefreshComplete();
			}

		};
		Map map = new HashMap<>();
        LogUtils.logWithTag("ProductListActivity", "page:::" + page);
        // The page number is sent as a string under the key page.
        map.put("page", page + "");
		// No progress dialog is shown, because the pull header or the footer already shows that
		// loading is going on.
		subscriber.setNeddProgress(false);
		HttpMethods.getInstance().getOrderList(subscriber, map);
		addRequest(subscriber);
	}

	@Override
	public void onLastItemVisible() {
		// No request fires while a load-more is already in progress. The inner check only avoids
		// restarting the loading animation.
		if(footerView.hasMore() && !loadingMore){
            if (!footerView.isLoading()) {
                footerView.showLoading();
            }
            // The flag is set before the request, so further last-item events are ignored until
            // onCompleted or onError clears it.
            loadingMore = true;
            loadOrders(ScrollDirection.UP);
        }
	}

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Resetting page before the load makes every refresh fetch page 1, whatever load-more has
        // reached.
        page = 1;
        loadOrders(ScrollDirection.DOWN);
    }
    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        // Request code 1000; the detail screen's result code decides in onActivityResult how this
        // row changes.
        selectedPosition = position;
        Intent intent = new Intent(MyOrderListActivity.this, OrderDetailActivity.class);
        intent.putExtra("order_id", adapter.getData().get(position).getOrderId());
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onItemChildClick(RecyclerView.ViewHolder holder, int viewId, int position) {
        selectedPosition = position;
        OrderEntity order = adapter.getData().get(position);
        // 1 when the order has a water price above zero; it is sent on as the string "1" or "0".
        int hasShuidi = order.getWaterPrice() > 0 ? 1 : 0;   //有水滴的条件
        switch (viewId) {
            case R.id.btn_order_red:
                // The red button's action depends on status. "0" opens the payment screen with
                // request code 10001. "1", "2" and "3" confirm receipt, and "5" and "99" delete
                // the order. Any other status does nothing.
                if ("0".equals(order.getOrderStatus())) {
                    Intent payMethod = new Intent(MyOrderListActivity.this, PayMethodActivity.class);
                    payMethod.putExtra("TYPE", (200 + ""));
                    payMethod.putExtra("PAYWAYS", (ArrayList) order.getPayWayList());
                    payMethod.putExtra("orderId", order.getOrderId());
                    payMethod.putExtra("isHasShuidi", (hasShuidi == 1 ? "1" : "0"));
                    payMethod.putExtra("sum_shuidi", "" + order.getWaterPrice());
                    payMethod.putExtra("totalmoney", "" + order.getOrderPrice());//总钱数
                    payMethod.putExtra("walletmoney", order.getWalletBalance());//钱包余额
                    payMethod.putExtra("receipt_name", order.getUserName() == null ? "" : order.getUserName());
                    payMethod.putExtra("receipt_moible", order.getUserMobile() == null ? "" : order.getUserMobile());
                    payMethod.putExtra("receipt_addr", order.getDetailedAddress() == null ? "" : order.getDetailedAddress());
                    startActivityForResult(payMethod, 10001);
                } else if ("1".equals(order.getOrderStatus()) || "2".equals(order.getOrderStatus()) || "3".equals(order.getOrderStatus())) {
                    // The clicked button is looked up in the row and passed on so it can be
                    // disabled while the request runs.
                    confirmReceipt(holder.itemView.findViewById(viewId), order.getOrderId(), position);
                } else if ("5".equals(order.getOrderStatus()) || "99".equals(order.getOrderStatus())) {
                    deleteOrder2(holder.itemView.findViewById(viewId), order.getOrderId(), position);
                }
                break;
            case R.id.btn_order_gray:
                // The gray button acts only on status "0", where it cancels the order.
                if ("0".equals(order.getOrderStatus())) {//待支付
                    cancelOrder(holder.itemView.findViewById(viewId), order.getOrderId(), position);
                }
                break;
        }
    }

	/**
	 * Deletes the order on the server and then removes the row at position from the adapter's
	 * list. The button is disabled while the request runs, and onCompleted enables it again.
	 */
	private void deleteOrder2(final View view, String orderId, final int position) {
		ProgressSubscriber subscriber = new ProgressSubscriber(this){
			@Override
			public void onSuccess(Object t) {
				ToastUtils.show(MyOrderListActivity.this, "删除订单成功");
				adapter.getData().remove(position);
                adapter.notifyDataSetChanged();
				// The empty layout replaces the list when the last row has been deleted.
				if(adapter.getData()==null||adapter.getData().size() == 0){
					rl_order_empty.setVisibility(View.VISIBLE);
					recycler_order_list.setVisibility(View.GONE);
				}
			}

			@Override
			public void onCompleted() {
				super.onCompleted();
				view.setEnabled(true);
			}
		};
		Map<String, Object> map = new HashMap<>();
		map.put("orderId", orderId);
		HttpMethods.getInstance().deleteOrder(subscriber, map);
		addRequest(subscriber);
		// The button is disabled only after the request has been started and registered.
		view.setEnabled(false);
	}

	/**
	 * Confirms receipt on the server and sets the row's status to "5". The red button then deletes
	 * the order instead of confirming it.
	 */
	private void confirmReceipt(final View view, String orderId, final int position) {
		ProgressSubscriber subscriber = new ProgressSubscriber(this){
			@Override
			public void onSuccess(Object t) {
				ToastUtils.show(MyOrderListActivity.this, "已确认收货");
                adapter.getData().get(position).setOrderStatus("5");
                adapter.notifyDataSetChanged();
			}

			@Override
			public void onCompleted() {
				super.onCompleted();
				view.setEnabled(true);
			}
		};
		Map<String, Object> map = new HashMap<>();
		map.put("orderId", orderId);
		HttpMethods.getInstance().affirmReceipt(subscriber, map);
		addRequest(subscriber);
		view.setEnabled(false);
	}

	/**
	 * Cancels the order on the server and sets the row's status to "99". The red button then
	 * deletes the order, and the gray button does nothing.
	 */
	private void cancelOrder(final View view, String orderId, final int position) {
		ProgressSubscriber subscriber = new ProgressSubscriber(this){
			@Override
			public void onSuccess(Object t) {
				ToastUtils.show(MyOrderListActivity.this, "取消订单成功");
                adapter.getData().get(position).setOrderStatus("99");
                adapter.notifyDataSetChanged();
			}

			@Override
			public void onCompleted() {
				super.onCompleted();
				view.setEnabled(true);
			}
		};
		Map<String, Object> map = new HashMap<>();
		map.put("orderId", orderId);
		HttpMethods.getInstance().cancleOrder(subscriber, map);
		addRequest(subscriber);
		view.setEnabled(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes 100 to 104 from the detail screen are checked without looking at the
		// request code. For example, 102 removes the row at selectedPosition, and 104 marks it
		// paid with status "1".
		if (resultCode == 100) {//取消订单
            adapter.getData().get(selectedPosition).setOrderStatus("99");
		} else if (resultCode == 101) {//确认收货
            adapter.getData().get(selectedPosition).setOrderStatus("5");
		} else if (resultCode == 102) {//删除订单
            adapter.getData().remove(selectedPosition);
            if(adapter.getData() == null || adapter.getData().size()  == 0){
                rl_order_empty.setVisibility(View.VISIBLE);
            }
		} else if (resultCode == 104) {//立即支付
            adapter.getData().get(selectedPosition).setOrderStatus("1");
		}else if(requestCode == 10001 && resultCode == 999){
		    //立即支付
            adapter.getData().get(selectedPosition).setOrderStatus("1");
        }
        // The list is redrawn for every result, including ones that changed nothing.
        adapter.notifyDataSetChanged();
    }

	public static MyOrderListActivity getInstance() {
		return instance;
	}

	/**延迟300毫秒后在主线程回调中处理刷新控件
	 */
	private void finishPullRefresh() {
		RxUtils.runAsync(new RxUtils.AsyncWork() {
			@Override
			public Object compute() {
				try {
					// The sleep runs in compute so it does not hold up the caller. If it is
					// interrupted, the trace is printed and accept still runs.
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			public void accept(Object o) {
				// Skips the call if the views were already cleared by unbind during the delay.
				if (recycler_order_list != null) {
					recycler_order_list.setRefreshing();
				}
			}
		});

	}

}
