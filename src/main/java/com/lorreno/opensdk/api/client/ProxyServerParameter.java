/*
 * Mutable holder for a server's host, port, protocol and keep-alive flag, with plain getters and
 * setters. Host and protocol are null and port is 0 until set.
 */
package com.lorreno.opensdk.api.client;

/*
 *          OpenSDK服务器参数类
 */
public final class ProxyServerParameter {

    private String Host;

    private int Port;

    private String Protocol;

    /**
     * Defaults to 1 and is stored as an int rather than a boolean.
     */
    private int KeepAlive = 1;

    public String getHost()
    {
        return Host;
    }

    public int getKeepAlive() {
        return KeepAlive;
    }

    public int getPort()
    {
        return Port;
    }

    public String getProtocol()
    {
        return Protocol;
    }

    public void setHost(String host)
    {
        Host = host;
    }

    public void setKeepAlive(int mKeepAlive) {
        KeepAlive = mKeepAlive;
    }

    public void setPort(int port)
    {
        Port = port;
    }

    public void setProtocol(String protocol)
    {
        Protocol = protocol;
    }

    @Override
    public String toString() {
        return "SeverParameter{" +
                "Host='" + Host + '\'' +
                ", Port=" + Port +
                ", Protocol=" + Protocol+
                ", KeepAlive=" + KeepAlive+
                '}';
    }
}
