/*
 * Wraps one ItemResult; toString embeds that result's own toString output.
 */
package com.brabezo.vena_talk.model;

public class ItemLogSendResult {
    public ItemResult result;

    @Override
    public String toString() {
        return "ItemLogSendResult [result=" + result + "]";
    }
}
