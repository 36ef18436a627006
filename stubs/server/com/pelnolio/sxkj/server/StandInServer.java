/*
 * Stand-in for the game's HTTP API and its socket.io game server, which are not rebuilt here.
 * Compiled with the tests only. Everything it answers comes from a data file (stubs/server/data.json):
 *
 *   {"http":   {service: {"code":0,"msg":"","info":[...]}, ...},
 *    "socket": {"enterroom": [msg, ...],
 *               "reactions": {method: [{"to":"room"|"sender", "msg":{"_method_":..., ...}}, ...]}}}
 *
 * HTTP (JDK httpserver, 127.0.0.1): POST /api/{service} answers http[service] (unknown service:
 * {"code":1,"msg":"未知服务","info":[{}]}); GET / and GET /portal/... answer a small HTML page
 * naming the path. In every answer and message, $SOCKET becomes socketUrl() and $HOST httpUrl().
 * socket.io (netty-socketio, 127.0.0.1): on "conn" {uid,token,roomid} the client joins the room,
 * gets ["ok"] on "conn", then the enterroom messages; on "broadcast" {"_method_":m,...} each
 * reaction of m is sent to the room or the sender. Every message goes out on "broadcastingListen"
 * as a JSON array of one JSON string {"msg":{...}}, which is what SocketUtil/SocketHandler read.
 *
 * API: new StandInServer(pathOrJson[, httpPort, socketPort]) (port 0 = a free port); start();
 * stop(); httpUrl(); socketUrl(); answer(service, answerJson) replaces an HTTP answer; reset()
 * restores the data's answers and empties the logs;
 * push(msgJson) sends one {"_method_":...} to every connected client now; requests() lists the
 * HTTP requests got (service, or the path for a GET, and the form/query parameters); received()
 * lists the socket broadcasts got, as JSON texts; clients() counts the connected sockets.
 * Manual use: main(dataFile [httpPort [socketPort]]) with the test classpath, e.g.
 *   mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
 *   java -cp target/test-classes:$(cat target/cp.txt) com.pelnolio.sxkj.server.StandInServer stubs/server/data.json 8080 3000
 */
package com.pelnolio.sxkj.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInServer {

    /** One HTTP request got: the service (or the GET path) and its parameters. */
    public static class Request {
        public final String service;
        public final Map<String, String> params;

        Request(String service, Map<String, String> params) {
            this.service = service;
            this.params = params;
        }

        @Override
        public String toString() {
            return service + " " + params;
        }
    }

    private static final String HOST = "127.0.0.1";
    private static final ObjectMapper JSON = new ObjectMapper();

    private final JsonNode data;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final List<String> received = new CopyOnWriteArrayList<>();
    private int httpPort;
    private int socketPort;
    private HttpServer http;
    private SocketIOServer io;

    public StandInServer(String pathOrJson) throws IOException {
        this(pathOrJson, 0, 0);
    }

    public StandInServer(String pathOrJson, int httpPort, int socketPort) throws IOException {
        String text = pathOrJson.trim().startsWith("{") ? pathOrJson
                : new String(Files.readAllBytes(Paths.get(pathOrJson)), StandardCharsets.UTF_8);
        data = JSON.readTree(text);
        reset();
        this.httpPort = httpPort;
        this.socketPort = socketPort;
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(HOST, httpPort), 0);
        http.createContext("/", this::onHttp);
        http.start();
        httpPort = http.getAddress().getPort();

        if (socketPort == 0) {
            try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName(HOST))) {
                socketPort = s.getLocalPort();
            }
        }
        Configuration config = new Configuration();
        config.setHostname(HOST);
        config.setPort(socketPort);
        config.getSocketConfig().setReuseAddress(true);
        io = new SocketIOServer(config);
        io.addEventListener("conn", Map.class, (client, conn, ack) -> onConn(client, conn));
        io.addEventListener("broadcast", Map.class, (client, msg, ack) -> onBroadcast(client, msg));
        io.start();
        log("http " + httpUrl() + ", socket.io " + socketUrl());
    }

    public void stop() {
        if (io != null) io.stop();
        if (http != null) http.stop(0);
    }

    public String httpUrl() {
        return "http://" + HOST + ":" + httpPort;
    }

    public String socketUrl() {
        return "http://" + HOST + ":" + socketPort;
    }

    /** Replaces the answer of one HTTP service. */
    public void answer(String service, String answerJson) {
        answers.put(service, answerJson);
    }

    /** Back to the data's answers, with empty logs. */
    public void reset() {
        answers.clear();
        data.path("http").fields().forEachRemaining(e -> answers.put(e.getKey(), e.getValue().toString()));
        requests.clear();
        received.clear();
    }

    /** Sends one message {"_method_":...} to every connected client. */
    public void push(String msgJson) throws IOException {
        String element = element(JSON.readTree(msgJson));
        log("socket push -> all " + element);
        io.getBroadcastOperations().sendEvent("broadcastingListen", Collections.singletonList(element));
    }

    public List<Request> requests() {
        return new ArrayList<>(requests);
    }

    public List<String> received() {
        return new ArrayList<>(received);
    }

    /** How many socket.io clients are connected now. */
    public int clients() {
        return io.getAllClients().size();
    }

    private void onHttp(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body;
        String type;
        if ("POST".equals(ex.getRequestMethod()) && path.startsWith("/api/")) {
            String service = path.substring(5);
            String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Request r = new Request(service, params(form));
            requests.add(r);
            log("http " + r);
            body = fill(answers.getOrDefault(service, "{\"code\":1,\"msg\":\"未知服务\",\"info\":[{}]}"));
            type = "application/json; charset=utf-8";
        } else {
            Request r = new Request(path, params(ex.getRequestURI().getRawQuery()));
            requests.add(r);
            log("http " + ex.getRequestMethod() + " " + r);
            if (!path.equals("/") && !path.startsWith("/portal/")) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            String name = path.replace("&", "&amp;").replace("<", "&lt;");
            body = "<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head>"
                    + "<body><h1>" + name + "</h1><p>Stand-in page.</p></body></html>";
            type = "text/html; charset=utf-8";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void onConn(SocketIOClient client, Map<?, ?> conn) {
        String room = String.valueOf(conn.get("roomid"));
        log("socket conn " + conn);
        client.set("room", room);
        client.joinRoom(room);
        client.sendEvent("conn", Collections.singletonList("ok"));
        JsonNode enter = data.path("socket").path("enterroom");
        for (JsonNode msg : enter.isArray() ? enter : Collections.singletonList(enter)) {
            if (!msg.isMissingNode()) send(client, "sender", msg);
        }
    }

    private void onBroadcast(SocketIOClient client, Map<?, ?> msg) throws IOException {
        String text = JSON.writeValueAsString(msg);
        received.add(text);
        log("socket broadcast " + text);
        for (JsonNode r : data.path("socket").path("reactions").path(String.valueOf(msg.get("_method_")))) {
            send(client, r.path("to").asText("room"), r.path("msg"));
        }
    }

    private void send(SocketIOClient client, String to, JsonNode msg) {
        String element = element(msg);
        log("socket -> " + to + " " + element);
        if (element.contains("null")) log("warning: the app drops a message containing \"null\"");
        Object payload = Collections.singletonList(element);
        String room = client.get("room");
        if ("room".equals(to) && room != null) {
            io.getRoomOperations(room).sendEvent("broadcastingListen", payload);
        } else {
            client.sendEvent("broadcastingListen", payload);
        }
    }

    /** The element the app reads: the text of {"msg":{...}}. */
    private String element(JsonNode msg) {
        return fill("{\"msg\":" + msg + "}");
    }

    private String fill(String text) {
        return text.replace("$SOCKET", socketUrl()).replace("$HOST", httpUrl());
    }

    private static Map<String, String> params(String form) {
        Map<String, String> map = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) return map;
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void log(String line) {
        System.out.println("[server] " + line);
    }

    public static void main(String[] args) throws IOException {
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        int socketPort = args.length > 2 ? Integer.parseInt(args[2]) : 0;
        new StandInServer(args.length > 0 ? args[0] : "stubs/server/data.json", httpPort, socketPort).start();
    }
}
