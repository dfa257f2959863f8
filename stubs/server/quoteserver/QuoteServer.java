// Stand-in for the app's quote server, which can't be had here: the JDK's own HTTP server answering
// getTotal and getAllData from the quotes file beside it (one quote a line: id, tweet id, date, text,
// separated by tabs). It is no part of the app.
package quoteserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuoteServer {
    public static final String SERVICES = "/katacinta/services/";
    public static final Path QUOTES = Paths.get("stubs", "server", "quotes.tsv");

    private final List<String[]> quotes = new ArrayList<>();
    private final HttpServer server;

    public QuoteServer(int port, Path file) throws IOException {
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (!line.isEmpty()) {
                quotes.add(line.split("\t", 4));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // GET: the number of quotes as a bare integer
        server.createContext(SERVICES + "getTotal", exchange -> reply(exchange, String.valueOf(quotes.size())));
        // POST limit and offset: that slice as a bare JSON array
        server.createContext(SERVICES + "getAllData", exchange -> {
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            int offset = Math.min(Integer.parseInt(form.get("offset")), quotes.size());
            int end = Math.min(offset + Integer.parseInt(form.get("limit")), quotes.size());
            StringBuilder json = new StringBuilder("[");
            for (String[] quote : quotes.subList(offset, end)) {
                json.append(json.length() > 1 ? "," : "")
                        .append("{\"id\":").append(string(quote[0]))
                        .append(",\"twitter_id\":").append(string(quote[1]))
                        .append(",\"date_created\":").append(string(quote[2]))
                        .append(",\"tweet\":").append(string(quote[3])).append('}');
            }
            reply(exchange, json.append(']').toString());
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String field : body.split("&")) {
            String[] pair = field.split("=", 2);
            form.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8), pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    private static String string(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Arguments: the port (0 for a free one) and the quotes file. Prints the port it listens on.
     */
    public static void main(String[] args) throws IOException {
        QuoteServer quoteServer = new QuoteServer(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? Paths.get(args[1]) : QUOTES);
        System.out.println(quoteServer.getPort());
    }
}
