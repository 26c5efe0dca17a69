/*
 * Forwards both outcomes to a wrapped Callback, doing nothing when that callback is null, and
 * carries an arbitrary tag alongside it.
 */
package com.caldevan.device;

public class CallbackWrapper<T> implements Callback<T> {
    public Callback<T> callback;
    public Object tag;
    public CallbackWrapper(Callback<T> callback,Object tag){
        this.tag=tag;
        this.callback=callback;
    }
    /**
     * Leaves tag null.
     */
    public CallbackWrapper(Callback<T> callback){
        this.callback=callback;
    }
    @Override
    public void onSuccess(T result) {
        if(callback!=null) callback.onSuccess(result);
    }

    @Override
    public void onFailure(Throwable err) {
        if(callback!=null) callback.onFailure(err);
    }
}
