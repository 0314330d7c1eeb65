// Stand-in for the config server behind ApiConfig.baseUrl, which cannot be reached from here: a
// small HTTP server on this machine that answers api/queryConfigByKey from a JSON data file by the
// form's key. The start command and the tests run it and point the app's base-URL setting at it.
package configserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Scanner;

public final class ConfigServer {

    private final HttpServer server;
    private final Path dataFile;

    private ConfigServer(String dataFile) throws IOException {
        this.dataFile = Paths.get(dataFile);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/m/api/queryConfigByKey", this::queryConfigByKey);
        server.start();
    }

    /** Serves the configs of the data file, as it reads at each request, on a free local port. */
    public static ConfigServer start(String dataFile) throws IOException {
        return new ConfigServer(dataFile);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/m/";
    }

    public void stop() {
        server.stop(0);
    }

    // code 200 with the key's config, or code 0 when no config has that key; a server error
    // while the data file cannot be read.
    private void queryConfigByKey(HttpExchange exchange) throws IOException {
        String key = null;
        try (InputStream in = exchange.getRequestBody(); Scanner form = new Scanner(in, "UTF-8").useDelimiter("&")) {
            while (form.hasNext()) {
                String[] field = form.next().split("=", 2);
                if (field.length == 2 && URLDecoder.decode(field[0], "UTF-8").equals("key")) {
                    key = URLDecoder.decode(field[1], "UTF-8");
                }
            }
        }
        JsonObject configs;
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            configs = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        JsonObject answer = key != null && configs.has(key) ? configs.getAsJsonObject(key) : new JsonObject();
        if (!answer.has("code")) {
            answer.addProperty("code", 0);
            answer.addProperty("msg", "no config for key " + key);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
