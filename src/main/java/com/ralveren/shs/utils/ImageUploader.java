package com.ralveren.shs.utils;

import android.content.Context;

import com.google.common.io.Files;
import com.ralveren.shs.data.DataConfig;
import com.ralveren.shsdata.api.ApiTransport;
import com.ralveren.shsdata.models.APIAuthInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads local image files, one after the other, to the server's upload endpoint
 * ({server}upload?userID=&loginKey=&name=), which stores each under a name of its own. upload()
 * blocks, so it runs on a background thread; afterwards each item tells whether it went up and
 * under which name. Items with a server id (id > 0) are images already there and are not sent.
 */
public class ImageUploader {
    private static final int TIMEOUT_MS = 30000;

    public static class UploadItem {
        /**
         * The server's id of an image already there; 0 for a local file.
         */
        public int id;
        public String path;
        /**
         * The name the server stored the file under, once uploaded.
         */
        public String name;
        /**
         * A local file, to be uploaded.
         */
        public boolean isLocal;
        /**
         * The file was uploaded.
         */
        public boolean success;
    }

    /**
     * Told about each local file and the end of the upload, on upload()'s thread: for a file, the
     * count of local files, the file's index, whether it went up, and the stored name or the error.
     */
    public static abstract class UploadListener {
        public void onProgress(int current, int total, int speedKb) {
        }

        public void onItemUploaded(int total, int index, boolean success, String message) {
        }

        public void onUploadFinished(int total, int successCount, int failCount) {
        }
    }

    private final APIAuthInfo authInfo;
    private final List<UploadItem> items = new ArrayList<>();
    private UploadListener listener = new UploadListener() {
    };

    public ImageUploader(Context context, APIAuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    /**
     * Adds an image: a local file when id is 0 or less, else one already on the server. original
     * asks for the file as it is; this uploader always sends files unchanged.
     */
    public void add(int id, String path, boolean original) {
        UploadItem item = new UploadItem();
        item.id = id;
        item.path = path;
        item.isLocal = id <= 0;
        items.add(item);
    }

    public void addFile(String path) {
        add(0, path, false);
    }

    public void addItem(String path, boolean original) {
        add(0, path, original);
    }

    public void addImage(String path, String name, boolean original) {
        add(0, path, original);
        items.get(items.size() - 1).name = name;
    }

    public void setUploadListener(UploadListener listener) {
        this.listener = listener;
    }

    public List<UploadItem> getItems() {
        return items;
    }

    public void upload() {
        int total = 0;
        for (UploadItem item : items) {
            total += item.isLocal ? 1 : 0;
        }
        int index = 0;
        int successCount = 0;
        for (UploadItem item : items) {
            if (!item.isLocal) {
                continue;
            }
            String message;
            try {
                long start = System.currentTimeMillis();
                File file = new File(item.path);
                item.name = send(file);
                item.success = true;
                successCount++;
                message = item.name;
                listener.onProgress(index + 1, total, (int) (file.length() / Math.max(1, System.currentTimeMillis() - start)));
            } catch (IOException e) {
                message = e.getMessage();
            }
            listener.onItemUploaded(total, index, item.success, message);
            index++;
        }
        listener.onUploadFinished(total, successCount, total - successCount);
    }

    /**
     * Sends the file's bytes and returns the name the server stored them under.
     */
    private String send(File file) throws IOException {
        URL url = new URL(DataConfig.getServerUrl() + "upload?" + authInfo.toUrlParameters()
                + "&name=" + URLEncoder.encode(file.getName(), "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode((int) file.length());
            try (OutputStream out = connection.getOutputStream()) {
                Files.asByteSource(file).copyTo(out);
            }
            int status = connection.getResponseCode();
            InputStream answer = status == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
            String text = answer != null ? ApiTransport.readText(answer) : "";
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + ": " + text);
            }
            return text;
        } finally {
            connection.disconnect();
        }
    }
}
