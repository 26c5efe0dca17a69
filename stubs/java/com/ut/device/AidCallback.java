package com.ut.device;

/**
 * Clear name of the UTDID SDK's aid callback. The served utdid 1.1.5.3 jar holds this interface
 * only under its obfuscated name {@code com.ut.device.a} (method {@code a(int, String)});
 * {@link com.ta.utdid2.aid.AidManager} adapts one to the other.
 */
public interface AidCallback {
    /**
     * @param eventId one of the SDK's aid events (request started, success, failure, network
     *                error)
     * @param aid     the aid, or an empty/old value when the request did not succeed
     */
    void onAidEventChanged(int eventId, String aid);
}
