/*
 * Stand-in for the in-app billing helper's inventory (the store is not rebuilt here):
 * the purchases the stand-in store reports as owned.
 */
package com.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases;

    Inventory(Map<String, Purchase> purchases) {
        this.purchases = new HashMap<>(purchases);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
