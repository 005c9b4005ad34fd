// Stand-in for the chords site and the app's update server: a small HTTP server on this machine
// (JDK com.sun.net.httpserver) that answers from the files of its folder, read at each request so a
// run can change them.
//   /search.php?title=..&page=..  songs of songs.txt whose name holds every word of title, 10 a page
//   /song/<n>                     the page of the n-th song of songs.txt, chords marked as [Am]
//   /<file>                       any other file of the folder: version.json, parser.jar, app.apk
// On its own: java -cp target/classes stubs.ChordSiteServer [folder] [port]
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ChordSiteServer {
  private static final int PAGE_SIZE = 10;
  private final HttpServer server;
  private final File folder;

  public ChordSiteServer(File folder, int port) throws IOException {
    this.folder = folder;
    server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    server.createContext("/", new HttpHandler() {
      @Override
      public void handle(HttpExchange exchange) throws IOException {
        try {
          answer(exchange);
        } finally {
          exchange.close();
        }
      }
    });
    server.start();
  }

  public void stop() {
    server.stop(0);
  }

  private void answer(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
    if (path.equals("/search.php")) {
      send(exchange, 200, searchPage(query.getOrDefault("title", ""), query.getOrDefault("page", "1")));
      return;
    }
    List<String[]> songs = readSongs();
    if (path.matches("/song/\\d+") && Integer.parseInt(path.substring(6)) < songs.size()) {
      send(exchange, 200, songPage(songs.get(Integer.parseInt(path.substring(6)))));
      return;
    }
    File file = new File(folder, path.substring(1));
    if (path.length() > 1 && !path.contains("..") && file.isFile()) {
      send(exchange, 200, Files.readAllBytes(file.toPath()));
    } else {
      send(exchange, 404, "<html><body>Not found</body></html>");
    }
  }

  private String searchPage(String title, String page) throws IOException {
    String[] words = title.toLowerCase(Locale.ROOT).trim().split("\\s+");
    List<String[]> songs = readSongs();
    StringBuilder rows = new StringBuilder();
    int skip = (Math.max(1, Integer.parseInt(page)) - 1) * PAGE_SIZE;
    int shown = 0;
    for (int i = 0; i < songs.size() && shown < PAGE_SIZE; i++) {
      String name = songs.get(i)[0].toLowerCase(Locale.ROOT);
      boolean match = !words[0].isEmpty();
      for (String word : words) {
        match &= name.contains(word);
      }
      if (match && skip-- <= 0) {
        rows.append("<div class=\"song-row\"><a class=\"song-link\" href=\"/song/").append(i).append("\">")
            .append(escape(songs.get(i)[0])).append("</a> <span class=\"singer\">")
            .append(escape(songs.get(i)[1])).append("</span></div>\n");
        shown++;
      }
    }
    return "<html><head><title>Search</title></head><body><div class=\"results\">\n" + rows
        + "</div></body></html>";
  }

  private String songPage(String[] song) {
    return "<html><head><title>" + escape(song[0]) + "</title></head><body><h1 class=\"song-title\">"
        + escape(song[0]) + "</h1><h2 class=\"singer\">" + escape(song[1]) + "</h2>\n<pre class=\"lyric\">"
        + escape(song[2]) + "</pre></body></html>";
  }

  /** songs.txt: each song starts with a line "## name | singer", its lyric lines follow. */
  private List<String[]> readSongs() throws IOException {
    List<String[]> songs = new ArrayList<>();
    for (String line : Files.readAllLines(new File(folder, "songs.txt").toPath(), StandardCharsets.UTF_8)) {
      if (line.startsWith("## ")) {
        String[] head = line.substring(3).split("\\|");
        songs.add(new String[] {head[0].trim(), head[1].trim(), ""});
      } else if (!songs.isEmpty()) {
        String[] song = songs.get(songs.size() - 1);
        song[2] = song[2].isEmpty() && line.isEmpty() ? "" : song[2] + line + "\n";
      }
    }
    return songs;
  }

  private static Map<String, String> parseQuery(String rawQuery) {
    Map<String, String> query = new HashMap<>();
    if (rawQuery != null) {
      for (String pair : rawQuery.split("&")) {
        String[] parts = pair.split("=", 2);
        query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
            parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
      }
    }
    return query;
  }

  private static String escape(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  private static void send(HttpExchange exchange, int status, String html) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
    send(exchange, status, html.getBytes(StandardCharsets.UTF_8));
  }

  private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
    exchange.sendResponseHeaders(status, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  public static void main(String[] args) throws IOException {
    File folder = new File(args.length > 0 ? args[0] : "stubs/site");
    int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
    new ChordSiteServer(folder, port);
    System.out.println("Chords site stand-in on http://localhost:" + port + " serving " + folder);
  }
}
