// Stand-in for the dating site's server, used by the tests and the start command.
package naijaloving.site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The site's server on 127.0.0.1: every call of the app is a path (POST form, query string or multipart),
 * answered by {@link Site}; uploaded photos are served back under /uploads/.
 * Countries, states and cities come from stubs/server/places.json (or the file named by "naijaloving.places").
 */
public final class SiteServer {

    private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"");

    private final HttpServer http;
    private final Site site;
    private final Path uploads;

    private SiteServer(HttpServer http, Site site, Path uploads) {
        this.http = http;
        this.site = site;
        this.uploads = uploads;
    }

    /** Starts a server with no members on the port (0 = any free port). */
    public static SiteServer start(int port) {
        try {
            Path uploads = Files.createTempDirectory("naijaloving-uploads");
            File places = new File(System.getProperty("naijaloving.places", "stubs/server/places.json"));
            JSONArray placeList = places.isFile() ? readArray(places) : new JSONArray();
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            SiteServer server = new SiteServer(http, new Site(placeList, uploads), uploads);
            http.createContext("/", server::handle);
            http.start();
            server.site.setBase(server.url());
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Base URL, with the trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        try (Stream<Path> files = Files.walk(uploads)) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
            // only temporary files are left behind
        }
    }

    /** A new member with an empty (incomplete) profile; returns the member's id. */
    public String addMember(String username, String email, String password, String gender, String dob) {
        return site.addMember(username, email, password, gender, dob);
    }

    /** Adds the members of a members.json file. */
    public void seed(File membersJson) {
        site.seed(readArray(membersJson), membersJson.getAbsoluteFile().getParentFile().toPath());
    }

    /**
     * Everything stored about a member: the profile as the app reads it, email, password, preferences, photos,
     * the statuses, and the member's own acts (favourites, winks, views, friends, blocked: ids;
     * said_hi: id to "yes"/"no"; reports; messages sent). Null for an unknown id.
     */
    public JSONObject member(String id) {
        return site.describe(id);
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/uploads/")) {
                servePhoto(exchange, Paths.get(path).getFileName().toString());
                return;
            }
            Map<String, String> in = new HashMap<>();
            Map<String, Site.Upload> files = new HashMap<>();
            readForm(exchange.getRequestURI().getRawQuery(), in);
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                readMultipart(body, type, in, files);
            } else {
                readForm(new String(body, StandardCharsets.UTF_8), in);
            }
            String call = path.substring(path.lastIndexOf('/') + 1);
            JSONObject answer = site.answer(call, in, files);
            if (answer == null) {
                send(exchange, 404, Site.fail("No such call: " + call));
            } else {
                send(exchange, 200, answer);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, Site.fail(String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private void servePhoto(HttpExchange exchange, String name) throws IOException {
        Path file = uploads.resolve(name);
        if (!Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif"
                : name.endsWith(".webp") ? "image/webp" : "image/jpeg";
        exchange.getResponseHeaders().set("Content-Type", type);
        byte[] bytes = Files.readAllBytes(file);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void send(HttpExchange exchange, int code, JSONObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** application/x-www-form-urlencoded (also a query string), UTF-8. */
    private static void readForm(String form, Map<String, String> in) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            if (!key.isEmpty()) {
                in.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
    }

    /** multipart/form-data: parts with a filename are files, the others text fields. */
    private static void readMultipart(byte[] body, String type, Map<String, String> in, Map<String, Site.Upload> files) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!b.find()) {
            return;
        }
        byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;   // closing delimiter
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd + 4);
            if (next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            Matcher name = NAME.matcher(headers), filename = FILENAME.matcher(headers);
            if (name.find()) {
                if (filename.find()) {
                    files.put(name.group(1), new Site.Upload(filename.group(1), content));
                } else {
                    in.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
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

    private static JSONArray readArray(File file) {
        try {
            return new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalArgumentException(file + ": " + e.getMessage(), e);
        }
    }
}
