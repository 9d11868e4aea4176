/*
 * Request body for deleting drafts: a list of draft ids and a list of urls, both kept by reference
 * as given. Either list is null after the no-argument constructor until its setter is called.
 */
package com.galviren.yqm.net.body;

import java.util.List;

/**
 * @program: yqm
 * @description: 删除草稿请求体
 **/
public class DeleteDraftBody {
    private List<String> ids;
    private List<String> urls;

    public DeleteDraftBody(List<String> ids, List<String> urls) {
        this.ids = ids;
        this.urls = urls;
    }

    public DeleteDraftBody() {
    }

    public List<String> getIds() {
        return ids;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
