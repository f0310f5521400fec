// Stand-in for the app's backend (http://api.server.example, http://test.server.example) and the
// map geocoder. Reached through the JVM's http.proxyHost/http.proxyPort settings, it answers the
// absolute-URL requests the app sends. State is kept in memory (Data), seeded from seed.json.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {

    /** An API endpoint: returns the "result" of the envelope, or throws ApiError. */
    public interface Api {
        Object call(Call call) throws ApiError;
    }

    /** An endpoint that writes its own reply (images, files, the geocoder). */
    public interface Raw {
        void serve(HttpExchange exchange, Call call) throws IOException;
    }

    public static class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String reason) {
            super(reason);
            this.code = code;
        }
    }

    /** One request: the decoded "param" JSON, the other fields, and the uploaded files. */
    public static class Call {
        public final String host;
        public final String path;
        public final Map<String, String> fields = new LinkedHashMap<String, String>();
        public final Map<String, byte[]> files = new HashMap<String, byte[]>();

        Call(String host, String path) {
            this.host = host;
            this.path = path;
        }

        public JSONObject param() {
            String p = fields.get("param");
            return p == null || p.isEmpty() ? new JSONObject() : JSON.parseObject(p);
        }
    }

    private static StandInServer shared;

    public final Data data;
    private final HttpServer http;
    private final Map<String, Api> apis = new HashMap<String, Api>();
    private final Map<String, Raw> raws = new LinkedHashMap<String, Raw>();

    public StandInServer(int port) throws IOException {
        data = Data.load();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::handle);
        AccountApi.register(this);
        MeApi.register(this);
        DiscoverApi.register(this);
        WorksApi.register(this);
        OrderApi.register(this);
        DesignerApi.register(this);
        ChatApi.register(this);
        SearchApi.register(this);
        Media.register(this);
        http.start();
    }

    /** The one server of this JVM, started on a free port, with the proxy pointed at it. */
    public static synchronized StandInServer shared() throws IOException {
        if (shared == null) {
            shared = new StandInServer(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(shared.port()));
        }
        return shared;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void api(String path, Api api) {
        apis.put(path, api);
    }

    /** Serves every path that starts with prefix. */
    public void raw(String prefix, Raw raw) {
        raws.put(prefix, raw);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestURI().getHost();
            if (host == null) {
                host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":.*", "");
            }
            Call call = new Call(host, ex.getRequestURI().getPath());
            parse(ex, call);
            Api api = apis.get(call.path);
            if (api != null) {
                JSONObject reply = new JSONObject(true);
                JSONObject status = new JSONObject(true);
                Object result;
                try {
                    synchronized (data) {
                        result = api.call(call);
                    }
                    status.put("status_code", 0);
                    status.put("status_reason", "");
                } catch (ApiError e) {
                    status.put("status_code", e.code);
                    status.put("status_reason", e.getMessage());
                    result = new JSONObject();
                }
                reply.put("status", status);
                reply.put("result", result == null ? new JSONObject() : result);
                send(ex, 200, "application/json; charset=UTF-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
                return;
            }
            for (Map.Entry<String, Raw> r : raws.entrySet()) {
                if (call.path.startsWith(r.getKey())) {
                    r.getValue().serve(ex, call);
                    return;
                }
            }
            send(ex, 404, "text/plain", ("no such path " + call.path).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An object of the given names and values, in that order. */
    public static JSONObject object(Object... namesAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < namesAndValues.length; i += 2) {
            o.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return o;
    }

    public static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void parse(HttpExchange ex, Call call) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            form(query, call.fields);
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9), call);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), call.fields);
        }
    }

    private static void form(String text, Map<String, String> into) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, Call call) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            String name = headers.replaceAll("(?s).*?; name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                call.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                call.fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }
}
