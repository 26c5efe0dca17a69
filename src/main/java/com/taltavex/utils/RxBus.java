/*
 * Process-wide event bus: one lazily created instance wraps a publish subject, post pushes any
 * object into it, and toObservable returns a stream filtered to one type. A subscriber receives
 * only objects posted after it subscribes.
 */
package com.taltavex.utils;

import rx.Observable;

public class RxBus {

    public static final String KEY_ACTION ="action";
    public static final String KEY_DATA ="DATA";

    public static final String ACTION_DRINKWATER_PLAN="action_drinkwater_plan";
    public static final String ACTION_DRINKWATER_ALARM="action_drinkwater_alarm";
    public static final String ACTION_DRINKWATER_MAIN="action_drinkwater_main";
    public static final String ACTION_DRINKWATER_DELETE_DRINK="action_drinkwater_delete_drink";
    public static final String ACTION_DRINKWATER_SMART_DRINK="action_drinkwater_smart_drink";
    public static final String ACTION_DRINKWATER_SMART_ADD="action_drinkwater_smart_add";
    public static final String ACTION_MALL_CONSUME_SHUIDI="action_mall_consume_shuidi";
    public static final String ACTION_FRIEND_REMIND="action_friend_remind";
    public static final String ACTION_MESSAGE_REMIND="action_message_remind";

	// 完成任务
	public static final String ACTION_TASK_SUCCESS = "action_task_success";
    public static final String ACTION_LEVEL_UP="action_level_up";
    public static final String ACTION_LOCATION="action_location";
    public static final String ACTION_CLEARUSER="action_clearuser";

    public static final String ACTION_WATERMETER = "action_watermeter";

    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile RxBus instance;

    public static RxBus getInstance() {
        RxBus rxBus = instance;
        if (rxBus == null) {
            synchronized (RxBus.class) {
                rxBus = instance;
                if (instance == null) {
                    rxBus = new RxBus();
                    instance = rxBus;
                }
            }
        }
        return rxBus;
    }

    /**
     * SerializedSubject lets several threads call post at once without breaking the subject's
     * one-at-a-time delivery.
     */
    private final rx.subjects.Subject<Object, Object> subject = new rx.subjects.SerializedSubject<>(rx.subjects.PublishSubject.create());

    public void post(Object o) {
        subject.onNext(o);
    }

    /**
     * ofType drops objects that are not instances of tClass and casts the rest, so a posted
     * Integer reaches subscribers of Integer, Number and Object.
     */
    public <T> Observable<T> toObservable(Class<T> tClass) {
        return subject.ofType(tClass);
    }


}
