/*
 * Stand-in for the payment REST API that the SDK calls (it cannot be reached from here): a small
 * HTTP server on this machine. Start it with main, or in-process from tests; see README.
 */
package paymentapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the pinpad token and the merchant account from its settings, and keeps orders and their
 * payments in memory. Every request must carry the Authorization of an accepted credential:
 * "OAuth accessToken" or Basic with basicToken:basicKey.
 *
 * Settings (all strings): accessToken, basicToken, basicKey, pinpadToken, accountId,
 * softDescriptor. They are read on every request, so a test may change them while it runs.
 */
public class PaymentApiServer {

    private static final Pattern PAYMENTS = Pattern.compile("/v2/orders/([^/]+)/payments");
    private static final int MAX_INSTALLMENTS = 12;

    private final Gson gson = new Gson();
    private final Properties settings;
    private final HttpServer server;
    private final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();

    public PaymentApiServer(int port, Properties settings) throws IOException {
        this.settings = settings;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.server.createContext("/", this::handle);
    }

    /**
     * Port from the first argument (default 8089); settings from system properties named
     * api.accessToken, api.basicToken and so on.
     */
    public static void main(String[] args) throws IOException {
        Properties settings = new Properties();
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("api.")) {
                settings.setProperty(name.substring(4), System.getProperty(name));
            }
        }
        PaymentApiServer server = new PaymentApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089, settings);
        server.start();
        System.out.println("Payment API stand-in listening on " + server.url());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL to give the SDK, ending in a slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The stored order with its payments, or null. */
    public JsonObject order(String id) {
        return orders.get(id);
    }

    /** The live settings. */
    public Properties settings() {
        return settings;
    }

    /** Each request answered so far, as "METHOD path status". */
    public List<String> requests() {
        return requests;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!authorized(exchange.getRequestHeaders().getFirst("Authorization"))) {
                send(exchange, 401, error("Missing or wrong Authorization"));
                return;
            }
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Matcher payments = PAYMENTS.matcher(path);
            if ("GET".equals(method) && "/v2/mpos/pinpad-token".equals(path)) {
                JsonObject token = new JsonObject();
                token.addProperty("token", settings.getProperty("pinpadToken"));
                send(exchange, 200, token);
            } else if ("GET".equals(method) && "/v2/accounts/me".equals(path)) {
                JsonObject account = new JsonObject();
                account.addProperty("id", settings.getProperty("accountId"));
                account.addProperty("softDescriptor", settings.getProperty("softDescriptor"));
                send(exchange, 200, account);
            } else if ("POST".equals(method) && "/v2/orders".equals(path)) {
                createOrder(exchange, body(exchange));
            } else if ("POST".equals(method) && payments.matches()) {
                createPayment(exchange, payments.group(1), body(exchange));
            } else {
                send(exchange, 404, error("Not found"));
            }
        } catch (JsonParseException | IllegalStateException | ClassCastException | NullPointerException e) {
            send(exchange, 400, error("Malformed request"));
        }
    }

    private boolean authorized(String header) {
        if (header == null) {
            return false;
        }
        String accessToken = settings.getProperty("accessToken");
        if (accessToken != null && header.equals("OAuth " + accessToken)) {
            return true;
        }
        String basicToken = settings.getProperty("basicToken");
        if (basicToken != null && header.startsWith("Basic ")) {
            String credentials = basicToken + ":" + settings.getProperty("basicKey");
            return header.substring(6).equals(Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
        }
        return false;
    }

    /**
     * Each item needs a product, a quantity of at least 1 and a price of at least 0; the total is
     * the sum of price times quantity.
     */
    private void createOrder(HttpExchange exchange, JsonObject request) throws IOException {
        JsonArray items = request.getAsJsonArray("items");
        if (items == null || items.size() == 0) {
            send(exchange, 400, error("An order needs items"));
            return;
        }
        int total = 0;
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            if (!item.has("product") || !item.has("quantity") || !item.has("price")
                    || item.get("quantity").getAsInt() < 1 || item.get("price").getAsInt() < 0) {
                send(exchange, 400, error("Invalid item: " + item));
                return;
            }
            total += item.get("quantity").getAsInt() * item.get("price").getAsInt();
        }
        JsonObject order = request.deepCopy();
        order.addProperty("id", newId("ORD"));
        order.addProperty("status", "CREATED");
        order.addProperty("createdAt", Instant.now().toString());
        order.add("amount", amount(total));
        order.add("payments", new JsonArray());
        orders.put(order.get("id").getAsString(), order);
        send(exchange, 201, order);
    }

    /**
     * The order must exist; installments go from 1 to 12, and the funding instrument needs a card
     * method and the pinpad that read the card.
     */
    private void createPayment(HttpExchange exchange, String orderId, JsonObject request) throws IOException {
        JsonObject order = orders.get(orderId);
        if (order == null) {
            send(exchange, 404, error("Unknown order " + orderId));
            return;
        }
        int installments = request.has("installmentCount") ? request.get("installmentCount").getAsInt() : 0;
        JsonObject instrument = request.getAsJsonObject("fundingInstrument");
        String method = instrument == null || !instrument.has("method") ? "" : instrument.get("method").getAsString();
        if (installments < 1 || installments > MAX_INSTALLMENTS
                || !(method.equals("CREDIT_CARD") || method.equals("DEBIT_CARD"))
                || !instrument.has("mposInfo") || !instrument.getAsJsonObject("mposInfo").has("pinpadId")) {
            send(exchange, 400, error("Invalid payment"));
            return;
        }
        JsonObject payment = request.deepCopy();
        payment.addProperty("id", newId("PAY"));
        payment.addProperty("status", "AUTHORIZED");
        payment.addProperty("createdAt", Instant.now().toString());
        payment.add("amount", amount(order.getAsJsonObject("amount").get("total").getAsInt()));
        order.getAsJsonArray("payments").add(payment);
        send(exchange, 201, payment);
    }

    private static JsonObject amount(int total) {
        JsonObject amount = new JsonObject();
        amount.addProperty("currency", "BRL");
        amount.addProperty("total", total);
        return amount;
    }

    private static String newId(String prefix) {
        return prefix + "-" + UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase(Locale.ROOT);
    }

    private static JsonObject error(String description) {
        JsonObject error = new JsonObject();
        error.addProperty("description", description);
        return error;
    }

    private JsonObject body(HttpExchange exchange) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, JsonObject.class);
        }
    }

    private void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + status);
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
