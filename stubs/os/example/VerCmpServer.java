/* Stand-in for the game's server behind http://os.example/android_push/ver_cmp.php, on port 80 of this machine.
 * Started with the latest version code and an APK file:
 *   java -Dfile.encoding=UTF-8 stubs/os/example/VerCmpServer.java 0800 game.apk
 * A request with packageName and appVersion gets "latest<code>*<APK address>*<message>" (the code at
 * characters 6 to 9), and the APK is served at that address; a request with time, imsi_code and gameName
 * gets 1 for that device's first report of that game on that day, else 0. */
package os.example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class VerCmpServer {
    public static void main(String[] args) throws IOException {
        start(args[0], new File(args[1]));
        System.out.println("ver_cmp.php on port 80: latest " + args[0] + ", " + args[1]);
    }

    public static HttpServer start(String latest, File apk) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(80), 0);
        Set<String> reports = new HashSet<>();
        String apkPath = "/android_push/" + apk.getName();
        server.createContext("/android_push/ver_cmp.php", exchange -> {
            Map<String, String> form = new HashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            String answer;
            if (form.containsKey("appVersion")) {
                String host = exchange.getRequestHeaders().getFirst("Host");
                answer = "latest" + latest + "*http://" + host + apkPath + "*发现新版本 " + latest + "，是否升级？";
            } else {
                boolean first = reports.add(form.get("time") + " " + form.get("imsi_code") + " " + form.get("gameName"));
                answer = first ? "1" : "0";
            }
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            send(exchange, answer.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext(apkPath, exchange -> send(exchange, Files.readAllBytes(apk.toPath())));
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
