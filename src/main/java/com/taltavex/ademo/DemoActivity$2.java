package com.taltavex.ademo;

import android.content.Context;

import com.taltavex.entity.CityEntity;
import com.taltavex.protocol.ProgressSubscriber;

import java.util.List;

/**
 * Subscriber that saves fetched cities on a new plain thread, so the database work does not run on
 * the calling thread.
 */
class DemoActivity$2 extends ProgressSubscriber<List<CityEntity>> {
  final DemoActivity activity;

  DemoActivity$2(final DemoActivity activity, Context context) {
    super(context);
    this.activity = activity;
  }

  @Override
  public void onSuccess(List<CityEntity> cityEntities) {
    saveInBackground(cityEntities);
  }

  public void saveInBackground(final List<CityEntity> cities) {
    new Thread() {
      @Override
      public void run() {
        super.run();
        activity.saveCities(cities);
      }
    }.start();
  }
}
