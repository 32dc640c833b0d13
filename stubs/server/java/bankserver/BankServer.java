// Stand-in for the bank's server, used by the app's tests and the README: answers the HTTP API
// that NetworkService calls, computing every reply from stubs/server/bank-data.json and the request,
// and its image paths (mbank/...) with the placeholder image stubs/server/placeholder.png.
package bankserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class BankServer {
    private final HttpServer server;
    private final JsonObject data;
    private final JsonObject customer;
    private long lastId = 100000;

    private BankServer(int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/bank-data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        customer = data.getAsJsonObject("customer");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.setExecutor(null);
        server.start();
    }

    public static BankServer start(int port) throws IOException {
        return new BankServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public synchronized double balance(String accountNumber) {
        return account(accountNumber).get("balance").getAsDouble();
    }

    public static void main(String[] args) throws Exception {
        int port = 8089;
        if (args.length > 0) {
            port = Integer.parseInt(args[0]);
        } else if (System.getProperty("microbanking.baseUrl") != null
                && new URI(System.getProperty("microbanking.baseUrl")).getPort() > 0) {
            port = new URI(System.getProperty("microbanking.baseUrl")).getPort();
        }
        BankServer bankServer = start(port);
        System.out.println("Bank server stand-in listening on http://127.0.0.1:" + bankServer.port() + "/");
    }

    /** A failed call: HTTP status and the message of the ErrorResponse body. */
    private static class Fail extends Exception {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private synchronized void answer(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/mbank/")) {
            // Bank logos and service icons: one placeholder image, no token needed.
            byte[] image = Files.readAllBytes(Paths.get("stubs/server/placeholder.png"));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
            return;
        }
        int code = 200;
        JsonObject body;
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (!(customer.get("token_type").getAsString() + " " + customer.get("access_token").getAsString()).equals(auth)) {
            code = 401;
            body = new JsonObject();
            body.addProperty("error", "invalid_token");
            body.addProperty("error_description", auth == null ? "Full authentication is required" : "Invalid access token");
        } else {
            try {
                Map<String, String> params = decode(exchange.getRequestURI().getRawQuery());
                params.putAll(decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                body = route(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath(), params);
            } catch (Fail e) {
                code = e.code;
                body = failure(e.getMessage());
            } catch (RuntimeException e) {
                code = 400;
                body = failure("Bad request: " + e);
            }
        }
        byte[] bytes = new GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private JsonObject route(String call, Map<String, String> p) throws Fail {
        JsonObject result = new JsonObject();
        switch (call) {
            case "GET /api/accounts":
                if (!customer.get("client").getAsString().equals(p.get("client"))) {
                    throw new Fail(400, "Unknown client " + p.get("client"));
                }
                result.add("details", data.get("accounts"));
                return result;
            case "GET /api/load_from_bank/banks":
                JsonArray banks = new JsonArray();
                for (JsonElement bank : data.getAsJsonArray("banks")) {
                    JsonObject found = bank.getAsJsonObject().deepCopy();
                    if (found.get("type").getAsString().equals(p.get("type"))) {
                        // Logos are paths on this server.
                        found.addProperty("bankLogo", "http://127.0.0.1:" + port() + "/" + found.get("bankLogo").getAsString());
                        banks.add(found);
                    }
                }
                result.addProperty("status", banks.size() > 0 ? "SUCCESS" : "FAILURE");
                result.addProperty("message", banks.size() > 0 ? banks.size() + " banks available for " + p.get("type")
                        : "No bank available for " + p.get("type"));
                result.add("data", banks.size() > 0 ? banks : JsonNull.INSTANCE);
                return result;
            case "GET /api/service_charge":
                double amount = Double.parseDouble(p.get("amount"));
                for (JsonElement slab : data.getAsJsonArray("serviceCharges")) {
                    JsonObject s = slab.getAsJsonObject();
                    if (s.get("min").getAsDouble() <= amount && amount <= s.get("max").getAsDouble()) {
                        result.add("details", s.get("charge"));
                        return result;
                    }
                }
                throw new Fail(400, "No service charge defined for amount " + p.get("amount"));
            case "GET /api/service_info":
                JsonElement html = data.getAsJsonObject("serviceInfo").get(String.valueOf(p.get("wallet")));
                if (html == null) {
                    throw new Fail(400, "No service info for " + p.get("wallet"));
                }
                result.add("html", html);
                return result;
            case "GET /api/data_pack/packages":
                result.add("packages", lookup("dataPacks", p.get("service_identifier")));
                result.add("hashResponse", hash(p, "service_identifier"));
                return result;
            case "POST /api/data_pack/pay":
                JsonObject from = payer(p);
                JsonObject pack = null;
                for (JsonElement e : lookup("dataPacks", p.get("service_identifier"))) {
                    if (e.getAsJsonObject().get("code").getAsString().equals(p.get("code"))) {
                        pack = e.getAsJsonObject();
                    }
                }
                if (pack == null) {
                    throw new Fail(400, "Invalid package");
                }
                if (pack.get("amount").getAsDouble() != Double.parseDouble(p.get("amount"))) {
                    throw new Fail(400, "Amount does not match the package");
                }
                result = debit(from, pack.get("amount").getAsDouble(),
                        pack.get("name").getAsString() + " purchased for " + p.get("mobile_number"));
                result.add("airlinesPdfUrl", JsonNull.INSTANCE);
                return result;
            case "GET /api/demat/detail":
                JsonObject details = new JsonObject();
                details.add("dematRates", lookup("dematRates", p.get("service_identifier")));
                details.add("hashResponse", hash(p, "service_identifier", "demat_account_number"));
                result.add("details", details);
                return result;
            case "POST /api/demat/pay":
                JsonObject payer = payer(p);
                lookup("dematRates", p.get("service_identifier"));
                double paid = Double.parseDouble(p.get("amount"));
                if (paid <= 0) {
                    throw new Fail(400, "Invalid amount");
                }
                return debit(payer, paid, "Demat payment of Rs. " + p.get("amount") + " successful"
                        + (p.get("demat_account_number") == null ? "" : " for " + p.get("demat_account_number")));
            default:
                throw new Fail(404, "No such endpoint: " + call);
        }
    }

    private JsonArray lookup(String table, String serviceIdentifier) throws Fail {
        JsonElement list = data.getAsJsonObject(table).get(String.valueOf(serviceIdentifier));
        if (list == null) {
            throw new Fail(400, "Unknown service " + serviceIdentifier);
        }
        return list.getAsJsonArray();
    }

    /** The map the app sends back with the payment: the given request parameters and a new request id. */
    private JsonObject hash(Map<String, String> p, String... keys) {
        JsonObject hash = new JsonObject();
        for (String key : keys) {
            if (p.get(key) != null) {
                hash.addProperty(key, p.get(key));
            }
        }
        hash.addProperty("request_id", String.valueOf(++lastId));
        return hash;
    }

    /** Checks the mPIN and that the account is the customer's; returns the account. */
    private JsonObject payer(Map<String, String> p) throws Fail {
        if (!customer.get("mpin").getAsString().equals(p.get("mPin"))) {
            throw new Fail(400, "Invalid mPIN");
        }
        JsonObject account = account(p.get("account_number"));
        if (account == null) {
            throw new Fail(400, "Account not found");
        }
        return account;
    }

    private JsonObject debit(JsonObject account, double amount, String message) throws Fail {
        double balance = account.get("balance").getAsDouble();
        if (balance < amount) {
            throw new Fail(400, "Insufficient balance");
        }
        account.addProperty("balance", balance - amount);
        JsonObject result = new JsonObject();
        result.addProperty("status", "SUCCESS");
        result.addProperty("message", message);
        result.addProperty("transactionIdentifier", String.valueOf(++lastId));
        return result;
    }

    private JsonObject account(String accountNumber) {
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            if (e.getAsJsonObject().get("accountNumber").getAsString().equals(accountNumber)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject failure(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", "FAILURE");
        body.addProperty("message", message);
        return body;
    }

    private static Map<String, String> decode(String form) {
        Map<String, String> map = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
