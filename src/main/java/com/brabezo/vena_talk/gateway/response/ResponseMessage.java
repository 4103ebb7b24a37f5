/*
 * Starts as a failure result with a connection-failure message until its public fields are
 * overwritten.
 */
package com.brabezo.vena_talk.gateway.response;

import com.brabezo.vena_talk.gateway.GatewayResult;

public class ResponseMessage {
    public String result = GatewayResult.FAIL.toString();
    public String msg = "Service connection failed.";
}
