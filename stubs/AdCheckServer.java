/*
 * Stand-in for the two ad servers that AdServerServiceV2 asks for an ad kind code
 * (ads-one.example and ads-two.example), which can't be had here. It answers
 * GET /AppAdCheck.php?kind=...&lang=CC with the code given for that country when it starts,
 * and "0" for a country it has none for.
 *
 *     java stubs/AdCheckServer.java PORT [CC=CODE ...]      for instance: 8090 US=1 KR=12
 *
 * The app reaches it through the JVM's proxy settings, so its own URLs stay as they are:
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AdCheckServer {

    public static void main(String[] args) throws Exception {
        Map<String, String> codes = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] countryCode = args[i].split("=", 2);
            codes.put(countryCode[0], countryCode[1]);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/AppAdCheck.php", exchange -> {
            String country = "";
            String query = exchange.getRequestURI().getQuery();
            for (String parameter : query == null ? new String[0] : query.split("&")) {
                if (parameter.startsWith("lang=")) {
                    country = parameter.substring("lang=".length());
                }
            }
            byte[] reply = codes.getOrDefault(country, "0").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(reply);
            }
        });
        server.start();
        System.out.println("AdCheckServer listening on 127.0.0.1:" + args[0] + " " + codes);
    }
}
