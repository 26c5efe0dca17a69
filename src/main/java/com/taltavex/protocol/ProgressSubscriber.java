/*
 * Base RxJava subscriber for API calls that shows a loading dialog while a request runs, turns
 * errors into ApiException with a toast, and stores and replays failed requests. The dialog is
 * shared through HttpMethods' pd slot so only one shows at a time: onStart shows it, and
 * onCompleted or a cancel hides it. onError decodes API errors from the exception message, logs
 * the user out on code 11, and saves the attached RequestErrorEntity for other failures. Each
 * later onNext replays the stored requests before calling onSuccess.
 */
package com.taltavex.protocol;

import android.app.ProgressDialog;
import android.content.Context;

import com.taltavex.R;
import com.taltavex.application.AppContext;
import com.taltavex.cache.IWaterDatabaseHelper;
import com.taltavex.dao.RequestErrorDao;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.RequestErrorEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.utils.LogUtils;
import com.taltavex.utils.ToastUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public abstract class ProgressSubscriber<T> extends Subscriber<T> {
  private Context context;

  /**
   * Read in onStart, so setNeddProgress has to be called before the subscription starts.
   */
  private boolean canShowProgress;

  private ProgressDialog pd;
  private boolean cancelable;

  /**
   * Set by the HttpMethods call that built the request; when present, a non-API failure is saved
   * for replay.
   */
  private RequestErrorEntity requestErrorEntity;


  public RequestErrorEntity getRequestErrorEntity() {
    return requestErrorEntity;
  }

  public void setRequestErrorEntity(RequestErrorEntity requestErrorEntity) {
    this.requestErrorEntity = requestErrorEntity;
  }
  public ProgressSubscriber(Context context) {
    this(context, true);
  }

  public ProgressSubscriber(Context context, boolean cancelable) {
    this.context = context;
    this.cancelable = cancelable;
    canShowProgress = true;
  }

  /**
   * if you don't need to display a dialog box， please call the method when Override onStart();
   * << important>>
   */
  public void setNeddProgress(boolean canShowProgress) {
    this.canShowProgress = canShowProgress;
  }

  @Override
  public void onStart() {
    super.onStart();
    if (canShowProgress) {
      initProgressDialog();
    }
  }

  @Override
  public void onCompleted() {
    if (canShowProgress) {
      dismissProgressDialog();
    }
  }

  @Override
  public void onNext(T t) {
    //retry request when onNext
    try {
      // Stored failed requests are replayed on a successful result, each through a fresh
      // subscriber that shows no dialog.
      List<RequestErrorEntity> requestErrorEntities =
              RequestErrorDao.queryAll(OpenHelperManager.getHelper(context,IWaterDatabaseHelper.class));

      for(RequestErrorEntity entity:requestErrorEntities){
        Class<HttpMethods> clazz = HttpMethods.class;
        // The stored method name must match a method declared on HttpMethods taking
        // (ProgressSubscriber, Map). The params JSON is parsed back into a Map that still holds
        // sdkVersion, so getParams leaves it as is.
        Method method = clazz.getDeclaredMethod(entity.getMethodName(),ProgressSubscriber.class,Map.class);
        ProgressSubscriber protSubscriber = new ProgressSubscriber(context) {
          //no need to deal with ，for retry
        };
        protSubscriber.setNeddProgress(false);
        method.invoke(HttpMethods.getInstance(), protSubscriber, AppContext.getInstance().getGson()
                .fromJson(entity.getParams(), Map.class));
      }
    } catch (Exception e) {
      // A failure in the lookup or the call is only printed, and onSuccess still runs.
      e.printStackTrace();
    }

    onSuccess(t);
  }

  /**
   * Hook for subclasses; it does nothing by default.
   */
  public void onSuccess(T t) {

  }

  @Override
  public final void onError(Throwable e) {
    try {

      LogUtils.logWithTag("ProgressSubscriber", getClass().getGenericSuperclass() + "onError:" + e.getMessage() + "\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a" + e.getClass().toString());

      ApiException apiException = new ApiException();
      // API errors are read from the message as code, text and result data separated by
      // "apiexception"; for example "5apiexceptionbadapiexception{}" gives code 5, message "bad"
      // and data "{}".
      if (e.getMessage() != null && e.getMessage().contains("apiexception")) {
        String[] temp = e.getMessage().split("apiexception");
        apiException.setErrorCode(Integer.parseInt(temp[0]));
        apiException.setErrorMsg(temp[1]);
        apiException.setErrorResultData(temp[2]);

        // Code 11 is handled entirely by parseException, so onError(ApiException) is skipped and
        // only onCompleted runs.
        if (parseException(apiException)) {//相应错误统一处理,
          onCompleted();
          return;
        }
      } else {

        // Other failures, such as network errors, take their fields from the throwable and are
        // saved to the database if the request was registered for retry.
        ApiException.setErrorFromThrowable(apiException, e);

        // request error retry
        if(getRequestErrorEntity()!=null){
          RequestErrorDao.save(
                  OpenHelperManager.getHelper(context,IWaterDatabaseHelper.class),
                  getRequestErrorEntity());
        }
      }
      // Passes the error to the overridable handler, then onCompleted hides the dialog.
      onError(apiException);
      onCompleted();
    } catch (Exception ex) {
      // If anything above throws, for example a message that does not split into three parts or a
      // non-numeric code, it is only printed and neither callback runs.
      ex.printStackTrace();
    }
  }

  private boolean parseException(ApiException apiException) {
    boolean isOuttimeToken = false;
    // Code 11 shows the server message, clears the session and the stored user data, and reports
    // the error as handled.
    if (apiException.getErrorCode() == 11) {
      AppContext instance = AppContext.getInstance();
      ToastUtils.showMessage(instance.getContext(), apiException.getErrorMsg());
      instance.clearSession();
      UserDao.clearAllData(instance.getDbHelper());
      isOuttimeToken = true;
    }
    return isOuttimeToken;
  }

  public void onError(ApiException apiException) {
    // The default handling only shows the message as a toast; subclasses may override it.
    ToastUtils.showMessage(context, apiException.getErrorMsg());
  }


  private void initProgressDialog() {
    // Only a subscriber that finds the shared slot empty shows a dialog; others running at the
    // same time show none.
    if (HttpMethods.getInstance().getPd() == null) {
      if (pd == null) {
        pd = new ProgressDialog(context, R.style.AnimDialogLoading);
        pd.setCancelable(cancelable);
        pd.setCanceledOnTouchOutside(false);
        //取消对话框就等于取消订阅，就取消请求了，所以要加上
        if (cancelable) {
          // Cancelling unsubscribes, runs onCompleted and clears the shared slot so the next
          // request can show its own dialog.
          pd.setOnCancelListener(dialog -> {
            unsubscribe();
            onCompleted();
            if (HttpMethods.getInstance().getPd() != null) {
              HttpMethods.getInstance().getPd().dismiss();
              HttpMethods.getInstance().setPd(null);
            }
          });
        }
      }
      if (!pd.isShowing()) {
        pd.show();
        // setContentView comes after show and replaces the dialog's layout with the custom
        // progress view.
        pd.setContentView(R.layout.progress_dialog);
      }
      HttpMethods.getInstance().setPd(pd);
    }
  }

  private void dismissProgressDialog() {
    if (canShowProgress) {
      // Clears the shared slot whether or not it holds this subscriber's dialog.
      if (HttpMethods.getInstance().getPd() != null) {
        HttpMethods.getInstance().setPd(null);
      }
      if (pd != null && pd.isShowing()) {
        pd.dismiss();
        // Dropping pd means a later onStart on this subscriber builds a new dialog.
        pd = null;
      }
    }
  }

}
