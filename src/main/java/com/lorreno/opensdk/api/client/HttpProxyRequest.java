/*
 * Wraps the native LCOpenApiClient library for one HTTP(S) exchange. An instance holds the host,
 * port, https flag and native handle mHandle. Calls go in order: createConnection stores the
 * handle (0 means failure), request needs a nonzero handle or returns null, and close destroys the
 * handle and resets it to 0. setLogLevel and setUrlPrefix are static and tied to no handle.
 */
package com.lorreno.opensdk.api.client;

import com.lorreno.opensdk.api.utils.BaseLogger;

public class HttpProxyRequest {
    private long mHandle = 0;
    private int m_iHttps = 0;
    private String m_strHost;
    private int m_iPort ;
    private static final String TAG = "LCOpenApiClient_HttpProxyRequest";

    private native static long createConnection(String host, int port,int useHttps);
    private native static boolean request(long handle, String url, String method, String contentType,String headers,String body, boolean bRealtime, HttpProxyResponse resp,int timeout,int keepAlive);
    private native static void destroy(long handle);
    public static native void setLogLevel(int level);
    public static native void setUrlPrefix(String prefix);
    static{
        try{
            // A load failure is logged and class initialization still completes, so a later native
            // call throws UnsatisfiedLinkError.
            System.loadLibrary("LCOpenApiClient");
            BaseLogger.d(TAG + " LCOpenApiClient 加载成功");
        }catch (Throwable e){
            BaseLogger.e(TAG + " LCOpenApiClient 库加载异常 "+e.toString());
        }
    }

    /**
     * "h:8443" gives host "h" and port 8443. A host with no colon gets port 443 when useHttps is
     * above 0, else 80.
     */
    public HttpProxyRequest(String host, int useHttps) {
        m_iHttps = useHttps;
        // host 中包含 ":" 时，直接分割出端口
        if(host.contains(":")){
            m_strHost = host.substring(0,host.indexOf(":"));
            String strPort = host.substring(host.indexOf(":") + 1,host.length());
            // The text after the first colon must be an integer, else NumberFormatException;
            // "a:b:1" fails because the port text is "b:1".
            m_iPort = Integer.parseInt(strPort);
        }else{
            m_strHost = host;
            m_iPort = (useHttps>0 ? 443 : 80);
        }
    }

    public void close(){
        BaseLogger.d(TAG+"request call  closed function "+"\n");
        // Safe to call twice: the second call only logs, because mHandle is already 0.
        if(0==mHandle){
            BaseLogger.e(TAG+"request mHandle already closed"+"\n");
            return;
        }
        destroy(mHandle);
        mHandle = 0;
    }

    public boolean createConnection(){
        BaseLogger.d(TAG + " HttpProxyRequest createConnection host["+m_strHost+"],port["+m_iPort+"],https["+m_iHttps+"]"+"\n");
        mHandle = createConnection(m_strHost, m_iPort,m_iHttps);
        BaseLogger.d(TAG + " HttpProxyRequest createConnection handle["+mHandle+"]");
        return mHandle != 0;
    }

    public HttpProxyResponse request(String url,String method,String contentType,String header,String body,boolean bRealtime,int timeout,int keepAlive) {
        BaseLogger.d(TAG + " url : "+url + "\n" + " method : " +method + "\n" + " contentType : "+contentType + "\n"  + "  headers "+ header
                + "\n" + " body :　"+body + "\n" + " iTimeout " + timeout + "\n" + " mHandle :" + mHandle + "\n"
                + " isKeepAlive :" + keepAlive);
        if(0==mHandle){
            BaseLogger.e(TAG+"request mHandle is null"+"\n");
            return null;
        }
        HttpProxyResponse response = new HttpProxyResponse();
        // The response object is handed to the native call, and a false result discards it and
        // returns null.
        if (!request(mHandle, url,method,contentType, header, body, bRealtime, response,timeout,keepAlive)) {
            BaseLogger.e(TAG+"request failed,url["+url+"]"+"\n");
            return null;
        }
        BaseLogger.d(TAG+"request resp : ["+response.toString()+"]"+"\n");
        return response;
    }
}
