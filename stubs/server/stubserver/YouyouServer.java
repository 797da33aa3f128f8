/*
 * Stand-in for the app's backend (YouyouService), which can't be had here: a small HTTP server on the JDK's
 * com.sun.net.httpserver and Gson that keeps its state in memory. This class is the HTTP side: it reads the
 * request (query, form, multipart or JSON body), routes it to the endpoint and answers in the app's envelope
 * {returnCode, returnMsg, returnData, totalCount}.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YouyouServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** One endpoint: answers a Reply, or plain data that becomes a "200" reply. */
    interface Api {
        Object call(Req r) throws Exception;
    }

    /** A refusal with its returnCode and message (and returnData, null unless given). */
    static final class Fail extends RuntimeException {
        final String code;
        final Object data;

        Fail(String code, String msg) {
            this(code, msg, null);
        }

        Fail(String code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    /** The envelope's content. */
    static final class Reply {
        final String code, msg;
        final Object data;
        final int total;

        Reply(String code, String msg, Object data, int total) {
            this.code = code;
            this.msg = msg;
            this.data = data;
            this.total = total;
        }

        static Reply ok(Object data) {
            int total = data instanceof Collection ? ((Collection<?>) data).size()
                    : data instanceof JsonArray ? ((JsonArray) data).size() : data == null ? 0 : 1;
            return new Reply("200", "成功", data, total);
        }

        /** One page (pageIndex from 1, pageSize) of the list; totalCount is the whole list's size. */
        static Reply page(List<?> all, Req r) {
            int size = Store.integer(r.p("pageSize"), 0);
            int from = size <= 0 ? 0 : Math.min(all.size(), (Math.max(1, Store.integer(r.p("pageIndex"), 1)) - 1) * size);
            int to = size <= 0 ? all.size() : Math.min(all.size(), from + size);
            return new Reply("200", "成功", new ArrayList<Object>(all.subList(from, to)), all.size());
        }
    }

    /** A stored file's bytes, sent as they are. */
    static final class Raw {
        final byte[] bytes;
        final String type;

        Raw(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    /** An uploaded file of a multipart request. */
    static final class Upload {
        final String fileName, type;
        final byte[] bytes;

        Upload(String fileName, String type, byte[] bytes) {
            this.fileName = fileName;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** A request: its parameters from the query, the form or a JSON object body, the JSON body itself and the files. */
    static final class Req {
        final Store store;
        final Map<String, String> params = new LinkedHashMap<>();
        final List<Upload> files = new ArrayList<>();
        final HttpExchange ex;
        JsonElement json;

        Req(Store store, HttpExchange ex, byte[] body) {
            this.store = store;
            this.ex = ex;
            form(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            type = type == null ? "" : type.toLowerCase();
            if (body.length == 0) {
                return;
            }
            if (type.contains("multipart/")) {
                multipart(body, ex.getRequestHeaders().getFirst("Content-Type"));
            } else if (type.contains("x-www-form-urlencoded")) {
                form(new String(body, StandardCharsets.UTF_8));
            } else {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{") || text.startsWith("[")) {
                    json = JsonParser.parseString(text);
                    if (json.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                            if (e.getValue().isJsonPrimitive()) {
                                params.put(e.getKey(), e.getValue().getAsString());
                            }
                        }
                    }
                } else {
                    form(text);
                }
            }
        }

        /** The parameter, "" when missing. */
        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        boolean has(String name) {
            return params.containsKey(name);
        }

        /** The JSON object body, or the parameters as one. */
        JsonObject object() {
            return json != null && json.isJsonObject() ? json.getAsJsonObject() : GSON.toJsonTree(params).getAsJsonObject();
        }

        /**
         * The acting user: a known user id in the userId header or parameter, otherwise the user who logged in
         * last.
         */
        Store.User user() {
            for (String v : new String[]{ex.getRequestHeaders().getFirst("userId"), params.get("userId")}) {
                if (v != null && store.users.containsKey(v)) {
                    return store.users.get(v);
                }
            }
            return store.lastLogin;
        }

        Store.User me() {
            Store.User u = user();
            if (u == null) {
                throw new Fail("401", "请先登录");
            }
            return u;
        }

        /** The city of the request: a known cityNo parameter, else the user's city. */
        String city(Store.User u) {
            if (store.cities.containsKey(p("cityNo"))) {
                return p("cityNo");
            }
            return u == null ? Store.SHANGHAI : u.cityNo;
        }

        /** The base URL the client used, for links back to this server. */
        String base() {
            String host = ex.getRequestHeaders().getFirst("Host");
            return "http://" + (host == null ? "127.0.0.1:" + ex.getLocalAddress().getPort() : host);
        }

        private void form(String text) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (pair.isEmpty()) {
                    continue;
                }
                params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        private void multipart(byte[] body, String type) {
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (!bm.find()) {
                return;
            }
            byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2;
                int next = indexOf(body, delim, start);
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (next < 0 || headEnd < 0 || headEnd > next) {
                    break;
                }
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                String name = attr(head, "name"), file = attr(head, "filename");
                if (file == null) {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                } else {
                    Matcher ct = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
                    files.add(new Upload(file, ct.find() ? ct.group(1).trim() : "application/octet-stream", data));
                }
                pos = next;
            }
        }

        private static String attr(String head, String key) {
            Matcher m = Pattern.compile("(?i)[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] what, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
                for (int j = 0; j < what.length; j++) {
                    if (data[i + j] != what[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }

    final Store store = new Store();
    private final Map<String, Api> routes = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;

    private YouyouServer() {
        new UserApi(store).routes(routes);
        new DictApi(store).routes(routes);
        new HouseApi(store).routes(routes);
        new ContractApi(store).routes(routes);
        new TaskApi(store).routes(routes);
        new BillApi(store).routes(routes);
        new SubscribeApi(store).routes(routes);
    }

    /** Starts a server on 127.0.0.1 at the port (0 = a free one). */
    public static YouyouServer start(int port) throws IOException {
        YouyouServer server = new YouyouServer();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::handle);
        server.pool = Executors.newCachedThreadPool();
        server.http.setExecutor(server.pool);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The SMS code last sent to the mobile (null if none), as the SMS gateway would deliver it. */
    public String smsCode(String mobile) {
        synchronized (store) {
            String[] code = store.codes.get(mobile);
            return code == null ? null : code[0];
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("youyou.port", "8080"));
        YouyouServer server = start(port);
        System.out.println("YouyouService stand-in running at http://127.0.0.1:" + server.port() + "/YouyouService/");
    }

    /** The endpoint name ("user/login") of a path such as "/%20/YouyouService/user/login". */
    static String route(String rawPath) {
        String path = decode(rawPath == null ? "" : rawPath.replace("+", "%2B")).replaceAll("\\s", "").replaceAll("/+", "/");
        int at = path.indexOf("YouyouService/");
        path = at < 0 ? path : path.substring(at + "YouyouService/".length());
        return path.replaceAll("^/|/$", "");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Object result;
            byte[] body = readAll(ex.getRequestBody());
            synchronized (store) {
                Api api = routes.get(route(ex.getRequestURI().getRawPath()));
                try {
                    Req req = new Req(store, ex, body);
                    result = api == null ? new Reply("404", "接口不存在", null, 0) : api.call(req);
                } catch (Fail f) {
                    result = new Reply(f.code, f.getMessage(), f.data, f.data == null ? 0 : 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = new Reply("500", "服务器异常", null, 0);
                }
            }
            if (result instanceof Raw) {
                send(ex, ((Raw) result).type, ((Raw) result).bytes);
                return;
            }
            Reply reply = result instanceof Reply ? (Reply) result : Reply.ok(result);
            JsonObject out = new JsonObject();
            out.addProperty("returnCode", reply.code);
            out.addProperty("returnMsg", reply.msg);
            out.add("returnData", reply.data == null ? JsonNull.INSTANCE
                    : reply.data instanceof JsonElement ? (JsonElement) reply.data : GSON.toJsonTree(reply.data));
            out.add("totalCount", new JsonPrimitive(String.valueOf(reply.total)));
            send(ex, "application/json; charset=UTF-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
