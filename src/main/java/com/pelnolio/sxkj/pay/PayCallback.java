/*
 * Receives a payment's outcome: the coin count on success, or a failure.
 */
package com.pelnolio.sxkj.pay;

public interface PayCallback {

    void onSuccess(int coin);

    void onFailuer();
}
