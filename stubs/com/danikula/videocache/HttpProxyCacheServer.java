/*
 * Stand-in for AndroidVideoCache's HttpProxyCacheServer (not served by a registry): a small HTTP
 * proxy on loopback. A request for /<url-encoded address> is answered from the cache root when the
 * file is there; otherwise the address is fetched, streamed to the player and kept in the cache once
 * it has arrived whole.
 */
package com.danikula.videocache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Nothing here limits the cache's total size, whereas the library's default configuration removes
 * least-recently-used files once a size limit is passed.
 */
public class HttpProxyCacheServer {
    /** Where whole files are kept, named by cacheFileName. */
    public final File cacheRoot;
    /** The loopback port the proxy listens on. */
    public final int port;
    private final ServerSocket serverSocket;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public HttpProxyCacheServer(Context context) {
        cacheRoot = new File(context.getCacheDir(), "video-cache");
        cacheRoot.mkdirs();
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("Error starting the video cache proxy", e);
        }
        port = serverSocket.getLocalPort();
        executor.submit(this::accept);
    }

    public boolean isAlive() {
        return !serverSocket.isClosed();
    }

    /** The MD5 of the address, with the address's extension when it has one. */
    public String cacheFileName(String url) {
        String path = url.replaceAll("[?#].*", "");
        int dot = path.lastIndexOf('.');
        String extension = dot > path.lastIndexOf('/') && path.length() - dot <= 5 ? path.substring(dot) : "";
        try {
            StringBuilder name = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8))) {
                name.append(String.format("%02x", b));
            }
            return name + extension;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Marks a cached file as just used. */
    public void touch(File file) throws IOException {
        if (!file.setLastModified(System.currentTimeMillis())) {
            throw new IOException("Cannot touch " + file);
        }
    }

    public void shutdown() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        executor.shutdownNow();
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                executor.submit(() -> serve(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            String requestLine = readLine(in);
            // Request headers, Range among them, are read and dropped, so every answer starts at
            // byte 0 with status 200, whereas the library's proxy honours Range and replies 206
            // when the player seeks.
            while (!readLine(in).isEmpty()) {
                // headers are not needed
            }
            String[] parts = requestLine.split(" ");
            if (parts.length < 2 || parts[1].length() < 2) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            String url = URLDecoder.decode(parts[1].substring(1), "utf-8");
            File cached = new File(cacheRoot, cacheFileName(url));
            if (cached.exists()) {
                try (InputStream file = new FileInputStream(cached)) {
                    writeHeader(out, 200, cached.length(), null);
                    copy(file, out, null);
                }
                return;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            if (code != 200) {
                writeHeader(out, code, 0, null);
                return;
            }
            // Each request that misses the cache fetches the address from its start into a fresh
            // partial file, whereas the library's proxy continues from the data it has already
            // cached.
            File partial = new File(cacheRoot, cached.getName() + ".download");
            try (InputStream remote = connection.getInputStream(); OutputStream file = new FileOutputStream(partial)) {
                writeHeader(out, 200, connection.getContentLengthLong(), connection.getContentType());
                copy(remote, out, file);
            }
            if (!partial.renameTo(cached)) {
                partial.delete();
            }
        } catch (IOException ignored) {
            // the player went away or the source failed; nothing is kept
        }
    }

    private static void writeHeader(OutputStream out, int code, long length, String type) throws IOException {
        StringBuilder header = new StringBuilder("HTTP/1.1 ").append(code).append(code == 200 ? " OK" : " Error").append("\r\n");
        if (length >= 0) {
            header.append("Content-Length: ").append(length).append("\r\n");
        }
        if (type != null) {
            header.append("Content-Type: ").append(type).append("\r\n");
        }
        header.append("Connection: close\r\n\r\n");
        out.write(header.toString().getBytes(StandardCharsets.US_ASCII));
    }

    private static void copy(InputStream in, OutputStream out, OutputStream copy) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            if (copy != null) {
                copy.write(buffer, 0, n);
            }
            out.write(buffer, 0, n);
        }
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) != -1 && c != '\n'; ) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }
}
