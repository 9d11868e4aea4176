/*
 * Request body of deleteList.
 */
package com.galviren.yqm.net.body;

public class DeleteListBody {
    public DeleteListBody() {
    }
}
