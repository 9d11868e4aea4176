/*
 * Carries the result of one native request: code, message, body and raw header, plus a session id
 * and date taken from the header and two integer cost values. The string fields start empty and
 * the ints start at 0, so getters return "" or 0 until set.
 */
package com.lorreno.opensdk.api.client;

import com.lorreno.opensdk.api.utils.BaseLogger;

public class HttpProxyResponse {
    private String resp_content = "";
    private String resp_code = "";
    private String resp_header = "";
    private String resp_msg = "";
    private String m_strSession = "";
    private String m_strDate = "";
    private static final String TAG = "LCOpenApiClient_HttpProxyResponse";
    private int m_iSslCost = 0;
    private int m_iApiCost = 0;

    public int getApiCost() {
        return m_iApiCost;
    }

    public String getBody() {
        return resp_content;
    }

    public String getDate() {
        return m_strDate;
    }

    public int getRespCode() {
        // Parses on every call: "200" gives 200, but the default "" or any non-numeric text throws
        // NumberFormatException.
        return Integer.parseInt(resp_code);
    }

    public String getRespMsg() {
        return resp_msg;
    }

    public String getSessionId() {
        return m_strSession;
    }

    public int getSslCost() {
        return m_iSslCost;
    }

    public void setApiCost(int mApiCost) {
        m_iApiCost = mApiCost;
    }

    public void setRespCode(String respCode) {
        resp_code = respCode;
    }

    public void setRespContent(String respContent) {
        resp_content = respContent;
    }

    /**
     * Each value starts after its header name plus ": " and ends at the next "\r\n". "x-pcs-date:
     * " is 12 characters, so "x-pcs-date: X\r\n" gives "X". If no "\r\n" follows, indexOf returns
     * -1 and substring throws. Matching is case-sensitive.
     */
    public void setRespHeader(String respHeader) {
        BaseLogger.d(TAG + " rspHeader : " + respHeader);
        resp_header = respHeader;
        if(resp_header.contains("x-pcs-date: ")) {
            int start = resp_header.indexOf("x-pcs-date: ") + 12;
            int end = resp_header.indexOf("\r\n", start);
            m_strDate = resp_header.substring(start, end);
        }
        // x-hs-date is read only when no x-pcs-date value was found; its prefix is 11 characters.
        if(m_strDate.length() <= 0  && resp_header.contains("x-hs-date: ")) {
            int start = resp_header.indexOf("x-hs-date: ") + 11;
            int end = resp_header.indexOf("\r\n", start);
            m_strDate = resp_header.substring(start, end);
        }
        if (resp_header.contains("x-pcs-session-id: ")) {
            // The "x-pcs-session-id: " prefix is 18 characters.
            int start = resp_header.indexOf("x-pcs-session-id: ") + 18;
            int end = resp_header.indexOf("\r\n", start);
            m_strSession = resp_header.substring(start, end);
        }
    }

    public void setRespMsg(String respMsg) {
        resp_msg = respMsg;
    }

    public void setSslCost(int mSslCost) {
        m_iSslCost = mSslCost;
    }

    @Override
    public String toString() {
        return "HttpUrlConnectProxyResponse_inside{" +
                "resp_content='" + resp_content + '\'' +
                ", resp_code='" + resp_code + '\'' +
                ", resp_header='" + resp_header + '\'' +
                ", resp_msg='" + resp_msg + '\'' +
                ", m_strSession='" + m_strSession + '\'' +
                ", m_strDate='" + m_strDate + '\'' +
                ", m_iSslCost=" + m_iSslCost +
                ", m_iApiCost=" +m_iApiCost+
                '}';
    }
}
