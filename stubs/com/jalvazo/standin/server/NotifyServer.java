/*
 * Stand-in for the app server's WebSocket notify endpoint (the NotifyUrl handed out by /app/report
 * and /parent/sub_location, which parent/service/WebSocketService connects to). A socket opened
 * with ?token=<AuthToken> receives that user's pushes as {"NotifyType": ..., "BusParam": ...}.
 */
package com.jalvazo.standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

final class NotifyServer extends WebSocketServer {
    private final Backend backend;
    private final CountDownLatch started = new CountDownLatch(1);
    private final Map<Long, Set<WebSocket>> sockets = new ConcurrentHashMap<>();

    NotifyServer(Backend backend) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        this.backend = backend;
        setReuseAddr(true);
    }

    /** Starts listening on a free port and returns once it is bound. */
    void open() throws InterruptedException {
        start();
        if (!started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("WebSocket server did not start");
    }

    /** Sends a notification to every open socket of the user and returns how many got it. */
    int push(long userId, String type, JsonElement busParam) {
        JsonObject msg = new JsonObject();
        msg.addProperty("NotifyType", type);
        msg.add("BusParam", busParam);
        int sent = 0;
        for (WebSocket s : sockets.getOrDefault(userId, ConcurrentHashMap.<WebSocket>newKeySet())) {
            if (s.isOpen()) {
                s.send(msg.toString());
                sent++;
            }
        }
        return sent;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String resource = handshake.getResourceDescriptor();
        int at = resource.indexOf("token=");
        Long userId = backend.userIdByToken(at < 0 ? null : resource.substring(at + 6).split("&")[0]);
        if (userId == null) {
            conn.close(CloseFrame.POLICY_VALIDATION, "Unauthorization");
            return;
        }
        conn.setAttachment(userId);
        sockets.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet()).add(conn);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Long userId = conn.getAttachment();
        if (userId != null && sockets.containsKey(userId)) sockets.get(userId).remove(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        // the app sends nothing the server acts on
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.err.println("NotifyServer: " + ex);
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
