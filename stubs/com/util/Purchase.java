/*
 * Stand-in for the in-app billing helper's purchase record (the store is not rebuilt here).
 */
package com.util;

public class Purchase {
    private final String sku;
    private final String developerPayload;

    /**
     * The real Purchase is built from the store's JSON and signature.
     */
    public Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
