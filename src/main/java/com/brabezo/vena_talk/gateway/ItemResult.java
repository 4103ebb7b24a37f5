/*
 * Command, code, message and stamp strings of a server reply, printable as a JSON-shaped string.
 */
package com.brabezo.vena_talk.gateway;

public class ItemResult {
    public String command;
    public String code;
    public String msg;
    public String stamp;

    /**
     * Gson uses this no-arg constructor, so fields missing from the JSON stay empty rather than
     * null.
     */
    public ItemResult() {
        this.command = "";
        this.code = "";
        this.msg = "";
        this.stamp = "";
    }

    @Override
    public String toString() {
        String jsonString = "{\"command\":\"%s\", \"code\":\"%s\", \"msg\":\"%s\", \"stamp\":\"%s\"}";
        return String.format(jsonString, command, code, msg, stamp);
    }
}
