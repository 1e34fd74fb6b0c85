/* Stand-in for the recycling service's HTTP API at Constant.Url (not to be had): a small working
 * replacement on the JDK's com.sun.net.httpserver, bound to 127.0.0.1 only. Its state is kept in
 * memory (Store), seeded from seed.json beside this file. Requests come as JSON (OkGo upJson),
 * as multipart/form-data (uploads) or url-encoded forms; replies are JSON computed from the
 * request and the state, plus the web pages webapp/news.php and webapp/custphone.php and the
 * uploaded files under upload/. */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Binds an HttpServer with a cached thread pool and sends every path under ROOT to serve. For
 * paths under upload/, serve answers straight from the Store's files. Otherwise it merges query
 * and body parameters into one map, where body values replace query values of the same key,
 * collects uploaded parts into a second map, and writes Store.handle's reply. parseBody picks
 * multipart from the Content-Type header, else reads JSON when the trimmed text starts with "{"
 * (nested values kept as JSON text, nulls dropped), else url-encoded pairs. A RuntimeException
 * becomes a 500 text reply, and finally always closes the exchange. getUrl, getPort and stop need
 * start to have run first.
 */
public class ApiServer {

    /* 接口的根路径，app 在 Constant.Url 后面接 "worker/login.php" 等 */
    static final String ROOT = "/trashsort/";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    private HttpServer mServer;
    private ExecutorService mExecutor;
    private Store mStore;
    private String mUrl;

    /**
     * 在 127.0.0.1 的 port 端口（0 为任一空闲端口）启动，状态从 seed.json 重新载入。
     */
    public static ApiServer start(int port) {
        final ApiServer server = new ApiServer();
        try {
            server.mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("无法在 127.0.0.1:" + port + " 启动接口服务", e);
        }
        server.mUrl = "http://127.0.0.1:" + server.mServer.getAddress().getPort() + ROOT;
        server.mStore = new Store(server.mUrl);
        server.mExecutor = Executors.newCachedThreadPool();
        server.mServer.setExecutor(server.mExecutor);
        server.mServer.createContext(ROOT, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                server.serve(exchange);
            }
        });
        server.mServer.start();
        return server;
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /** 例如 "http://127.0.0.1:PORT/trashsort/" */
    public String getUrl() {
        return mUrl;
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /**
     * 单独运行：端口取 -Dapi.port 或环境变量 API_PORT，都没有时取空闲端口。
     */
    public static void main(String[] args) {
        String port = System.getProperty("api.port");
        if (port == null || port.equals("")) {
            port = System.getenv("API_PORT");
        }
        int p = (port == null || port.equals("")) ? 0 : Integer.parseInt(port.trim());
        ApiServer server = start(p);
        System.out.println("接口服务已启动: " + server.getUrl());
        // HttpServer 的调度线程不是守护线程，进程会一直运行，直到被结束
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            String sub = path.length() > ROOT.length() ? path.substring(ROOT.length()) : "";
            Store store = mStore;
            if (sub.startsWith("upload/")) {
                Store.Upload file = store.file(URLDecoder.decode(sub.substring("upload/".length()), "UTF-8"));
                if (file == null) {
                    send(exchange, 404, "text/plain; charset=utf-8", "文件不存在".getBytes(UTF8));
                } else {
                    send(exchange, 200, file.contentType, file.data);
                }
                return;
            }
            Map<String, String> params = new HashMap<>();
            Map<String, Store.Upload> files = new HashMap<>();
            parseQuery(exchange.getRequestURI().getRawQuery(), params);
            parseBody(exchange, params, files);
            Store.Reply reply = store.handle(sub, params, files);
            send(exchange, reply.code, reply.contentType, reply.body.getBytes(UTF8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", ("服务器错误: " + e).getBytes(UTF8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (exchange.getRequestMethod().equalsIgnoreCase("HEAD")) {
            exchange.sendResponseHeaders(code, -1);
            return;
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void parseQuery(String raw, Map<String, String> params) throws UnsupportedEncodingException {
        if (raw == null || raw.equals("")) {
            return;
        }
        String[] pairs = raw.split("&");
        for (int i = 0; i < pairs.length; i++) {
            if (pairs[i].equals("")) {
                continue;
            }
            int eq = pairs[i].indexOf('=');
            String key = eq < 0 ? pairs[i] : pairs[i].substring(0, eq);
            String value = eq < 0 ? "" : pairs[i].substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /**
     * 解析请求体：multipart/form-data；否则以 "{" 开头的是 JSON 对象，其余按 url 编码表单。
     */
    private static void parseBody(HttpExchange exchange, Map<String, String> params,
                                  Map<String, Store.Upload> files) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length == 0) {
            return;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.toLowerCase().startsWith("multipart/")) {
            parseMultipart(body, boundaryOf(type), params, files);
            return;
        }
        String text = new String(body, UTF8).trim();
        if (text.startsWith("{")) {
            JsonObject json = new Gson().fromJson(text, JsonObject.class);
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                if (!entry.getValue().isJsonNull()) {
                    params.put(entry.getKey(), entry.getValue().isJsonPrimitive()
                            ? entry.getValue().getAsString() : entry.getValue().toString());
                }
            }
        } else {
            parseQuery(text, params);
        }
    }

    private static String boundaryOf(String contentType) {
        String[] parts = contentType.split(";");
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            if (part.toLowerCase().startsWith("boundary=")) {
                String b = part.substring("boundary=".length());
                if (b.startsWith("\"") && b.endsWith("\"") && b.length() > 1) {
                    b = b.substring(1, b.length() - 1);
                }
                return b;
            }
        }
        throw new IllegalArgumentException("multipart 请求缺少 boundary");
    }

    /**
     * 小型 multipart/form-data 解析：有 filename 的部分是文件，其余是字符串参数。
     */
    static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
                               Map<String, Store.Upload> files) {
        byte[] delimiter = ("--" + boundary).getBytes(LATIN1);
        byte[] next = ("\r\n--" + boundary).getBytes(LATIN1);
        byte[] headEnd = "\r\n\r\n".getBytes(LATIN1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            // "--" 紧跟分隔符表示结束
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') {
                start += 2;
            }
            int headerEnd = indexOf(body, headEnd, start);
            if (headerEnd < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, UTF8);
            int dataStart = headerEnd + headEnd.length;
            int dataEnd = indexOf(body, next, dataStart);
            if (dataEnd < 0) {
                break;
            }
            byte[] data = Arrays.copyOfRange(body, dataStart, dataEnd);
            String name = null;
            String filename = null;
            String partType = null;
            String[] lines = headers.split("\r\n");
            for (int i = 0; i < lines.length; i++) {
                String lower = lines[i].toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    Matcher m = NAME.matcher(lines[i]);
                    if (m.find()) {
                        name = m.group(1);
                    }
                    Matcher f = FILENAME.matcher(lines[i]);
                    if (f.find()) {
                        filename = f.group(1);
                    }
                } else if (lower.startsWith("content-type:")) {
                    partType = lines[i].substring("content-type:".length()).trim();
                }
            }
            if (name != null) {
                if (filename != null) {
                    if (data.length > 0) {
                        files.put(name, new Store.Upload(filename, partType, data));
                    }
                } else {
                    params.put(name, new String(data, UTF8));
                }
            }
            pos = dataEnd + 2;
        }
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

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
