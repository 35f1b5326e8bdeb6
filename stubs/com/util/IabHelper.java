/*
 * Stand-in for the in-app billing helper (the store is not rebuilt here).
 * It answers unpaid: setup succeeds, the inventory owns nothing and a purchase flow fails.
 * Only a test's own call to answerPaidForTest(true) makes a purchase go through; the purchase
 * is then owned until answerPaidForTest(false).
 */
package com.util;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class IabHelper {

    private static boolean answerPaid = false;
    private static final Map<String, Purchase> owned = new HashMap<>();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: true lets purchases go through, false makes the store unpaid again. */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
        if (!paid) owned.clear();
    }

    public void enableDebugLogging(boolean enable) {
    }

    /**
     * Each listener here is called at once, within the call; the real helper answers later,
     * purchases through handleActivityResult.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(IabResult.OK));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(IabResult.OK), new Inventory(owned));
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        if (!answerPaid) {
            listener.onIabPurchaseFinished(new IabResult(IabResult.USER_CANCELED), null);
            return;
        }
        Purchase purchase = new Purchase(sku, extraData);
        owned.put(sku, purchase);
        listener.onIabPurchaseFinished(new IabResult(IabResult.OK), purchase);
    }
}
