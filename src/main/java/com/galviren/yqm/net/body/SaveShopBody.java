/*
 * Request body of saveShopManager and updateShopManger.
 */
package com.galviren.yqm.net.body;

public class SaveShopBody {
    public SaveShopBody() {
    }
}
