package com.selbedor.vnimanie_rec;

/**
 * Hands the store's public key to IabHelper. No key is made for this build: the billing
 * stand-in needs none and answers unpaid.
 */
public final class KeyPublic {

	public static String getKey() {
		return "";
	}
}
