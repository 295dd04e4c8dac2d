/*
 * Sends one JSON POST for each API call and maps the JSON answer to the type asked for. APIClient,
 * PayApi and ProfileApi all go through it. The constructor fixes the server root and builds the
 * mapper once. The two public call overloads turn a Class or a TypeReference into a Jackson
 * JavaType and both meet in the private call, which owns the connection from opening to
 * disconnect. args builds the ordered maps that the API classes send as bodies.
 */
package com.ralveren.shsdata.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.datatype.guava.GuavaModule;
import com.google.common.io.ByteStreams;
import com.ralveren.shsdata.models.APIAuthInfo;
import com.ralveren.shsdata.utils.CustomJsonDateDeserializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The one call every API method goes through: POSTs the arguments as a JSON object to
 * {server}api/{path}, with the sign-in as query parameters, and reads the JSON answer. A status
 * other than 200 throws an IOException with the server's text.
 */
public class ApiTransport {
    /**
     * Used for both the connect timeout and the read timeout, so each phase of a stalled call
     * fails after 15 seconds.
     */
    private static final int TIMEOUT_MS = 15000;

    private final String serverUrl;
    private final ObjectMapper mapper;

    public ApiTransport(String serverUrl) {
        // Ensures exactly one slash before "api/": "base" and "base/" both become "base/", so a
        // path joins as "base/api/app/getTagList?…". A null serverUrl throws a
        // NullPointerException here.
        this.serverUrl = serverUrl.endsWith("/") ? serverUrl : serverUrl + "/";
        this.mapper = createMapper();
    }

    /**
     * The mapper of the API: Guava's Optional, the server's dates, and unknown keys ignored.
     */
    public static ObjectMapper createMapper() {
        SimpleModule dates = new SimpleModule();
        dates.addDeserializer(Date.class, new CustomJsonDateDeserializer());
        return new ObjectMapper()
                .registerModule(new GuavaModule())
                .registerModule(dates)
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }


    /**
     * Alternating names and values, in order.
     */
    public static Map<String, Object> args(Object... namesAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            // An odd count makes namesAndValues[i + 1] throw ArrayIndexOutOfBoundsException, and a
            // non-String name throws ClassCastException. A repeated name keeps its first position
            // but takes the later value. Example: args("a", 1, "b", 2) is written as
            // {"a":1,"b":2}.
            map.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return map;
    }

    public <T> T call(String path, APIAuthInfo auth, Object body, Class<T> type) throws IOException {
        return call(path, auth, body, mapper.getTypeFactory().constructType(type));
    }

    public <T> T call(String path, APIAuthInfo auth, Object body, TypeReference<T> type) throws IOException {
        return call(path, auth, body, mapper.getTypeFactory().constructType(type));
    }

    private <T> T call(String path, APIAuthInfo auth, Object body, JavaType type) throws IOException {
        // The "?" is always added, whether the sign-in comes from auth or from the empty
        // parameters.
        String query = auth != null ? auth.toUrlParameters() : APIAuthInfo.toEmptyUrlParameters();
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + "api/" + path + "?" + query).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            // setDoOutput(true) must be set before getOutputStream, or the request body cannot be
            // written.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                // A null body is sent as {} from an empty args map, not as the JSON text null.
                mapper.writeValue(out, body != null ? body : args());
            }
            // getResponseCode finishes the request and waits for the status. Any status but 200,
            // even another 2xx, is treated as a failure.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                // getErrorStream can return null, for example when no error body was sent, so the
                // message then ends with empty text.
                InputStream error = connection.getErrorStream();
                throw new IOException("HTTP " + status + " " + path + ": " + (error != null ? readText(error) : ""));
            }
            try (InputStream in = connection.getInputStream()) {
                // The mapper ignores unknown keys, so extra fields in the answer do not make
                // parsing fail.
                return mapper.readValue(in, type);
            }
        } finally {
            // Runs on success and on every exception, so the connection is released on each path.
            connection.disconnect();
        }
    }

    /**
     * The stream's text (UTF-8), read to its end; the stream is closed.
     */
    public static String readText(InputStream in) throws IOException {
        try (InputStream text = in) {
            // Reads all the bytes before decoding, so a multi-byte UTF-8 character is never split
            // between reads.
            return new String(ByteStreams.toByteArray(text), StandardCharsets.UTF_8);
        }
    }
}
