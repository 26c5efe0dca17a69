// Stand-in for the Moikit cup SDK's app-key check against its licence server, which can't be had:
// like a licence server that knows no key, it always refuses, so the agreement stays disabled.
package com.midatra.core;

import android.os.AsyncTask;

import com.e.d.AgreementManager;
import com.e.e.Logger;

/**
 * Checks the app key and secret with the SDK's licence server. Only an answer that accepts them
 * would enable the agreement; this one refuses, and the connector then refuses to connect and
 * read (failure 9).
 */
public class AppKeyVerifyTask extends AsyncTask<Void, Void, String> {
    private AgreementManager agreementManager;

    public AppKeyVerifyTask(String appKey, String appSecret, AgreementManager agreementManager) {
        this.agreementManager = agreementManager;
    }

    @Override
    protected String doInBackground(Void... params) {
        return "app key refused";
    }

    @Override
    protected void onPostExecute(String refusal) {
        Logger.error("app key not verified: " + refusal);
        agreementManager.disableAgreement(refusal);
    }
}
