// Stand-in for the maker's com.workstation.model.DialogModel (not to be had): what a dialog or picker shows.
package com.workstation.model;

import java.util.List;

/**
 * Title, message and list rows of a dialog built by TakePhotoActivity.
 */
public class DialogModel {

    private String title;
    private String content;
    private List<String> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
