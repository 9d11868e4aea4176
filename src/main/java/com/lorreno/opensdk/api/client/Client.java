/*
 * Sends a BaseRequest to the server and wraps the reply in a BaseResponse, using one of two
 * transports. request() goes through requestOnce over HttpURLConnection, and requestEx() goes
 * through requestOnceEx over the native HttpProxyRequest. On Android SDK 25 and below, each of
 * these hands off to an older variant that removes "opensdk/" from the URI, forces a JSON content
 * type and sends the body unencrypted. On newer SDKs the body is CBC-encrypted with keys derived
 * from the ClientEnvironment body AK/SK and sent as Base64, and the reply is decoded and
 * decrypted, falling back to the raw text if that fails. host, port and protocol must be set
 * through the setters before any request, and the static count is shared by every instance and
 * passed to each build call.
 */
package com.lorreno.opensdk.api.client;

import com.lorreno.opensdk.api.utils.BaseLogger;
import com.lorreno.opensdk.api.utils.Utils;
import com.lorreno.opensdk.api.utils.ssl.TrustAllX509TrustManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class Client {

    /**
     * Holds one process-wide TLS context. As a nested class, its static initializer runs only when
     * context is first read, which happens in the https branches of requestOnce and
     * requestOnceForOld.
     */
    public static class SingletonHolder {
        private static SSLContext context;

        static {
            try {
                context = SSLContext.getInstance("TLS");
                // Passing null for the key managers, trust managers and random source makes the
                // context use the installed defaults. If getInstance or init throws, the trace is
                // printed and the exception does not escape class initialization.
                context.init(null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private SingletonHolder() {
        }
    }

    static {
        // setFollowRedirects sets a static default that applies to every HttpURLConnection created
        // afterwards in the process, not only to the ones opened here.
        HttpURLConnection.setFollowRedirects(true);
    }

    private String host;
    private int port;
    private String protocol;
    /**
     * Shared by all Client instances and passed into every request.build call. Only addCount
     * changes it, so it equals the number of addCount calls so far.
     */
    private static int count = 0;
    public static synchronized void addCount(){
        count++;
    }

    /**
     * Makes one attempt over HttpURLConnection. It returns null when build fails and otherwise
     * returns a response or rethrows after printing the trace; the finally block disconnects the
     * connection on every path that opened one.
     */
    private BaseResponse requestOnce(BaseRequest request, int timeout) throws Exception {
        // SDK_INT 25 and below goes to requestOnceForOld, which sends plaintext JSON with
        // "opensdk/" removed from the URI.
        if(android.os.Build.VERSION.SDK_INT<=25) {
            return requestOnceForOld(request,timeout);
        }
        else{
            if (!request.build(count)) {
                BaseLogger.e("HttpClient--requestOnce--request building fail.");
                return null;
            }
            HttpURLConnection connection = null;
            try {
                // The scheme depends only on the host string: "h:443" gives https, and anything
                // else, including a host with no port, gives http. The port and protocol fields
                // are not read here.
                if (!host.endsWith(":443")) {
                    URL url = new URL("http://" + this.host + request.getUri());
                    connection = (HttpURLConnection) url.openConnection();
                } else {
                    URL url = new URL("https://" + host + request.getUri());
                    connection = (HttpURLConnection) url.openConnection();
                    ((HttpsURLConnection) connection).setSSLSocketFactory(SingletonHolder.context.getSocketFactory());
                }
                connection.setDoInput(true);
                connection.setUseCaches(false);

                Base64.Encoder encoder_body_md5v1 = Base64.getEncoder();
                // Content-MD5 is computed from the body as built, before the lines below replace
                // it with ciphertext, so the header describes the plaintext.
                connection.setRequestProperty("Content-MD5",encoder_body_md5v1.encodeToString(Utils.getBytesMD5(request.getBody())));
                connection.setRequestProperty("Content-Type", request.getContentType());
                connection.setRequestProperty("Connection","close");
                connection.setRequestProperty("Accept-Encoding","identity");
                // A timeout of zero or less leaves the connect and read timeouts at the
                // HttpURLConnection defaults.
                if(timeout>0) {
                    connection.setConnectTimeout(timeout);
                    connection.setReadTimeout(timeout);
                }
                // The timing offset, signature and extra headers are all applied before the body
                // is encrypted, so any of them that read the body see the plaintext.
                request.setTimingOffset(new Date());
                request.setSignature(request,request.getNonce());
                request.setHeadvalue(connection,request);
                // 加密body
                String bodyUtf8 = request.getBody();
                // getBytes() with no charset uses the platform default, while the POST below
                // writes the Base64 text as UTF-8.
                byte[] bodyUtf8Buf = bodyUtf8.getBytes();
                byte[] complexKey = Utils.complexKeyBytes(ClientEnvironment.getBodyAk(), ClientEnvironment.getBodySk());

                // The third cbcEncrypt argument is the MD5 of the body SK, while the key itself
                // comes from complexKeyBytes over both the AK and the SK.
                byte[] cbcComplexKey = Utils.getBytesMD5(ClientEnvironment.getBodySk());
                byte[] encryptBodyUtf8Buf = Utils.cbcEncrypt(bodyUtf8Buf, complexKey, cbcComplexKey);
                Base64.Encoder encoder = Base64.getEncoder();
                bodyUtf8 = encoder.encodeToString(encryptBodyUtf8Buf);
                // The request's body is overwritten with the Base64 ciphertext, so the request
                // object no longer holds plaintext, and a retry from request() reuses this same
                // object.
                request.setBody(bodyUtf8);
                if (request.getMethod().equals("POST")) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);

                    OutputStream out = connection.getOutputStream();
                    out.write(request.getBody().getBytes("UTF-8"));
                    out.flush();
                    out.close();
                } else {
                    connection.setRequestMethod("GET");
                }

                StringBuilder stringBuilder = new StringBuilder();
                // Only status 200 has its stream read. For any other code the body stays empty and
                // the response still returns with that code and message. readLine drops line
                // breaks, so a multi-line reply is joined into one string before Base64 decoding.
                if (connection.getResponseCode() == 200) {
                    InputStream in = connection.getInputStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(in, "UTF-8"));

                    String line;
                    while ((line = rd.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                    rd.close();
                    in.close();
                }
                BaseResponse response = request.createResponse();
                response.setCode(connection.getResponseCode());
                response.setDesc(connection.getResponseMessage());
                // 解密body，失败时使用原始内容
                try {
                    byte[] decryptBodyUtf8Buf;
                    Base64.Decoder decoder = Base64.getDecoder();
                    bodyUtf8Buf = decoder.decode(String.valueOf(stringBuilder));
                    complexKey = Utils.complexKeyBytes(ClientEnvironment.getBodyAk(), ClientEnvironment.getBodySk());
                    cbcComplexKey = Utils.getBytesMD5(ClientEnvironment.getBodySk());
                    decryptBodyUtf8Buf = Utils.cbcDecrypt(bodyUtf8Buf, complexKey, cbcComplexKey);
                    String newbody = new String(decryptBodyUtf8Buf);
                    response.setBody(newbody);
                } catch (Exception e) {
                    response.setBody(stringBuilder.toString());
                }
                return response;
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
    /**
     * Same encryption and decryption as requestOnce, but sent through the native HttpProxyRequest.
     * It returns null when build fails, when the native connection fails, or when the native
     * request returns null.
     */
    private BaseResponse requestOnceEx(BaseRequest request, int timeout) throws Exception {
        if(android.os.Build.VERSION.SDK_INT<=25) {
            return requestOnceExOld(request,timeout);
        }
        else{
            if (!request.build(count)) {
                BaseLogger.e("request building fail.");
                return null;
            }
            BaseLogger.i("HTTPRequest : " + request.getClass().getSimpleName());
            try {
                // The getPort() value is passed as the useHttps argument. When host has no colon,
                // a positive value makes HttpProxyRequest use port 443, and zero or less makes it
                // use 80.
                HttpProxyRequest httpProxyRequest = new HttpProxyRequest(host, getPort());

                // The scheme comes from the protocol field here, unlike requestOnce, which picks
                // it from a ":443" suffix.
                String strUrl = getProtocol()+"://" + host + request.getUri();
                if (!httpProxyRequest.createConnection()) {
                    return null;
                }
                // Any method other than "POST" is sent as "GET".
                final String method = "POST";
                request.setTimingOffset(new Date());
                //prefix 统一定义
                httpProxyRequest.setUrlPrefix(ClientEnvironment.getPrefixUri());
                request.setSignature(request,request.getNonce());

                // The header string is taken before the body is encrypted.
                String headerStr = request.getHeadvalue(request);
                // 加密body
                String bodyUtf8 = request.getBody();
                byte[] bodyUtf8Buf = bodyUtf8.getBytes();
                byte[] complexKey = Utils.complexKeyBytes(ClientEnvironment.getBodyAk(), ClientEnvironment.getBodySk());
                byte[] cbcComplexKey = Utils.getBytesMD5(ClientEnvironment.getBodySk());
                byte[] encryptBodyUtf8Buf = Utils.cbcEncrypt(bodyUtf8Buf, complexKey, cbcComplexKey);
                Base64.Encoder encoder = Base64.getEncoder();
                bodyUtf8 = encoder.encodeToString(encryptBodyUtf8Buf);
                request.setBody(bodyUtf8);

                String body = bodyUtf8;
                HttpProxyResponse response = httpProxyRequest.request(strUrl, request.getMethod().equals("POST") ? method:"GET",
                        request.getContentType(), headerStr, body, false,timeout,request.getKeepAlive());
                if (null == response) {
                    return null;
                }
                BaseResponse resp = request.createResponse();
                resp.setCode(response.getRespCode());
                resp.setDesc(response.getRespMsg());
                byte[] decryptBodyUtf8Buf;
                // 解密body，失败时使用原始内容
                try {
                    Base64.Decoder decoder = Base64.getDecoder();
                    bodyUtf8Buf = decoder.decode(String.valueOf(response.getBody()));
                    // Decryption reuses complexKey and cbcComplexKey from the encryption step,
                    // since both were derived from the same ClientEnvironment values.
                    decryptBodyUtf8Buf = Utils.cbcDecrypt(bodyUtf8Buf, complexKey, cbcComplexKey);
                    resp.setBody(new String(decryptBodyUtf8Buf));
                } catch (Exception e) {
                    resp.setBody(response.getBody());
                }
                return resp;
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    /**
     * Native-transport path for SDK 25 and below, with no encryption, timing offset or signature
     * call. The URI has every "opensdk/" removed, so "/opensdk/x" becomes "/x", and headers come
     * from getHeadvalueOld.
     */
    private BaseResponse requestOnceExOld(BaseRequest request, int timeout) throws Exception {
        if (!request.build(count)) {
            BaseLogger.e("request building fail.");
            return null;
        }
        BaseLogger.i("HTTPRequest : " + request.getClass().getSimpleName());
        try {
            HttpProxyRequest httpProxyRequest = new HttpProxyRequest(host, getPort());
            String strUrl = getProtocol()+"://" + host + request.getUri().replace("opensdk/", "");
            if (!httpProxyRequest.createConnection()) {
                return null;
            }
            //prefix 统一定义
            httpProxyRequest.setUrlPrefix(ClientEnvironment.getPrefixUri());
            final String method = "POST";
            String body = request.getBody();
            String headerStr = request.getHeadvalueOld();

            // The content type is replaced after build, and the request object keeps
            // "application/json" from here on.
            request.setContentType("application/json");

            HttpProxyResponse response = httpProxyRequest.request(strUrl, request.getMethod().equals("POST") ? method:"GET",
                    request.getContentType(), headerStr, body, false,timeout,request.getKeepAlive());
            if (null == response) {
                return null;
            }
            BaseResponse resp = request.createResponse();
            resp.setCode(response.getRespCode());
            resp.setDesc(response.getRespMsg());
            // The body is returned exactly as received.
            resp.setBody(response.getBody());
            return resp;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
    /**
     * HttpURLConnection path for SDK 25 and below. It sends no Content-MD5, sets no timing offset
     * or signature, and writes and reads the body without encryption.
     */
    private BaseResponse requestOnceForOld(BaseRequest request, int timeout) throws Exception {
        if (!request.build(count)) {
            BaseLogger.e("HttpClient--requestOnce--request building fail.");
            return null;
        }
        HttpURLConnection connection = null;
        try {
            if (!host.endsWith(":443")) {
                URL url = new URL("http://" + this.host + request.getUri().replace("opensdk/", ""));
                connection = (HttpURLConnection) url.openConnection();
            } else {
                URL url = new URL("https://" + host + request.getUri().replace("opensdk/", ""));
                connection = (HttpURLConnection) url.openConnection();
                ((HttpsURLConnection) connection).setSSLSocketFactory(SingletonHolder.context.getSocketFactory());
            }
            connection.setDoInput(true);
            connection.setUseCaches(false);

            request.setContentType("application/json");
            connection.setRequestProperty("Content-Type", request.getContentType());
            connection.setRequestProperty("Connection","close");
            connection.setRequestProperty("Accept-Encoding","identity");
            if(timeout>0) {
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
            }

            request.setHeadvalue(connection,request);


            if (request.getMethod().equals("POST")) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(request.getBody().getBytes("UTF-8"));
                out.flush();
                out.close();
            } else {
                connection.setRequestMethod("GET");
            }

            StringBuilder stringBuilder = new StringBuilder();
            if (connection.getResponseCode() == 200) {
                InputStream in = connection.getInputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(in, "UTF-8"));

                String line;
                while ((line = rd.readLine()) != null) {
                    stringBuilder.append(line);
                }
                rd.close();
                in.close();
            }
            BaseResponse response = request.createResponse();
            response.setCode(connection.getResponseCode());
            response.setDesc(connection.getResponseMessage());
            response.setBody(stringBuilder.toString());
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }


    public String getHost() {
        return host;
    }

    public int getPort(){
        return port;
    }
    public String getProtocol(){
        return protocol;
    }

    /**
     * Maps a data object to its request class by name: "a.FooRequest$RequestData" becomes
     * "a.FooRequest". Any class whose name lacks the "$RequestData" suffix returns null before any
     * network call.
     */
    public <T> T request(Object data, int timeout) throws Exception {
        String name = data.getClass().getName();
        if (!name.endsWith("$RequestData")) {
            return null;
        }
        name = name.substring(0, name.length() - "$RequestData".length());
        // The derived class must have a public no-arg constructor and be a BaseRequest, otherwise
        // reflection or the cast throws.
        BaseRequest request = (BaseRequest) Class.forName(name).newInstance();
        // getField finds only public fields, so the request class must declare a public "data"
        // field.
        request.getClass().getField("data").set(request, data);
        BaseResponse response = request(request, timeout);
        // Success requires HTTP 200 and an API return code of "1000" or "0"; anything else,
        // including a null response, yields null.
        if (response != null && response.getCode() == 200 && (response.getApiRetCode().equals("1000") || response.getApiRetCode().equals("0"))) {
            // The cast is unchecked, so T is decided by the caller's assignment, and a mismatch
            // shows up as a ClassCastException at the call site.
            return (T)response.getClass().getField("data").get(response);
        }
        return null;
    }
    /**
     * Same retry rule as request(BaseRequest, int), but over requestOnceEx.
     */
    public <T extends BaseResponse> T requestEx(BaseRequest request, int timeout) throws Exception {
        int retry = 1;
        BaseResponse response = requestOnceEx(request, timeout);
        if (response != null) {
            BaseLogger.i("HTTPResponse: " + response.getCode() + " " + response.getDesc());
            if (response.getCode() == 200) {
                while (!response.parse(request.getApiId()) && (retry-- != 0)) {
                    response = requestOnceEx(request, timeout);
                }
            }
        }
        return (T)response;
    }
    /**
     * Also passes the host to TrustAllX509TrustManager, which setMediaHost does not do.
     */
    public void setHost(String host) {
        this.host = host;
        TrustAllX509TrustManager.setHost(host);
    }
    public void setMediaHost(String host) {
        this.host = host;
    }
    public void setPort(int port){
        this.port=port;
    }
    /**
     * The value set here becomes the URL scheme in requestOnceEx and requestOnceExOld.
     */
    public void setProtoType(String protocol) {
        this.protocol=protocol;
    }

    /**
     * Retries only when the first reply is 200 and parse fails. Trace: retry is 1, the first
     * failing parse makes retry-- yield 1 and the request is resent, and a second failing parse
     * yields 0 and ends the loop. That makes at most two attempts, and a non-200 or null result is
     * returned as is.
     */
    public <T extends BaseResponse> T request(BaseRequest request, int timeout) throws Exception {
        int retry = 1;
        BaseResponse response = requestOnce(request, timeout);
        if (response != null) {
            BaseLogger.i("HTTPResponse: " + response.getCode() + " " + response.getDesc());
            if (response.getCode() == 200) {
                while (!response.parse(request.getApiId()) && (retry-- != 0)) {
                    response = requestOnce(request, timeout);
                }
            }
        }
        return (T)response;
    }
}
