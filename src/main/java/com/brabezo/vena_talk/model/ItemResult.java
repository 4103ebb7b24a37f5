/*
 * Holds a command, code, message and stamp, all starting empty; toString places them in a
 * JSON-shaped string of four quoted fields.
 */
package com.brabezo.vena_talk.model;

public class ItemResult {
    public String command;
    public String code;
    public String msg;
    public String stamp;

    public ItemResult() {
        command = "";
        code = "";
        msg = "";
        stamp = "";
    }

    @Override
    public String toString() {
        return String.format("{\"command\":\"%s\", \"code\":\"%s\", \"msg\":\"%s\", \"stamp\":\"%s\"}",
                command, code, msg, stamp);
    }
}
