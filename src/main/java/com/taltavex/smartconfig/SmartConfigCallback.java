package com.taltavex.smartconfig;

import com.taltavex.entity.ServerResponseEntity;

/**
 * 配网结果回调。On FTC_SUCCESS the entity holds the model and MAC address the device answered
 * with; on FTC_ERROR and FTC_TIMEOUT it is null. It may be called on any thread.
 */
public interface SmartConfigCallback {

    enum ConfigResult {
        FTC_SUCCESS, FTC_ERROR, FTC_TIMEOUT
    }

    /**
     * Called once per task; a caller that updates views must move to the main thread itself.
     */
    void onResult(ConfigResult result, ServerResponseEntity responseEntity);
}
