/*
 * Turns each JPush custom-message broadcast into a saved PushDataEntity and one EventBus post, all
 * inside onReceive; the entity's type picks the post's tag, and only the default branch sends a
 * payload.
 */
package com.taltavex.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.taltavex.application.AppContext;
import com.taltavex.cache.IWaterDatabaseHelper;
import com.taltavex.dao.PushDataDao;
import com.taltavex.entity.PushDataEntity;

import org.simple.eventbus.EventBus;

/**
 * Receives the messages pushed to the app (JPush custom messages whose extra is a
 * PushDataEntity's JSON): each is kept in pushdataentity, and the screens counting them are told,
 * so that their badges show.
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other JPush broadcast that reaches this receiver is ignored.
        if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            return;
        }
        PushDataEntity entity = AppContext.getInstance().getGson()
                .fromJson(intent.getStringExtra(JPushInterface.EXTRA_EXTRA), PushDataEntity.class);
        // Gson yields null for a missing or empty extra, so nothing is saved or posted.
        if (entity == null) {
            return;
        }
        IWaterDatabaseHelper helper = AppContext.getInstance().getDbHelper();
        // Saving comes first, so the count in the default branch already includes this message.
        PushDataDao.save(helper, entity);
        switch (entity.getType()) {
            case PushDataEntity.TYPE_PUSHDATA_SHANGCHENG:
                EventBus.getDefault().post("", "action_message_order");
                break;
            case PushDataEntity.TYPE_PUSHDATA_FEEDBACK:
                EventBus.getDefault().post("", "action_message_feedback");
                break;
            case PushDataEntity.TYPE_PUSHDATA_COUPON:
                EventBus.getDefault().post("", "action_message_coupon");
                break;
            default:
                // Any type not matched above posts the result of PushDataDao.countByTypes over
                // types 1, 8 and 11.
                EventBus.getDefault().post(PushDataDao.countByTypes(helper, 1, 8, 11), "action_message_remind");
                break;
        }
    }
}
