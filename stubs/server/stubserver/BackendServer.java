// Stand-in for the app's backend server (not available): HTTP and the two websockets on one port of
// 127.0.0.1. HTTP answers {"code":0,"msg":..,"data":..,"total":..}; websocket paths are
// /ws/chatroom/<chatRoomId>?userId=<id> (room pushes) and /ws/global?userId=<id> (global pushes).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One open websocket: roomId 0 = the global socket. */
    static class Socket {
        final java.net.Socket sock; final int userId, roomId;
        Socket(java.net.Socket sock, int userId, int roomId) { this.sock = sock; this.userId = userId; this.roomId = roomId; }
        synchronized void send(String text) {
            try {
                byte[] b = text.getBytes(StandardCharsets.UTF_8);
                OutputStream out = sock.getOutputStream();
                out.write(0x81);
                if (b.length < 126) out.write(b.length);
                else if (b.length < 65536) { out.write(126); out.write(b.length >> 8); out.write(b.length & 0xff); }
                else { out.write(127); for (int i = 7; i >= 0; i--) out.write(i >= 4 ? 0 : (b.length >>> (8 * i)) & 0xff); }
                out.write(b);
                out.flush();
            } catch (IOException ignored) { }
        }
    }

    private final int requestedPort;
    private final Store store;
    private final Api api;
    final List<Socket> sockets = new CopyOnWriteArrayList<>();
    private final Set<java.net.Socket> open = Collections.newSetFromMap(new java.util.concurrent.ConcurrentHashMap<>());
    private ServerSocket server;
    private ExecutorService pool;

    public BackendServer(int port) { this(port, null); }

    /** seedFile null: the system property stub.seed, else stubs/server/seed.json found from the working directory up. */
    public BackendServer(int port, File seedFile) {
        this.requestedPort = port;
        this.store = loadSeed(seedFile);
        this.api = new Api(store, this);
    }

    public BackendServer start() {
        try {
            server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort));
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + requestedPort, e);
        }
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        pool.execute(() -> {
            while (!server.isClosed()) {
                try {
                    java.net.Socket s = server.accept();
                    open.add(s);
                    pool.execute(() -> serve(s));
                } catch (IOException e) { return; }
            }
        });
        return this;
    }

    public void stop() {
        try { if (server != null) server.close(); } catch (IOException ignored) { }
        for (java.net.Socket s : open) try { s.close(); } catch (IOException ignored) { }
        sockets.clear();
        if (pool != null) pool.shutdownNow();
    }

    public int getPort() { return server.getLocalPort(); }

    public String getBaseUrl() { return "http://127.0.0.1:" + getPort() + "/"; }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8686).start();
        System.out.println("Backend stand-in listening on " + s.getBaseUrl());
        Thread.currentThread().join(); // the server threads are daemons
    }

    static Store loadSeed(File seedFile) {
        try {
            String json;
            String prop = System.getProperty("stub.seed");
            if (seedFile == null && prop != null) seedFile = new File(prop);
            if (seedFile == null) seedFile = findSeed();
            if (seedFile != null) json = new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8);
            else {
                InputStream in = BackendServer.class.getResourceAsStream("/stubserver/seed.json");
                if (in == null) in = BackendServer.class.getResourceAsStream("/seed.json");
                if (in == null) throw new FileNotFoundException("stubs/server/seed.json");
                json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            }
            Store s = GSON.fromJson(json, Store.class);
            s.init();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the seed file", e);
        }
    }

    private static File findSeed() {
        List<File> starts = new ArrayList<>();
        starts.add(new File("").getAbsoluteFile());
        try { starts.add(new File(BackendServer.class.getProtectionDomain().getCodeSource().getLocation().toURI())); } catch (Exception ignored) { }
        for (File dir : starts) {
            for (File d = dir; d != null; d = d.getParentFile()) {
                File f = new File(d, "stubs/server/seed.json");
                if (f.isFile()) return f;
            }
        }
        return null;
    }

    // ---- pushes ----

    private static String frame(Object pushBean) {
        Map<String, Object> m = Store.map("code", 0, "msg", "", "data", pushBean);
        return GSON.toJson(m);
    }

    /** To every socket of a room (onlyUserId 0) or of one user in it. */
    void pushRoom(int roomId, int onlyUserId, Object pushBean) {
        String text = frame(pushBean);
        for (Socket s : sockets) if (s.roomId == roomId && roomId != 0 && (onlyUserId == 0 || s.userId == onlyUserId)) s.send(text);
    }

    /** To the global socket of one user. */
    void pushUser(int userId, Object pushBean) {
        String text = frame(pushBean);
        for (Socket s : sockets) if (s.roomId == 0 && s.userId == userId) s.send(text);
    }

    void pushGlobal(Object pushBean) {
        String text = frame(pushBean);
        for (Socket s : sockets) if (s.roomId == 0) s.send(text);
    }

    // ---- HTTP/1.1 and websocket over one socket ----

    private void serve(java.net.Socket sock) {
        try {
            sock.setTcpNoDelay(true);
            InputStream in = new BufferedInputStream(sock.getInputStream());
            while (true) {
                String requestLine = readLine(in);
                if (requestLine == null || requestLine.isEmpty()) break;
                Map<String, String> headers = new HashMap<>();
                for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                    int c = h.indexOf(':');
                    if (c > 0) headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
                }
                String[] parts = requestLine.split(" ");
                String target = parts.length > 1 ? parts[1] : "/";
                if ("websocket".equalsIgnoreCase(headers.get("upgrade"))) { websocket(sock, in, target, headers); return; }
                int len = headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0;
                byte[] body = new byte[len];
                for (int off = 0; off < len; ) { int n = in.read(body, off, len - off); if (n < 0) throw new EOFException(); off += n; }
                String json = api.handle(parts[0], target, headers.get("token"), new String(body, StandardCharsets.UTF_8));
                byte[] out = json.getBytes(StandardCharsets.UTF_8);
                boolean close = "close".equalsIgnoreCase(headers.get("connection"));
                OutputStream os = sock.getOutputStream();
                os.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: " + out.length
                        + "\r\nConnection: " + (close ? "close" : "keep-alive") + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                os.write(out);
                os.flush();
                if (close) break;
            }
        } catch (IOException ignored) {
        } finally {
            open.remove(sock);
            try { sock.close(); } catch (IOException ignored) { }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') break;
            if (c != '\r') b.write(c);
        }
        if (c == -1 && b.size() == 0) return null;
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private void websocket(java.net.Socket sock, InputStream in, String target, Map<String, String> headers) throws IOException {
        URI uri = URI.create(target);
        Map<String, String> q = Api.query(uri.getRawQuery());
        int userId = Api.toInt(q.get("userId"));
        String path = uri.getPath();
        int roomId = -1;
        if (path.equals("/ws/global")) roomId = 0;
        else if (path.startsWith("/ws/chatroom/")) roomId = Api.toInt(path.substring("/ws/chatroom/".length()));
        OutputStream out = sock.getOutputStream();
        if (roomId < 0 || (roomId > 0 && store.room(roomId) == null)) {
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            return;
        }
        String accept;
        try {
            byte[] sha = MessageDigest.getInstance("SHA-1").digest((headers.get("sec-websocket-key") + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.US_ASCII));
            accept = Base64.getEncoder().encodeToString(sha);
        } catch (Exception e) { throw new IOException(e); }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.flush();
        Socket s = new Socket(sock, userId, roomId);
        sockets.add(s);
        if (roomId > 0) api.socketOpened(roomId, userId);
        try {
            readFrames(s, in);
        } finally {
            sockets.remove(s);
            if (roomId > 0) api.socketClosed(roomId, userId, this);
        }
    }

    /** Reads client frames until close; answers ping and close, ignores text the app sends. */
    private static void readFrames(Socket s, InputStream in) throws IOException {
        while (true) {
            int b0 = in.read(), b1 = in.read();
            if (b0 < 0 || b1 < 0) return;
            long len = b1 & 0x7f;
            if (len == 126) len = (in.read() << 8) | in.read();
            else if (len == 127) { len = 0; for (int i = 0; i < 8; i++) len = (len << 8) | in.read(); }
            byte[] mask = new byte[4];
            if ((b1 & 0x80) != 0) for (int i = 0; i < 4; i++) mask[i] = (byte) in.read();
            byte[] payload = new byte[(int) len];
            for (int i = 0; i < len; i++) { int c = in.read(); if (c < 0) return; payload[i] = (byte) (c ^ mask[i % 4]); }
            int opcode = b0 & 0x0f;
            OutputStream out = s.sock.getOutputStream();
            if (opcode == 8) {
                synchronized (s) { out.write(0x88); out.write(0); out.flush(); }
                return;
            }
            if (opcode == 9) {
                synchronized (s) { out.write(0x8A); out.write(payload.length); out.write(payload); out.flush(); }
            }
        }
    }
}
