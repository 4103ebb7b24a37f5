/*
 * Gson target for the log upload reply, wrapping one ItemResult that toString prints.
 */
package com.brabezo.vena_talk.gateway;

public class ItemLogSendResult {
    public ItemResult result;

    @Override
    public String toString() {
        return "ItemLogSendResult [result=" + result + "]";
    }
}
