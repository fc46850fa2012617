// Stand-in for the app's PHP backend, which cannot be had here: a JDK-only server on 127.0.0.1 that
// answers the seven form-encoded POST paths of Retrofit/Api.java with JSON, from a plain data file.
// Scores are kept in memory and each one stored is printed on a line.
// Run: java stubs/backend/Backend.java [port, 8080] [data file, stubs/backend/data.txt]
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public class Backend {
    static final Map<String, String[]> COLUMNS = Map.of(
            "scorer", new String[]{"email", "password", "name"},
            "player", new String[]{"player_id", "ref_email", "player_name"},
            "double", new String[]{"first", "second", "first_name", "second_name", "ref_email"});
    static final List<Map<String, String>> records = new ArrayList<>();
    static final Map<String, Map<String, String>> scores = new LinkedHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        for (String line : Files.readAllLines(Paths.get(args.length > 1 ? args[1] : "stubs/backend/data.txt"))) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] values = line.split("\\|");
            Map<String, String> record = new LinkedHashMap<>();
            String[] names = COLUMNS.get(values[0]);
            for (int i = 0; i < names.length; i++) record.put(names[i], values[i + 1]);
            record.put("kind", values[0]);
            records.add(record);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        serve(server, "checkuser.php", f -> exists(select("scorer", "email", f.get("email")).stream()
                .anyMatch(r -> r.get("password").equals(f.get("password")))));
        serve(server, "getinformation.php", f -> select("scorer", "email", f.get("email")).stream()
                .map(Backend::json).findFirst().orElse("{}"));
        serve(server, "getplayers.php", f -> array(select("player", "ref_email", f.get("id"))));
        serve(server, "getdoubleplayers.php", f -> array(select("double", "ref_email", f.get("id"))));
        serve(server, "check_student.php", f -> exists(!select("player", "player_id", f.get("id")).isEmpty()));
        serve(server, "update_score_in.php", Backend::store);
        serve(server, "update_score_double.php", Backend::store);
        server.start();
        System.out.println("Backend stand-in at http://127.0.0.1:" + port + "/");
    }

    static void serve(HttpServer server, String path, Function<Map<String, String>, String> answer) {
        server.createContext("/" + path, exchange -> {
            Map<String, String> form = new LinkedHashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
            byte[] body = answer.apply(form).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    static List<Map<String, String>> select(String kind, String field, String value) {
        return records.stream().filter(r -> r.get("kind").equals(kind) && r.get(field).equals(value))
                .collect(Collectors.toList());
    }

    /** Stores the score under the form's other fields (the hole and the player or pair), and answers the record. */
    static synchronized String store(Map<String, String> form) {
        Map<String, String> key = new LinkedHashMap<>(form);
        key.remove("score");
        scores.put(key.toString(), form);
        String record = json(form);
        System.out.println("score " + record);
        return record;
    }

    static String exists(boolean exists) {
        return "{\"exists\":" + exists + "}";
    }

    static String array(List<Map<String, String>> rows) {
        return rows.stream().map(Backend::json).collect(Collectors.joining(",", "[", "]"));
    }

    /** The record as a JSON object of strings, without its kind and password. */
    static String json(Map<String, String> record) {
        return record.entrySet().stream().filter(e -> !e.getKey().equals("kind") && !e.getKey().equals("password"))
                .map(e -> "\"" + e.getKey() + "\":\"" + e.getValue().replace("\\", "\\\\").replace("\"", "\\\"") + "\"")
                .collect(Collectors.joining(",", "{", "}"));
    }
}
