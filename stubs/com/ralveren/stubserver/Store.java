// Part of the replacement server (see ReplacementServer): its in-memory data.
package com.ralveren.stubserver;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ralveren.shsdata.api.ApiTransport;
import com.ralveren.shsdata.models.LocationInfo;
import com.ralveren.shsdata.models.UserInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Everything the server holds. Its first state is read from seed.json, whose keys are these
 * fields. Calls run one at a time (ReplacementServer locks the store).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Store {

    public static class User {
        public UserInfo info;
        /**
         * Set by each sign-in; null until the first.
         */
        public String loginKey;
    }

    public List<User> users = new ArrayList<>();
    public List<LocationInfo> regions = new ArrayList<>();
    /**
     * The last id handed out; new records take the next one.
     */
    public int lastId = 1000;

    public static Store seeded() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            return ApiTransport.createMapper().readValue(in, Store.class);
        }
    }

    public int nextId() {
        return ++lastId;
    }

    public User user(int userId) {
        for (User user : users) {
            if (user.info.user_id == userId) {
                return user;
            }
        }
        return null;
    }

    public User userByName(String name) {
        for (User user : users) {
            if (name.equals(user.info.name)) {
                return user;
            }
        }
        return null;
    }

    public User userByLoginKey(String loginKey) {
        for (User user : users) {
            if (loginKey.equals(user.loginKey)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Gives the user a new LoginKey, which replaces the last one.
     */
    public String signIn(User user) {
        user.loginKey = UUID.randomUUID().toString();
        return user.loginKey;
    }
}
