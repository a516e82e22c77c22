// Stand-in for the ad services the plug-in talks to (ad, strategy, config, creative and tracker servers): one plain
// HTTP server on 127.0.0.1 at a free port. Each service is a Handler registered for its path (the AK ad server is
// AkAdHandler at /adsdk); files put in with file() are served with byte ranges (creatives: images, video, apk);
// any other path answers 200 with no body (tracker GETs). Every request is recorded for the caller to read.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AdServer {

    /** Answers the requests to one path. */
    public interface Handler {
        Reply answer(Request request) throws Exception;
    }

    /** A request as received: method, path, query, headers (lower-case names) and body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, String> headers;
        public final byte[] body;

        Request(String method, String path, String query, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query == null ? "" : query;
            this.headers = headers;
            this.body = body;
        }

        /** The value of a query parameter as sent, or null. */
        public String param(String name) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return pair.substring(eq + 1);
                }
            }
            return null;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        @Override
        public String toString() {
            return method + " " + path + (query.isEmpty() ? "" : "?" + query);
        }
    }

    /** An answer: status, headers, body; stallAfter >= 0 stops sending after that many body bytes. */
    public static final class Reply {
        public final int status;
        public final Map<String, String> headers = new TreeMap<>();
        public final byte[] body;
        int stallAfter = -1;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.body = body == null ? new byte[0] : body;
            if (contentType != null) {
                headers.put("Content-Type", contentType);
            }
        }
    }

    private static final class Served {
        final String contentType;
        final byte[] bytes;
        volatile int stallNextAfter = -1;

        Served(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, Served> files = new ConcurrentHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    private AdServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(executor);
    }

    /** Starts a server on 127.0.0.1 at a free port. */
    public static AdServer start() throws IOException {
        AdServer server = new AdServer();
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** host:port, for settings that take a host. */
    public String host() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public String url(String path) {
        return "http://" + host() + path;
    }

    /** Registers the handler that answers the requests to this path (to every path under it if it ends with /). */
    public AdServer handle(String path, Handler handler) {
        handlers.put(path, handler);
        return this;
    }

    /** Serves these bytes at this path; returns its URL. */
    public String file(String path, String contentType, byte[] bytes) {
        files.put(path, new Served(contentType, bytes));
        return url(path);
    }

    /**
     * The next download of this file stalls after that many bytes, as on a network that stops answering: the
     * connection stays open and silent until the client gives up (its read times out) or the server stops.
     */
    public void stallNext(String path, int afterBytes) {
        files.get(path).stallNextAfter = afterBytes;
    }

    /** The requests received so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The requests whose path and query start with this prefix. */
    public List<Request> requests(String prefix) {
        List<Request> found = new ArrayList<>();
        for (Request request : requests()) {
            String target = request.path + (request.query.isEmpty() ? "" : "?" + request.query);
            if (target.startsWith(prefix)) {
                found.add(request);
            }
        }
        return found;
    }

    private void exchange(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> headers = new TreeMap<>();
            for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                headers.put(header.getKey().toLowerCase(Locale.ROOT), header.getValue().get(0));
            }
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
                    exchange.getRequestURI().getRawQuery(), headers, readAll(exchange.getRequestBody()));
            requests.add(request);
            Reply reply;
            try {
                reply = answer(request);
            } catch (Exception e) {
                reply = new Reply(500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
            }
            send(exchange, reply);
        } finally {
            exchange.close();
        }
    }

    private Reply answer(Request request) throws Exception {
        Handler handler = handlers.get(request.path);
        for (Map.Entry<String, Handler> under : handlers.entrySet()) {
            if (handler == null && under.getKey().endsWith("/") && request.path.startsWith(under.getKey())) {
                handler = under.getValue();
            }
        }
        if (handler != null) {
            return handler.answer(request);
        }
        Served served = files.get(request.path);
        if (served != null) {
            return serveFile(served, request.header("Range"));
        }
        return new Reply(200, null, null);
    }

    private static Reply serveFile(Served served, String range) {
        Reply reply;
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            if (from >= served.bytes.length) {
                return new Reply(416, null, null);
            }
            byte[] rest = new byte[served.bytes.length - from];
            System.arraycopy(served.bytes, from, rest, 0, rest.length);
            reply = new Reply(206, served.contentType, rest);
            reply.headers.put("Content-Range",
                    "bytes " + from + "-" + (served.bytes.length - 1) + "/" + served.bytes.length);
        } else {
            reply = new Reply(200, served.contentType, served.bytes);
        }
        reply.stallAfter = served.stallNextAfter;
        served.stallNextAfter = -1;
        return reply;
    }

    private static void send(HttpExchange exchange, Reply reply) throws IOException {
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length == 0) {
            return;
        }
        OutputStream out = exchange.getResponseBody();
        if (reply.stallAfter >= 0 && reply.stallAfter < reply.body.length) {
            out.write(reply.body, 0, reply.stallAfter);
            out.flush();
            try {
                Thread.sleep(60_000);
            } catch (InterruptedException stopped) {
                Thread.currentThread().interrupt();
            }
            throw new IOException("stalled after " + reply.stallAfter + " bytes");
        }
        out.write(reply.body);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
