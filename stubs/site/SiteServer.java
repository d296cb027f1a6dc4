// Stand-in for the games site's request endpoint (index.php?wp2xml=gen&cmd=...) and for the avatar
// service, on the JDK's HTTP server, with an in-memory store seeded below. It answers XML built from
// the store and the request, and avatars as PNGs coloured from the hash. It keeps the request lines it
// was sent. Start: java stubs/site/SiteServer.java PORT
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

public class SiteServer {
    record Category(int id, String name, int parent, String type) {}
    record Post(int id, String title, int category, String url, String content) {}
    record Comment(int id, int post, int parent, String name, String email, String dateGMT, String content) {}

    static final int PAGE = 3;
    final List<Category> categories = List.of(new Category(1, "Action", 0, "category"),
            new Category(2, "Shooters", 1, "category"), new Category(3, "Puzzle", 0, "category"),
            new Category(10, "About", 0, "page"), new Category(11, "Contact", 0, "page"));
    final List<Post> posts = List.of(
            new Post(101, "Sniper Range", 2, "http://games.example/sniper-range/", "<p>Hit the far <b>targets</b>.</p>"),
            new Post(102, "Space Blaster", 1, "http://games.example/space-blaster/", "<p>Clear the sky.</p>"),
            new Post(103, "Block Drop", 3, "http://games.example/block-drop/", "<p>Stack the blocks.</p>"),
            new Post(104, "Tank Run", 2, "http://games.example/?p=104&lang=en", "<p>Drive and shoot.</p>"),
            new Post(105, "Word Maze", 3, "http://games.example/word-maze/", "<p>Find the words.</p>"));
    final List<Comment> comments = new ArrayList<>(List.of(
            new Comment(201, 101, 0, "Ann", "ann@example.com", "2026-11-02 10:00:00", "<b>Great</b> game"),
            new Comment(202, 101, 201, "Bob", "bob@example.com", "2026-11-02 11:30:00", "Agreed"),
            new Comment(203, 102, 0, "Cid", "cid@example.com", "2026-11-03 09:15:00", "Too hard")));
    final Map<Integer, List<Integer>> votes = new HashMap<>();
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    public SiteServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/index.php", this::site);
        server.createContext("/avatar/", this::avatar);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Site stand-in on http://127.0.0.1:" + new SiteServer(Integer.parseInt(args[0])).port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void site(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        Map<String, String> q = params(exchange.getRequestURI().getRawQuery());
        q.putAll(params(new String(exchange.getRequestBody().readAllBytes(), UTF_8)));
        int id = number(q.get("id")), offset = number(q.get("offset"));
        String xml = switch (String.valueOf(q.get("cmd"))) {
            case "index" -> "<index><categories>" + categories("category") + "</categories><pages>"
                    + categories("page") + "</pages>" + posts(0, offset) + "</index>";
            case "cat" -> "<category id=\"" + id + "\">" + posts(id, offset) + "</category>";
            case "post" -> post(p -> p.id() == id);
            case "post_url" -> post(p -> p.url().equals(q.get("url")));
            case "loadcomment" -> comments(id);
            case "addcomment" -> addComment(id, q);
            case "rategame" -> rate(id, number(q.get("rating")), number(q.get("last_rating")));
            default -> error("unknown cmd");
        };
        send(exchange, "text/xml; charset=utf-8", xml.getBytes(UTF_8));
    }

    private String categories(String type) {
        StringBuilder xml = new StringBuilder();
        for (Category c : categories) {
            if (c.type().equals(type)) xml.append(element(type, null, "id", c.id(), "parent", c.parent(), "name", c.name()));
        }
        return xml.toString();
    }

    private String posts(int category, int offset) {
        StringBuilder xml = new StringBuilder("<posts offset=\"" + offset + "\">");
        posts.stream().filter(p -> category == 0 || p.category() == category).skip(offset).limit(PAGE).forEach(p ->
                xml.append(element("post", null, "id", p.id(), "title", p.title(), "category", p.category(), "url", p.url())));
        return xml.append("</posts>").toString();
    }

    private String post(Predicate<Post> which) {
        for (Post p : posts) {
            if (which.test(p)) return element("post", escape(p.content()), "id", p.id(), "title", p.title(),
                    "category", p.category(), "url", p.url());
        }
        return error("unknown post");
    }

    private String comments(int post) {
        StringBuilder xml = new StringBuilder("<comments post=\"" + post + "\">");
        for (Comment c : comments) {
            if (c.post() == post) xml.append(element("comment", escape(c.content()), "id", c.id(), "parent", c.parent(),
                    "name", c.name(), "email", c.email(), "date", c.dateGMT()));
        }
        return xml.append("</comments>").toString();
    }

    private String addComment(int post, Map<String, String> q) {
        if (posts.stream().noneMatch(p -> p.id() == post)) return error("unknown post");
        int id = comments.stream().mapToInt(Comment::id).max().orElse(200) + 1;
        comments.add(new Comment(id, post, number(q.get("parent")), q.get("name"), q.get("email"),
                java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '), q.get("content")));
        return element("comment", null, "id", id, "post", post);
    }

    /** lastRating 0 adds a vote; any other value replaces that earlier vote. */
    private String rate(int game, int rating, int lastRating) {
        List<Integer> list = votes.computeIfAbsent(game, g -> new ArrayList<>());
        if (lastRating != 0 && list.contains(lastRating)) list.set(list.indexOf(lastRating), rating);
        else list.add(rating);
        double average = list.stream().mapToInt(Integer::intValue).average().orElse(0);
        return element("rating", null, "game", game, "average", average, "votes", list.size());
    }

    private void avatar(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        String hash = exchange.getRequestURI().getPath().substring("/avatar/".length());
        // Only the s parameter is read here, and the picture is one flat colour; the real avatar
        // service also honours d (the default image) and r (the rating).
        int size = number(params(exchange.getRequestURI().getRawQuery()).get("s"));
        if (size == 0) size = 80;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        int colour = Integer.parseInt(hash.substring(0, 6), 16);
        for (int x = 0; x < size; x++) for (int y = 0; y < size; y++) image.setRGB(x, y, colour);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // Avatars are sent as application/octet-stream in this stub, while the real avatar service
        // labels them with an image type such as image/png or image/jpeg.
        send(exchange, "application/octet-stream", png.toByteArray());
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static String element(String name, String body, Object... attributes) {
        StringBuilder xml = new StringBuilder("<" + name);
        for (int i = 0; i < attributes.length; i += 2) {
            xml.append(' ').append(attributes[i]).append("=\"").append(escape(String.valueOf(attributes[i + 1]))).append('"');
        }
        return xml.append(body == null ? "/>" : ">" + body + "</" + name + ">").toString();
    }

    private static String error(String message) {
        return "<error>" + message + "</error>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static int number(String value) {
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    private static Map<String, String> params(String query) {
        Map<String, String> map = new HashMap<>();
        if (query != null && !query.isEmpty()) for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return map;
    }
}
