/*
 * Gson shape holding a version string plus two arrays, app_block_AOS and app_block_IOS, of name
 * and block pairs.
 */
package com.brabezo.vena_talk.gateway;

public class itemAppBlockInfoResult {
    public String ver;
    public AppBlockItem[] app_block_AOS;
    public AppBlockItem[] app_block_IOS;

    public class AppBlockItem {
        public String name;
        public String block;
    }
}
