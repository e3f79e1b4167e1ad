// Stand-in for the SDK's translation server (BuildConfig.BASE_URL), which can't be had here: it
// answers the two calls of ApiInterface from a folder of translation files, on 127.0.0.1 only.
// Run: java stubs/server/VasantorServer.java PORT DATA_DIR CLIENT_ID CLIENT_SECRET
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class VasantorServer {

    public static void main(String[] args) throws IOException {
        // Arguments go in the order PORT DATA_DIR CLIENT_ID CLIENT_SECRET; with too few, or a port
        // that is not a number, main throws before the server starts.
        int port = Integer.parseInt(args[0]);
        // The path is made absolute and normalized, so the parent check in /files/ compares paths
        // in the same form.
        Path data = Path.of(args[1]).toAbsolutePath().normalize();
        String clientId = args[2];
        String clientSecret = args[3];
        // This base goes into each filePath, so the SDK downloads the file from this server.
        String files = "http://127.0.0.1:" + port + "/files/";
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);

        // RequestModel in, BaseResponseModel out: data holds AppVersionResponseModel's versionInfo.
        server.createContext("/api/v1/translation/getLiveAppInfo", exchange -> {
            String request = read(exchange.getRequestBody());
            // Compares the first client_id and client_secret string values found in the body; a
            // missing field gives null, which fails the check and gets 401.
            if (!clientId.equals(field(request, "client_id")) || !clientSecret.equals(field(request, "client_secret"))) {
                send(exchange, 401, "{\"code\":401,\"status\":false,\"message\":\"Unknown client id or secret\"}");
                return;
            }
            Path live;
            try (Stream<Path> list = Files.list(data)) {
                // The live file is the greatest .json name by path order, character by character:
                // with v9.json and v10.json, v9.json is live, because '9' sorts after '1'.
                live = list.filter(p -> p.toString().endsWith(".json")).max(Path::compareTo).orElse(null);
            }
            if (live == null) {
                send(exchange, 200, "{\"code\":200,\"status\":true,\"message\":\"No live version\",\"data\":{}}");
                return;
            }
            String name = live.getFileName().toString();
            // id and versionName are the file name without .json, so translations-1.json gives
            // translations-1.
            String version = name.substring(0, name.length() - ".json".length());
            // publishedTime is the file's last-modified time, written by FileTime.toString in
            // ISO-8601 form.
            send(exchange, 200, "{\"code\":200,\"status\":true,\"message\":\"Live version\",\"data\":{\"versionInfo\":{"
                + "\"id\":\"" + version + "\",\"filePath\":\"" + files + name + "\",\"versionName\":\"" + version
                + "\",\"publishedTime\":\"" + Files.getLastModifiedTime(live) + "\"}}}");
        });

        // A translation file by its URL: TranslationsResponseModel's JSON as stored.
        server.createContext("/files/", exchange -> {
            // normalize removes ".." steps. The parent check then serves only files directly in
            // the data folder; "../x.json", "sub/x.json" and a bare "/files/" all get 404.
            Path file = data.resolve(exchange.getRequestURI().getPath().substring("/files/".length())).normalize();
            if (!file.getParent().equals(data) || !Files.isRegularFile(file)) {
                send(exchange, 404, "{\"code\":404,\"status\":false,\"message\":\"No such file\"}");
                return;
            }
            // The file is sent as it is stored, with no parsing.
            send(exchange, 200, Files.readString(file));
        });

        server.start();
        // The printed address is the API base, with files/ replaced by api/v1/.
        System.out.println("Translation server stand-in on " + files.replace("files/", "api/v1/") + " serving " + data);
    }

    /** The string value of a top-level field of the request JSON, or null. */
    private static String field(String json, String name) {
        // Matches the quoted name, a colon, then a quoted string that may hold escaped characters.
        // It takes the first match in the text and keeps the escapes as written. A value that is
        // not a string gives null.
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    private static String read(InputStream body) throws IOException {
        // try-with-resources closes the request body once it is read.
        try (body) {
            return new String(body.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // The length is declared before the body is written, so the response has a fixed length;
        // closing the stream ends the exchange.
        exchange.sendResponseHeaders(code, bytes.length);
        try (var out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
