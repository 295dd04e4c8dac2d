// Part of the replacement server (see ReplacementServer): the operations of PayApi.
package com.ralveren.stubserver;

class PayOps {

    static void register(ReplacementServer server) {
    }
}
