/*
 * Four result constants; OK and SUCCESS, like FAIL and FAILED, are distinct, unequal values.
 */
package com.brabezo.vena_talk.gateway;

public enum GatewayResult {
    OK,
    SUCCESS,
    FAIL,
    FAILED,
}
