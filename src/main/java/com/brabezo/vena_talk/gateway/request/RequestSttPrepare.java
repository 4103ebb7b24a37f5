/*
 * Holds seven string settings, each with a preset default that callers may overwrite before use;
 * toString renders them as a brace-wrapped list.
 */
package com.brabezo.vena_talk.gateway.request;

public class RequestSttPrepare {
    public String modelId = "0";
    public String kwdId = "0";
    public String wordInfo = "1";
    public String epdUse = "0";
    public String codec = "1";
    public String midresult = "M01";
    public String devicetoken = "device1";

    /**
     * Values appear unquoted as comma-separated name=value pairs, e.g. {modelId=0, kwdId=0, ...}.
     */
    @Override
    public String toString() {
        return "{" +
                "modelId=" + modelId +
                ", kwdId=" + kwdId +
                ", wordInfo=" + wordInfo +
                ", epdUse=" + epdUse +
                ", codec=" + codec +
                ", midresult=" + midresult +
                ", devicetoken=" + devicetoken +
                "" + '}';
    }
}
