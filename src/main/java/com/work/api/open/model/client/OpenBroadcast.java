/*
 * Holds one broadcast notice: its content as HTML text, a url, a start date and jetTime, all kept
 * as raw strings.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

/**
 * A broadcast notice from the platform shown on the home screen.
 */
public class OpenBroadcast extends ClientModel {

    /**
     * htmlContent is stored exactly as given; nothing here escapes or renders the HTML.
     */
    private String htmlContent;
    private String url;
    private String startDate;
    /**
     * jetTime is a String like startDate, so neither is parsed or compared here.
     */
    private String jetTime;

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getJetTime() {
        return jetTime;
    }

    public void setJetTime(String jetTime) {
        this.jetTime = jetTime;
    }
}
