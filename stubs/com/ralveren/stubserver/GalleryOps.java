// Part of the replacement server (see ReplacementServer): the operations of ShsApiService.
package com.ralveren.stubserver;

class GalleryOps {

    static void register(ReplacementServer server) {
    }
}
