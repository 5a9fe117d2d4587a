/* Part of the stand-in for the SDK's own server (see StubServer): the routes of the wire layer's requests. */
package com.velvinia.stub.server;

public final class WireRoutes {

    private WireRoutes() {
    }

    static void register(StubServer server) {
    }
}
