/*
 * Plain holder for the parsed rule file: replace_string_list pairs an original token with its
 * replacement, exception_string_list pairs an original with an exception string, and ver holds a
 * version string.
 */
package com.brabezo.vena_talk.STT;

public class SentenceCompareInfo {

    public class ExceptionDetail {
        public String exception;
        public String original;

        public ExceptionDetail() {
        }
    }

    public class ReplaceDetail {
        public String original;
        public String replace;

        public ReplaceDetail() {
        }
    }

    public ExceptionDetail[] exception_string_list;
    public ReplaceDetail[] replace_string_list;
    public String ver;

    public SentenceCompareInfo() {
        this.replace_string_list = null;
        this.exception_string_list = null;
    }
}
