/*
 * Abstract WebSocket client that always uses the RFC 6455 draft and passes the given map on as
 * headers.
 */
package com.jalvazo.parent.websocket

import java.net.URI

import org.java_websocket.client.WebSocketClient
import org.java_websocket.drafts.Draft_6455

abstract class JWebSocketClient(serverUri: URI, map: Map<String, String>) :
    WebSocketClient(serverUri, Draft_6455(), map) {

}
