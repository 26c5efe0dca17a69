package com.midatra.core;

import android.os.AsyncTask;

import com.e.d.AgreementManager;
import com.e.e.HttpUtil;
import com.e.e.Logger;

import org.json.JSONObject;

import java.util.Map;

/**
 * Checks the app key and secret with the SDK's licence server. Only a server answer that
 * accepts them enables the agreement; any other answer, or no answer, disables it, and the
 * connector then refuses to connect and read (failure 9).
 */
public class AppKeyVerifyTask extends AsyncTask<Void, Void, String> {
    private static final String VERIFY_URL = "http://sdk-api.example/v1/app/verify";
    private static final String ACCEPTED = "ok";

    private String appKey;
    private String appSecret;
    private AgreementManager agreementManager;

    public AppKeyVerifyTask(String appKey, String appSecret, AgreementManager agreementManager) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.agreementManager = agreementManager;
    }

    /**
     * Returns null when the server accepted the key, otherwise the reason.
     */
    @Override
    protected String doInBackground(Void... params) {
        try {
            JSONObject request = new JSONObject();
            request.put("appKey", appKey);
            request.put("appSecret", appSecret);
            Map<String, Object> response = HttpUtil.postForMap(VERIFY_URL, request.toString());
            if (((Integer) response.get("statusCode")).intValue() != 200) {
                return "verify server unavailable";
            }
            JSONObject result = new JSONObject((String) response.get("responseMsg"));
            if (ACCEPTED.equals(result.optString("status"))) {
                return null;
            }
            return result.optString("message", "app key refused");
        } catch (Exception e) {
            return e.toString();
        }
    }

    @Override
    protected void onPostExecute(String refusal) {
        if (refusal == null) {
            agreementManager.enableAgreement();
        } else {
            Logger.error("app key not verified: " + refusal);
            agreementManager.disableAgreement(refusal);
        }
    }
}
