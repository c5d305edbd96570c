package com.quavaren.standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

/**
 * Stand-in for the station's web server, an outside server that can't be had here: serves the
 * files of a folder, such as the audio feed's RSS (stubs/data/media/feed.xml).
 *
 * Run: MediaServer port folder
 */
public class MediaServer extends StandIn {

    public final Path folder;

    public MediaServer(Path folder) {
        this.folder = folder.toAbsolutePath().normalize();
    }

    @Override
    protected void handle(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        final Path file = folder.resolve(path.substring(1)).normalize();
        if (!file.startsWith(folder) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        final String type = URLConnection.guessContentTypeFromName(file.toString());
        send(exchange, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file));
    }

    public static void main(String[] args) throws IOException {
        new MediaServer(Path.of(args[1])).start(Integer.parseInt(args[0]));
    }
}
