/*
 * Pairs a String code with a single DataBean describing a product, its pictures, Wi-Fi and
 * password settings, all as fields with getters and setters. DataBean is static, so it can exist
 * without the outer object. getData returns null until setData is called.
 */
package com.galviren.yqm.net.result;

public class DeviceQueryResult {

    private String code;
    /**
     * One object, not a list; unlike DeviceChannelResult, this class has no message field.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every field except support5G is a String and may be null; support5G is a primitive boolean.
     */
    public static class DataBean {


        private String id;
        /**
         * Held and returned unchanged; passwordRule sits beside it, but no method here checks the
         * password against that rule.
         */
        private String password;
        private String passwordRule;
        private String productManufacturer;
        private String productModel;
        private String productName;
        private String productPicture;
        private String resetPicture;
        /**
         * Primitive boolean, so it reads false when never set; its getter takes the boolean form
         * isSupport5G rather than getSupport5G.
         */
        private boolean support5G;
        private String wifi;
        /**
         * As with passwordRule, nothing here checks wifi against wifiRule.
         */
        private String wifiRule;

        public String getId() {
            return id;
        }

        public String getPassword() {
            return password;
        }

        public String getPasswordRule() {
            return passwordRule;
        }

        public String getProductManufacturer() {
            return productManufacturer;
        }

        public String getProductModel() {
            return productModel;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductPicture() {
            return productPicture;
        }

        public String getResetPicture() {
            return resetPicture;
        }

        public String getWifi() {
            return wifi;
        }

        public String getWifiRule() {
            return wifiRule;
        }

        public boolean isSupport5G() {
            return support5G;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setPasswordRule(String passwordRule) {
            this.passwordRule = passwordRule;
        }

        public void setProductManufacturer(String productManufacturer) {
            this.productManufacturer = productManufacturer;
        }

        public void setProductModel(String productModel) {
            this.productModel = productModel;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setProductPicture(String productPicture) {
            this.productPicture = productPicture;
        }

        public void setResetPicture(String resetPicture) {
            this.resetPicture = resetPicture;
        }

        public void setSupport5G(boolean support5G) {
            this.support5G = support5G;
        }

        public void setWifi(String wifi) {
            this.wifi = wifi;
        }

        public void setWifiRule(String wifiRule) {
            this.wifiRule = wifiRule;
        }
    }
}
