/*
 * Request body of getStoreRelatedUsers.
 */
package com.galviren.yqm.net.body;

public class StoreRelatedUsersBody {
    public StoreRelatedUsersBody() {
    }
}
