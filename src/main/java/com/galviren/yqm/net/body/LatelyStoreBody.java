/*
 * Request body identifying a recently visited store for a user, by shop number, shop seat and
 * store info id.
 */
package com.galviren.yqm.net.body;

public class LatelyStoreBody {
    /**
     * storeInfoId : 1
     * userId : tt
     */

    private String shopNumber;

    private String shopSeat;
    private String storeInfoId;
    private String userId;


    /**
     * Leaves all four fields null so they can be filled through setters.
     */
    public LatelyStoreBody() {
    }

    /**
     * Arguments follow the field order: shopNumber, shopSeat, storeInfoId, userId. All four are
     * strings, so this order is the only thing that keeps them apart.
     */
    public LatelyStoreBody(String shopNumber, String shopSeat, String storeInfoId, String userId) {
        this.shopNumber = shopNumber;
        this.shopSeat = shopSeat;
        this.storeInfoId = storeInfoId;
        this.userId = userId;
    }

    public String getShopNumber() {
        return shopNumber;
    }

    public String getShopSeat() {
        return shopSeat;
    }

    public String getStoreInfoId() {
        return storeInfoId;
    }

    public String getUserId() {
        return userId;
    }

    public void setShopNumber(String shopNumber) {
        this.shopNumber = shopNumber;
    }

    public void setShopSeat(String shopSeat) {
        this.shopSeat = shopSeat;
    }

    public void setStoreInfoId(String storeInfoId) {
        this.storeInfoId = storeInfoId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
