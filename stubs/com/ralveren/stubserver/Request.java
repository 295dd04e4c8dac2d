// Part of the replacement server (see ReplacementServer): one API call's arguments and caller.
package com.ralveren.stubserver;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Map;

/**
 * The arguments of one call, read by name from its JSON body, and its caller, read from the
 * userID and loginKey query parameters.
 */
public class Request {

    /**
     * Ends a call with an HTTP error status and a reason.
     */
    public static class Refused extends RuntimeException {
        final int status;

        public Refused(int status, String reason) {
            super(reason);
            this.status = status;
        }
    }

    private final ReplacementServer server;
    private final JsonNode args;
    private final Map<String, String> query;
    private final String baseUrl;

    Request(ReplacementServer server, JsonNode args, Map<String, String> query, String baseUrl) {
        this.server = server;
        this.args = args;
        this.query = query;
        this.baseUrl = baseUrl;
    }

    public Store store() {
        return server.getStore();
    }

    public int intArg(String name) {
        return args.path(name).asInt();
    }

    public boolean boolArg(String name) {
        return args.path(name).asBoolean();
    }

    /**
     * "" when the argument is missing or null.
     */
    public String textArg(String name) {
        JsonNode value = args.path(name);
        return value.isNull() || value.isMissingNode() ? "" : value.asText();
    }

    /**
     * The URL at which this server serves the stored image of that name; null for no name.
     */
    public String imageUrl(String name) {
        return name == null || name.isEmpty() ? null : baseUrl + "images/" + name;
    }

    /**
     * A copy of a record as another model with the same keys.
     */
    public <T> T copy(Object record, Class<T> type) {
        return server.getMapper().convertValue(record, type);
    }

    public <T> T parse(String json, Class<T> type) throws IOException {
        return server.getMapper().readValue(json, type);
    }

    /**
     * The userID query parameter, for calls that name a user without a LoginKey.
     */
    public int userIdParam() {
        return parseInt(query.get("userID"));
    }

    /**
     * The whole body read as one of the app's request models.
     */
    public <T> T body(Class<T> type) throws IOException {
        return server.getMapper().treeToValue(args, type);
    }

    /**
     * The signed-in caller, or null when the call carries no LoginKey. A LoginKey that no user
     * has, or that belongs to another user than userID, is refused.
     */
    public Store.User caller() {
        String key = query.get("loginKey");
        if (key == null || key.isEmpty()) {
            return null;
        }
        Store.User user = store().userByLoginKey(key);
        int userId = parseInt(query.get("userID"));
        if (user == null || (userId > 0 && user.info.user_id != userId)) {
            throw new Refused(401, "wrong LoginKey");
        }
        return user;
    }

    /**
     * The signed-in caller; a call without a valid sign-in is refused.
     */
    public Store.User requireCaller() {
        Store.User user = caller();
        if (user == null) {
            throw new Refused(401, "sign-in required");
        }
        return user;
    }

    private static int parseInt(String text) {
        try {
            return text == null ? 0 : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
