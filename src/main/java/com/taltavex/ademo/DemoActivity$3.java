package com.taltavex.ademo;

import android.content.Context;

import com.taltavex.entity.AppConfigEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.ToastUtils;

/**
 * Subscriber that shows a toast when config is fetched; errors are handled silently.
 */
class DemoActivity$3 extends ProgressSubscriber<AppConfigEntity> {
  final DemoActivity activity;

  DemoActivity$3(final DemoActivity activity, Context context) {
    super(context);
    this.activity = activity;
  }

  @Override
  public void onSuccess(AppConfigEntity appConfigEntity) {
    showFetchSuccess(appConfigEntity);
  }

  @Override
  public void onError(ApiException e) {

  }

  public void showFetchSuccess(AppConfigEntity config) {
    ToastUtils.show(activity, "获取成功");
  }
}
