package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Stand-in for the app's content server, which can't be had. It serves, on this machine only, the
 * suit list (arrays "suits" and "backgrounds") at the path of AppUtils.suitBaseUrl, the sticker
 * list ("sticker") at the path of AppUtils.stickerBaseUrl, and the images those lists name. The
 * lists are the image files found in the folder's suits/, backgrounds/ and sticker/ folders.
 * Images go out as application/octet-stream, the type URL.getContent hands back as a stream.
 * Start it with: java -cp target/classes contentserver.ContentServer [port] [folder]
 */
public final class ContentServer {
    public static final String SUIT_PATH = "/frames/suit/modi";
    public static final String STICKER_PATH = "/frames/Sticker";

    private final File folder;
    private final HttpServer server;

    private ContentServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    /** Starts a server for the folder on the port (0 takes a free one). */
    public static ContentServer start(File folder, int port) throws IOException {
        ContentServer contentServer = new ContentServer(folder, port);
        contentServer.server.start();
        return contentServer;
    }

    /** The address to give the app as its content.server setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals(SUIT_PATH)) {
            send(exchange, 200, "application/json",
                    ("{\"suits\":" + list("suits") + ",\"backgrounds\":" + list("backgrounds") + "}").getBytes(StandardCharsets.UTF_8));
        } else if (path.equals(STICKER_PATH)) {
            send(exchange, 200, "application/json", ("{\"sticker\":" + list("sticker") + "}").getBytes(StandardCharsets.UTF_8));
        } else {
            File file = new File(folder, path.substring(1));
            boolean inside = file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
            if (inside && file.isFile()) {
                send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /** JSON array of the URLs of the images in a subfolder, by name. */
    private String list(String name) {
        String[] files = new File(folder, name).list();
        if (files == null) {
            files = new String[0];
        }
        Arrays.sort(files);
        StringBuilder json = new StringBuilder("[");
        for (String file : files) {
            json.append(json.length() > 1 ? "," : "").append('"').append(url()).append('/').append(name).append('/').append(file).append('"');
        }
        return json.append(']').toString();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File folder = new File(args.length > 1 ? args[1] : "stubs/content");
        System.out.println("content.server=" + start(folder, port).url());
    }
}
