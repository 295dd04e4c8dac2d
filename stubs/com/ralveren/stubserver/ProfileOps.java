// Part of the replacement server (see ReplacementServer): the operations of ProfileApi.
package com.ralveren.stubserver;

class ProfileOps {

    static void register(ReplacementServer server) {
    }
}
