// Stand-in for the classroom server (not part of the SDK): a small local server for the example
// and the tests. It binds the loopback address only (port 0 = a free one), serves the HTTP router
// (POST <base>router, service=...), the upload and system-time resources, the LEB stop-stream
// service (POST <base>webrtc/v1/stopstream), a whiteboard page and
// recorded videos, and the WebSocket /ws/interact, all on one port.
package classroom.server;

import classroom.server.ClassroomServices.Refused;
import classroom.server.ClassroomState.Recording;
import classroom.server.ClassroomState.Room;
import classroom.server.ClassroomState.User;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The stand-in classroom server. Use:
 * <pre>
 * ClassroomServer server = ClassroomServer.start(0);
 * String tenant = server.addTenant("demo", "Demo school");
 * String teacherId = server.addTeacher(tenant, "teacher", "teacher123", "Ms Lee");
 * String studentId = server.addStudent(tenant, "student", "student123", "Tom");
 * Room room = server.addRoom(tenant, teacherId, "Maths");      // log in with room.number
 * // SDK: providerServerUrl = server.getProviderUrl(), liveServerUrl = server.getLiveUrl(),
 * //      uploadFileUrl = server.getUploadUrl()
 * server.stop();
 * </pre>
 * One port serves both HTTP and the WebSocket (the room's onlineServerUrl names both): a small
 * front door reads each connection's request head and hands it to the JDK HTTP server or to the
 * Java-WebSocket server, both on private loopback ports.
 */
public class ClassroomServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** The IM/TRTC app id handed out by provider.live.init (for the IM and TRTC stand-ins). */
    public static final long SDK_APP_ID = 1400000001L;

    private final ClassroomState state = new ClassroomState();
    private final ClassroomServices services = new ClassroomServices(state, this);
    private HttpServer http;
    private ClassroomSocket socket;
    private ServerSocket front;
    private ExecutorService pool;
    private ScheduledExecutorService timer;
    private int port;
    private final java.util.Set<Socket> piped = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Starts a server on the loopback address, port {@code port} (0 picks a free port). */
    public static ClassroomServer start(int port) throws IOException {
        ClassroomServer server = new ClassroomServer();
        server.open(port);
        return server;
    }

    private void open(int wantedPort) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "classroom-server");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 50);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();

        socket = new ClassroomSocket(state, new InetSocketAddress(loopback, 0));
        socket.setDaemon(true);
        socket.start();
        try {
            if (!socket.started.await(10, TimeUnit.SECONDS)) {
                throw new IOException("websocket server did not start");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }

        front = new ServerSocket();
        front.setReuseAddress(true);
        front.bind(new InetSocketAddress(loopback, wantedPort), 50);
        port = front.getLocalPort();
        pool.execute(this::acceptLoop);

        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "classroom-server-timer");
            t.setDaemon(true);
            return t;
        });
        timer.scheduleAtFixedRate(() -> {
            try {
                socket.sweep();
            } catch (Exception ignored) {
                // keep sweeping
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        timer.shutdownNow();
        http.stop(0);
        try {
            socket.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        for (Socket each : piped) {
            try {
                each.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
        pool.shutdownNow();
    }

    /** "host:port" of the loopback address this server is bound to: the room's onlineServerUrl. */
    public String getHostPort() {
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        return (host.contains(":") ? "[" + host + "]" : host) + ":" + port;
    }

    /** "http://host:port/": the User base (router at its root), files, whiteboard. */
    public String getBaseUrl() {
        return "http://" + getHostPort() + "/";
    }

    /** For LiveSdkInitConfig.setProviderServerUrl / updateProviderServerBaseUrl. */
    public String getProviderUrl() {
        return getBaseUrl() + "liveprovider/";
    }

    /** For LiveSdkInitConfig.setLiveServerUrl / updateLiveServerBaseUrl. */
    public String getLiveUrl() {
        return getBaseUrl() + "live/";
    }

    /** For LiveSdkInitConfig.setLebStopStreamUrl: the stop-stream route that stopStream answers. */
    public String getLebStopStreamUrl() {
        return getBaseUrl() + "webrtc/v1/stopstream";
    }

    /**
     * For LiveSdkInitConfig.setUploadFileUrl. The SDK appends "/resource/..." to it and also uses it
     * as the upload service's Retrofit base, which must end in "/" (its default is the provider base).
     */
    public String getUploadUrl() {
        return getBaseUrl() + "liveprovider/";
    }

    public String getSocketUrl() {
        return "ws://" + getHostPort() + "/ws/interact";
    }

    /** The IM/TRTC user sig this server hands out for a user id. */
    public String userSig(String userId) {
        return "sig_" + SDK_APP_ID + "_" + userId;
    }

    public ClassroomState getState() {
        return state;
    }

    /** Adds a tenant; returns its code (the "tenant" value of every request). */
    public String addTenant(String code, String name) {
        return state.addTenant(code, name).code;
    }

    /** Adds a teacher (role 1); returns the user id. */
    public String addTeacher(String tenant, String userName, String password, String nickName) {
        return state.addUser(tenant, ClassroomState.TEACHER, userName, password, nickName).id;
    }

    /** Adds a student (role 2); returns the user id. */
    public String addStudent(String tenant, String userName, String password, String nickName) {
        return state.addUser(tenant, ClassroomState.STUDENT, userName, password, nickName).id;
    }

    /**
     * Adds a room held by the teacher, open from now for a day, not on trial. Log in with
     * {@code room.number} (or {@code room.roomCode}); {@code room.id} is the liveRoomId. Its
     * options (livingType, singleStream, whiteboardType, sensitiveWords, ...) are public fields.
     */
    public Room addRoom(String tenant, String teacherId, String name) {
        long now = System.currentTimeMillis();
        return state.addRoom(tenant, teacherId, name, now - 60_000, now + 24 * 3600_000L);
    }

    /** Adds goods to a room (its saleState then asks the client to fetch them). */
    public String addGoods(Room room, String name, String price) {
        return state.addGoods(room, name, price).id;
    }

    /** Adds a recording of the room's class; returns it (use {@code id} as the recordId). */
    public Recording addRecording(Room room, long durationSeconds) {
        return state.addRecording(room, durationSeconds);
    }

    /** Adds a whiteboard action to a room's class, for the replay's provider.im.listBoard. */
    public void addBoardAction(Room room, String data, long timeStamp) {
        synchronized (state) {
            room.boardActions.add(ClassroomServices.m("data", data, "msgSeq", room.boardActions.size() + 1,
                    "timeStamp", timeStamp));
        }
    }

    /** Puts a room on a free trial that runs out at {@code trialUntilMillis} (epoch ms). */
    public void putOnTrial(Room room, long trialUntilMillis) {
        synchronized (state) {
            room.trialUntil = trialUntilMillis;
        }
    }

    /** A room-entry ticket for provider.login.loginByTicket (live autoLogin, replay autoLogin). */
    public String issueTicket(String userId, Room room) {
        return state.issueTicket(userId, room.id);
    }

    /** Closes a member's WebSocket with a close code (4000-4010), as the server would. */
    public void closeMember(Room room, String userId, int code, String reason) {
        socket.closeMember(room, userId, code, reason);
    }

    /** Stops (false) or resumes (true) answering the WebSocket heartbeats, as a stalled server would. */
    public void answerHeartbeats(boolean answer) {
        socket.answerHeartbeats = answer;
    }

    /** Closes every WebSocket of a room with a close code. */
    public void closeRoom(Room room, int code, String reason) {
        socket.closeRoom(room, code, reason);
    }

    public int onlineCount(Room room) {
        return socket.onlineCount(room);
    }

    /** What {@link #seedDemo()} made. */
    public static class Demo {
        public String tenant;
        public String teacherId;
        public String studentId;
        public Room room;
        public Recording recording;
    }

    /**
     * Tenant "demo"; teacher "teacher"/"teacher123"; student "student"/"student123"; a room held
     * by the teacher (not on trial) with one goods item; a 60 s recording of it.
     */
    public Demo seedDemo() {
        Demo d = new Demo();
        d.tenant = addTenant("demo", "Demo school");
        d.teacherId = addTeacher(d.tenant, "teacher", "teacher123", "Teacher Lee");
        d.studentId = addStudent(d.tenant, "student", "student123", "Student Tom");
        d.room = addRoom(d.tenant, d.teacherId, "Demo class");
        synchronized (state) {
            d.room.sensitiveWords.add("badword");
        }
        addGoods(d.room, "Workbook", "9.90");
        d.recording = addRecording(d.room, 60);
        addBoardAction(d.room, "{\"type\":\"line\"}", d.recording.startTime + 1000);
        return d;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.endsWith("/resource/getSystemTime.do")) {
                envelope(ex, String.valueOf(System.currentTimeMillis()), null);
            } else if (path.endsWith("/resource/uploadImage.do")) {
                upload(ex);
            } else if (path.endsWith("/webrtc/v1/stopstream")) {
                stopStream(ex);
            } else if (path.endsWith("router") || "POST".equalsIgnoreCase(ex.getRequestMethod())) {
                Map<String, String> params = params(ex);
                try {
                    envelope(ex, services.call(params.get("service"), params), null);
                } catch (Refused r) {
                    envelope(ex, null, r);
                }
            } else {
                staticFile(ex, path);
            }
        } catch (Exception e) {
            envelope(ex, null, new Refused("999998", "server error: " + e));
        } finally {
            ex.close();
        }
    }

    /**
     * The LEB stop-stream service (LiveSdkInitConfig.lebStopStreamUrl): {"streamurl","svrsig"} in,
     * {"errcode","errmsg"} out; errcode 0 only for a stream of one of the rooms, whose LEB play URL
     * is webrtc://host:port/live/classNo_userId.
     */
    private void stopStream(HttpExchange ex) throws IOException {
        String url = params(ex).get("streamurl");
        String prefix = "webrtc://" + getHostPort() + "/live/";
        String name = url != null && url.startsWith(prefix) ? url.substring(prefix.length()) : "";
        String classNo = name.contains("_") ? name.substring(0, name.indexOf('_')) : null;
        boolean known;
        synchronized (state) {
            known = state.rooms.values().stream().anyMatch(r -> !r.removed && r.classNo.equals(classNo));
        }
        JsonObject body = new JsonObject();
        body.addProperty("errcode", known ? 0 : 10001);
        body.addProperty("errmsg", known ? "ok" : url == null ? "streamurl missing" : "no such stream: " + url);
        send(ex, 200, "application/json;charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private void envelope(HttpExchange ex, Object data, Refused refused) throws IOException {
        JsonObject body = new JsonObject();
        if (refused == null) {
            body.addProperty("code", "1");
            body.addProperty("detailCode", "1");
            body.addProperty("message", "success");
            JsonElement payload = GSON.toJsonTree(data);
            body.add("data", payload);
        } else {
            body.addProperty("code", "0");
            body.addProperty("detailCode", refused.detailCode);
            body.addProperty("message", refused.getMessage());
        }
        send(ex, 200, "application/json;charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** Query and body params together: form-encoded, JSON object, or multipart text parts. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> map = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            map.putAll(ClassroomSocket.query("?" + query));
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (type.startsWith("multipart/")) {
            for (Map.Entry<String, Part> e : multipart(ex, body).entrySet()) {
                if (e.getValue().fileName == null) {
                    map.put(e.getKey(), new String(e.getValue().data, StandardCharsets.UTF_8));
                }
            }
        } else if (type.contains("json") && body.length > 0) {
            JsonObject json = GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                map.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else if (body.length > 0) {
            map.putAll(ClassroomSocket.query("?" + new String(body, StandardCharsets.UTF_8).trim()));
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static class Part {
        String fileName;
        byte[] data;
    }

    /** Splits a multipart/form-data body into its named parts. */
    private static Map<String, Part> multipart(HttpExchange ex, byte[] body) {
        Map<String, Part> parts = new HashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String boundary = type.substring(b + 9).split(";")[0].replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // the CRLF before the delimiter
            Part part = new Part();
            part.data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            String name = attribute(head, "name");
            part.fileName = attribute(head, "filename");
            if (name != null) {
                parts.put(name, part);
            }
            pos = next;
        }
        return parts;
    }

    private static String attribute(String head, String key) {
        for (String piece : head.split(";|\r\n")) {
            String t = piece.trim();
            if (t.startsWith(key + "=")) {
                return t.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** uploadImage.do: multipart "tenant" + "file"; answers the stored file's URL. */
    private void upload(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            envelope(ex, null, new Refused(ClassroomServices.INVALID_PARAMETER, "multipart upload expected"));
            return;
        }
        Map<String, Part> parts = multipart(ex, body);
        Part file = parts.get("file") != null ? parts.get("file") : parts.get("upfile");
        if (file == null || file.data.length == 0) {
            envelope(ex, null, new Refused(ClassroomServices.INVALID_PARAMETER, "no file part"));
            return;
        }
        String original = file.fileName == null ? "upload.bin" : file.fileName;
        String ext = original.contains(".") ? original.substring(original.lastIndexOf('.')) : "";
        String name = state.newId("file") + ext;
        synchronized (state) {
            state.files.put(name, file.data);
        }
        envelope(ex, getBaseUrl() + "resource/files/" + name, null);
    }

    private void staticFile(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/resource/files/")) {
            byte[] data;
            synchronized (state) {
                data = state.files.get(path.substring("/resource/files/".length()));
            }
            if (data != null) {
                send(ex, 200, "application/octet-stream", data);
                return;
            }
        } else if (path.startsWith("/whiteboard/")) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Whiteboard</title></head>"
                    + "<body><div id=\"board\">classroom stand-in whiteboard</div></body></html>";
            send(ex, 200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            return;
        } else if (path.startsWith("/record/")) {
            String name = path.substring("/record/".length());
            String id = name.replaceAll("(_[0-9]+\\.ts|\\.mp4|\\.m3u8)$", "");
            Recording rec;
            synchronized (state) {
                rec = state.recordings.get(id);
            }
            if (rec != null && name.endsWith(".m3u8")) {
                // an HLS playlist of 10 s segments whose #EXTINF add up to the recording's duration
                StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n");
                for (long at = 0, n = 0; at < rec.duration; at += 10, n++) {
                    m3u8.append("#EXTINF:").append(Math.min(10, rec.duration - at)).append(".0,\n")
                            .append(rec.id).append('_').append(n).append(".ts\n");
                }
                m3u8.append("#EXT-X-ENDLIST\n");
                send(ex, 200, "application/vnd.apple.mpegurl", m3u8.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (rec != null) {
                send(ex, 200, name.endsWith(".ts") ? "video/mp2t" : "video/mp4", new byte[4096]);
                return;
            }
        } else if (path.startsWith("/replaydata/")) {
            String[] parts = path.substring("/replaydata/".length()).split("/");
            String content = null;
            if (parts.length == 2 && parts[1].endsWith(".js")) {
                synchronized (state) {
                    content = services.dataFileContent(parts[0], parts[1].substring(0, parts[1].length() - 3));
                }
            }
            if (content != null) {
                send(ex, 200, "application/javascript;charset=utf-8", content.getBytes(StandardCharsets.UTF_8));
                return;
            }
        } else if (path.startsWith("/licence/")) {
            send(ex, 200, "text/plain", "local licence".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private void acceptLoop() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                pool.execute(() -> route(client));
            } catch (IOException e) {
                if (!front.isClosed()) {
                    System.err.println("classroom server: accept failed: " + e);
                }
            }
        }
    }

    /** Reads the request head and pipes the connection to the WebSocket or the HTTP server. */
    private void route(Socket client) {
        try {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int last4 = 0;
            while (last4 != 0x0d0a0d0a && head.size() < 65536) {
                int c = in.read();
                if (c < 0) {
                    client.close();
                    return;
                }
                head.write(c);
                last4 = (last4 << 8) | c;
            }
            String text = head.toString(StandardCharsets.ISO_8859_1.name()).toLowerCase(Locale.ROOT);
            boolean upgrade = text.contains("\nupgrade: websocket") || text.contains("\nupgrade:websocket");
            Socket backend = new Socket(InetAddress.getLoopbackAddress(),
                    upgrade ? socket.getPort() : http.getAddress().getPort());
            backend.getOutputStream().write(head.toByteArray());
            backend.getOutputStream().flush();
            piped.add(client);
            piped.add(backend);
            AtomicInteger open = new AtomicInteger(2);
            pool.execute(() -> pipe(client, backend, open));
            pipe(backend, client, open);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
                // gone already
            }
        }
    }

    /** Copies one direction until EOF, half-closes it; the second direction to end closes both. */
    private void pipe(Socket from, Socket to, AtomicInteger open) {
        byte[] buf = new byte[16384];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buf)) >= 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            // one side went away: end both directions
            open.set(1);
        }
        if (open.decrementAndGet() <= 0) {
            piped.remove(from);
            piped.remove(to);
            try {
                from.close();
                to.close();
            } catch (IOException ignored) {
                // closing
            }
        }
    }

    /** {@code java classroom.server.ClassroomServer [port]}: starts with the demo data and waits. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        ClassroomServer server = start(port);
        Demo d = server.seedDemo();
        User teacher = server.state.users.get(d.teacherId);
        System.out.println("classroom stand-in server on " + server.getBaseUrl());
        System.out.println("  provider url : " + server.getProviderUrl());
        System.out.println("  live url     : " + server.getLiveUrl());
        System.out.println("  upload url   : " + server.getUploadUrl());
        System.out.println("  websocket    : " + server.getSocketUrl());
        System.out.println("  tenant " + d.tenant + ", teacher " + teacher.userName + "/teacher123 (" + d.teacherId
                + "), student student/student123 (" + d.studentId + ")");
        System.out.println("  room number " + d.room.number + " (liveRoomId " + d.room.id + ", classId "
                + d.room.classId + "), recording " + d.recording.id);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
