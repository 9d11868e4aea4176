/*
 * Answer of the password and phone-code sign-in: a one-time uuid and the companies the account belongs to; getToken takes the uuid with the chosen company.
 */
package com.galviren.yqm.net.result;

/**
 * Carries the uuid and the company list from a sign-in, with a setter on every field so the object
 * can be filled by a mapper or by hand. Each CompanyListDTO gives a numeric id, a display name and
 * a code.
 */
public class LoginGetCompanyResult {
    private String uuid;
    private java.util.List<CompanyListDTO> companyList;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Returned by reference and null until set, so callers check before iterating.
     */
    public java.util.List<CompanyListDTO> getCompanyList() {
        return companyList;
    }

    public void setCompanyList(java.util.List<CompanyListDTO> companyList) {
        this.companyList = companyList;
    }

    public static class CompanyListDTO {
        /**
         * A primitive long, so an id missing from the answer reads as 0 rather than null.
         */
        private long id;
        private String companyName;
        private String companyCode;

        public CompanyListDTO() {
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getCompanyCode() {
            return companyCode;
        }

        public void setCompanyCode(String companyCode) {
            this.companyCode = companyCode;
        }
    }
}
