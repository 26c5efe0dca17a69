/*
 * RxJava helpers for Android: click throttling with an interval in seconds, running a computation
 * off the main thread and delivering its result on it, and a once-per-second countdown delivered
 * on the main thread.
 */
package com.taltavex.utils;

import android.view.View;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class RxUtils {

    public static void throttleClicks(final View view, final int interval, final View.OnClickListener listener) {
        // Installing this listener replaces any click listener the view already had. throttleFirst
        // passes the first click and drops the rest for interval seconds: with interval 1, clicks
        // at 0 s, 0.4 s and 1.2 s call the listener at 0 s and 1.2 s.
        Observable.create(s -> view.setOnClickListener(s::onNext)).throttleFirst(interval, TimeUnit.SECONDS).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                listener.onClick(view);
            }
        });
    }

    public static void throttleLongClicks(final View view, final int interval, final View.OnClickListener listener) {
        // Returning true consumes the long click; the throttled event goes to the listener's
        // onClick.
        Observable.create(s -> view.setOnLongClickListener(v -> { s.onNext(v); return true; })).throttleFirst(interval, TimeUnit.SECONDS).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                listener.onClick(view);
            }
        });
    }

    /**
     * compute runs on an io thread and accept on the main thread. An exception thrown by accept is
     * caught and printed; one thrown by compute goes to the empty onError, so accept is not
     * called.
     */
    public static void runAsync(final AsyncWork work) {
        LogUtils.logMessage("start:" + Thread.currentThread().getId());
        Observable
                .create(new Observable.OnSubscribe() {
                    @Override
                    public void call(Object o) {
                        doWork((Subscriber) o);
                    }

                    public void doWork(Subscriber subscriber) {
                        LogUtils.logMessage("doing:" + Thread.currentThread().getId());
                        subscriber.onNext(work.compute());
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                        try {
                            work.accept(o);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LogUtils.logMessage("end:" + Thread.currentThread().getId());
                    }
                });
    }

    public static void countdown(final int seconds, final Subscriber subscriber) {
        if (seconds > 0 && subscriber != null) {
            Observable.interval(0L, 1L, TimeUnit.SECONDS).subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).map(new Func1() {
                @Override
                public Object call(Object o) {
                    // Ticks count 0, 1, 2 and on, so seconds = 3 yields 3, 2, 1, 0. The final 0 is
                    // delivered here together with onCompleted and the unsubscribe, so the filter
                    // below keeps it from arriving a second time.
                    int i = seconds - ((Long) o).intValue();
                    if (i == 0) {
                        subscriber.onNext(i);
                        subscriber.onCompleted();
                        subscriber.unsubscribe();
                    }
                    return i;
                }
            }).filter(o -> !subscriber.isUnsubscribed()).subscribe(subscriber);
        }
    }

    public interface AsyncWork<T> {
        T compute();

        void accept(T t) throws IOException;
    }
}
