/*
 * Bundles a title, a media type and an integer rec_time into one value object whose public fields
 * are set once by the constructor.
 */
package com.brabezo.vena_talk.gateway.request;

public class RequestLibraryUpload {

    public String title;
    public String media_type;
    public int  rec_time;

    public RequestLibraryUpload(String title,
                                String media_type,
                                int rec_time) {
        this.title = title;
        this.media_type = media_type;
        this.rec_time = rec_time;
    }

}
