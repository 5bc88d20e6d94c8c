/* Stand-in for the Google geocoding web service that LocationAndroid asks: an HTTP server on
 * 127.0.0.1 port 80 answering /maps/api/geocode/json with JSON made from the request's latlng or
 * address. A hosts file (jdk.net.hosts.file) points maps.google.com at it. */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GeocodeServer {

    private static boolean started = false;

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() throws IOException {
        if (started) {
            return;
        }
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/maps/api/geocode/json", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = answer(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        // The server's dispatcher thread takes the daemon flag of the thread that starts it, so a
        // daemon thread starts it and the server does not keep the JVM alive.
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                server.start();
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        started = true;
    }

    /**
     * latlng=lat,lng answers that point with the address "lat,lng". address=text answers the text
     * with a point made from its MD5 (UUID.nameUUIDFromBytes of the UTF-8 bytes): the top 32 bits
     * scaled to a latitude in [-90, 90), the lowest 32 bits to a longitude in [-180, 180), both
     * rounded to 6 decimals. latlng wins over address; anything else is INVALID_REQUEST.
     */
    static String answer(String rawQuery) {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        String latlng = query.get("latlng");
        String address = query.get("address");
        if (latlng != null) {
            String[] parts = latlng.split(",");
            try {
                if (parts.length == 2) {
                    double latitude = Double.parseDouble(parts[0].trim());
                    double longitude = Double.parseDouble(parts[1].trim());
                    return result(latitude + "," + longitude, latitude, longitude);
                }
            } catch (NumberFormatException e) {
                // answered as an invalid request below
            }
        } else if (address != null && address.trim().length() > 0) {
            UUID digest = UUID.nameUUIDFromBytes(address.getBytes(StandardCharsets.UTF_8));
            double latitude = (digest.getMostSignificantBits() >>> 32) * 180.0 / 4294967296.0 - 90;
            double longitude = (digest.getLeastSignificantBits() & 0xffffffffL) * 360.0 / 4294967296.0 - 180;
            return result(address, Math.round(latitude * 1e6) / 1e6, Math.round(longitude * 1e6) / 1e6);
        }
        return "{\"status\":\"INVALID_REQUEST\",\"results\":[]}";
    }

    private static String result(String formattedAddress, double latitude, double longitude) {
        return "{\"status\":\"OK\",\"results\":[{\"formatted_address\":\"" + escape(formattedAddress)
                + "\",\"geometry\":{\"location\":{\"lat\":" + latitude + ",\"lng\":" + longitude + "}}}]}";
    }

    private static String escape(String text) {
        StringBuilder escaped = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                escaped.append('\\').append(c);
            } else if (c < 0x20) {
                escaped.append(String.format("\\u%04x", (int) c));
            } else {
                escaped.append(c);
            }
        }
        return escaped.toString();
    }
}
