/*
 * Holds three URL strings as public fields with matching getters and setters; nothing in this
 * class sets or checks their values, so callers decide what they contain.
 */
package com.pritenia.bean;

public class UrlBean {

    public String appApi;
    public String auto_update_url;
    public String webApi;

    public String getAppApi() {
        return appApi;
    }

    public void setAppApi(String appApi) {
        this.appApi = appApi;
    }

    public String getAuto_update_url() {
        return auto_update_url;
    }

    public void setAuto_update_url(String auto_update_url) {
        this.auto_update_url = auto_update_url;
    }

    public String getWebApi() {
        return webApi;
    }

    public void setWebApi(String webApi) {
        this.webApi = webApi;
    }
}
