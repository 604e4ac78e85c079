/*
 * STAND-IN: the mPay payment back end and its servers, which can't be had here. A plain HTTP and
 * WebSocket server on loopback (ports: system property mpay.standin.port, default 18090, and the
 * next one for the WebSocket;
 * src/main/assets/mpay_config.json points at it) with the card acquirer, the bank's 3-D Secure page,
 * the transit-card service and the payment peer that answers the app's payment messages. It keeps
 * cards, 3-D Secure sessions, transit-card balances and payments in memory and answers from the
 * request and that state; the native-core stand-in hands it the payment messages the app sends
 * (onPaymentMessage) and delivers its answers to the app (the responder it sets). Start it with
 * MPayServer.start().
 *
 * HTTP (JSON in, JSON out):
 *   GET  /mpay/ipAddress                 {ipAddress}: the caller's address
 *   POST /mpay/binInfo                   {bin:[6 digits..]}: [BinDetails], bank and type from the digits
 *   POST /mpay/addCard                   VerifyCard: {url} of a 3-D Secure page for the card (or {message})
 *   POST /mpay/deleteCard                {ccToken}: {resultCode,resultMessage,statusCode}
 *   POST /mpay/digitalIstanbulCardBalance {cardNumber}: {balance} in kuruş
 *   GET  /bank/3ds?session=S             the bank's page; its form goes on to /mpay/callback
 *   GET  /mpay/callback?session=S        ends the step: for a card, the acquirer's answer
 *                                        {statusCode:"0",ccTokenId,...} in the page; for a payment,
 *                                        the payment status goes to the app as a payment message
 *   POST /transit/card                   {Code,RedirectUri,ClientIP}: the user's transit card (the code
 *                                        is redeemed at the IAM's token endpoint to name the user)
 *   POST /transit/commission             {BinNumber,LoadAmount,CardAmount}: {CommissionAmount,TotalAmount}
 *   WS   :port+1/nfc?tx=T                      the relay to a physical transit card: sends the card's
 *                                        commands, reads its answers, then answers the payment
 * Payment messages (paymentType): initiatePayment and initiateDigitalTopUp get a 3-D Secure page,
 * then the status; initiateDigitalPayment and initiateDigitalQRPayment are charged to the transit
 * card at once; initiatePhysicalCardBalance and initiatePhysicalPayment get the WebSocket URL;
 * initiateCancelPayment ends the payment without an answer. A new transaction that the app starts
 * (a top-up, a physical card's balance or payment) is first announced as a new payment message; a
 * payment service asks the user for a payment with requestPayment, which records it and sends the
 * request the same way (the messenger, set by the native-core stand-in). The relay's answers name
 * the physical card in their message.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public final class MPayServer {

    /** A card the acquirer knows: added through 3-D Secure. */
    public static final class Card {
        public final String token, bin, last4, month, year, holder;

        Card(String token, String bin, String last4, String month, String year, String holder) {
            this.token = token; this.bin = bin; this.last4 = last4; this.month = month; this.year = year; this.holder = holder;
        }
    }

    /** A payment as the peer last answered it. */
    public static final class Payment {
        public final String type, processId, transactionId;
        public String status;
        public long amount;

        Payment(String type, String processId, String transactionId) {
            this.type = type; this.processId = processId; this.transactionId = transactionId;
        }
    }

    /** A waiting 3-D Secure step: a card being added, or a payment to finish. */
    private static final class Session {
        JsonObject card;      // the VerifyCard content, for a card
        JsonObject payment;   // the payment message, for a payment
    }

    private static final Gson GSON = new Gson();
    /** The transit card a new user gets, and its opening balance in kuruş. */
    public static final long OPENING_BALANCE = 5000;

    public static final Map<String, Card> cards = new ConcurrentHashMap<>();
    /** Transit card number to balance in kuruş (digital and physical cards alike). */
    public static final Map<String, Long> balances = new ConcurrentHashMap<>();
    public static final Map<String, Payment> payments = new ConcurrentHashMap<>();
    private static final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** Payment and card UID of each open NFC relay. */
    private static final Map<String, JsonObject> relays = new ConcurrentHashMap<>();

    /** Where the peer's answers go: set by the native-core stand-in, which delivers them to the app. */
    public static volatile Consumer<String> responder = json -> { };
    /** Where the peer's new messages go (the sending service's contact user id, json): set by the native-core stand-in. */
    public static volatile BiConsumer<String, String> messenger = (service, json) -> { };

    private static HttpServer server;
    private static Relay relay;
    private static int port;

    private MPayServer() {
    }

    public static synchronized int start() throws IOException {
        if (server != null) return port;
        port = Integer.getInteger("mpay.standin.port", 18090);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", MPayServer::handle);
        // As a real server, one request doesn't wait for another: the callback's answer to the app waits for the
        // native core, which may itself be waiting for this server.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        relay = new Relay(port + 1);
        relay.start();
        return port;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        try {
            if (relay != null) relay.stop();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        relay = null;
    }

    /** Forgets all state. */
    public static void reset() {
        cards.clear(); balances.clear(); payments.clear(); sessions.clear(); relays.clear();
    }

    public static String base() {
        return "http://127.0.0.1:" + port;
    }

    // ---- HTTP ----

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject in = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        try {
            switch (path) {
                case "/mpay/ipAddress": json(ex, 200, obj("ipAddress", ex.getRemoteAddress().getAddress().getHostAddress())); return;
                case "/mpay/binInfo": json(ex, 200, binInfo(in)); return;
                case "/mpay/addCard": json(ex, 200, addCard(in)); return;
                case "/mpay/deleteCard": json(ex, 200, deleteCard(in)); return;
                case "/mpay/digitalIstanbulCardBalance": json(ex, 200, obj("balance", balance(str(in, "cardNumber")))); return;
                case "/bank/3ds": page(ex, bankPage(query.get("session"))); return;
                case "/mpay/callback": page(ex, callback(query.get("session"))); return;
                case "/transit/card": json(ex, 200, transitCard(in)); return;
                case "/transit/commission": json(ex, 200, commission(in)); return;
                default: json(ex, 404, obj("message", "no such route: " + path));
            }
        } catch (RuntimeException e) {
            json(ex, 400, obj("message", String.valueOf(e.getMessage())));
        }
    }

    private static JsonArray binInfo(JsonObject in) {
        JsonArray out = new JsonArray();
        for (JsonElement b : in.getAsJsonArray("bin")) {
            String bin = b.getAsString();
            if (!bin.matches("\\d{6}")) continue;
            JsonObject d = new JsonObject();
            d.addProperty("statusCode", "OK");
            d.addProperty("installmentEnabled", false);
            // Even sixth digit: credit card, odd: debit card.
            d.addProperty("cardType", (bin.charAt(5) - '0') % 2 == 0 ? "CC" : "DC");
            d.addProperty("network", bin.charAt(0) == '4' ? "VISA" : bin.charAt(0) == '5' ? "MASTERCARD" : "OTHER");
            d.addProperty("bankCode", bin.substring(0, 3));
            d.addProperty("bankName", "  test   bank " + bin.substring(0, 3) + " ");
            d.addProperty("cardUrl", "");
            d.addProperty("bin", bin);
            d.addProperty("corporate", false);
            d.addProperty("virtual", false);
            out.add(d);
        }
        return out;
    }

    /** Checks the card the way an acquirer does (digits, Luhn, expiry, CVV) and opens its 3-D Secure step. */
    private static JsonObject addCard(JsonObject in) {
        JsonObject c = in.getAsJsonObject("paymentContent");
        String pan = str(c, "creditCardNo");
        String year = str(c, "expireYear"), month = str(c, "expireMonth");
        if (pan == null || !pan.matches("\\d{16}") || !luhn(pan)) return obj("message", "invalid card number");
        if (month == null || !month.matches("0[1-9]|1[0-2]") || year == null || !year.matches("20\\d\\d")) return obj("message", "invalid expiry date");
        if (str(c, "cvv") == null || !str(c, "cvv").matches("\\d{3,4}")) return obj("message", "invalid security code");
        Session s = new Session();
        s.card = c;
        return obj("url", open3ds(s));
    }

    private static JsonObject deleteCard(JsonObject in) {
        boolean known = cards.remove(str(in, "ccToken")) != null;
        JsonObject out = obj("resultCode", known ? "0" : "1");
        out.addProperty("resultMessage", known ? "card deleted" : "no such card");
        out.addProperty("statusCode", known ? "0" : "1");
        return out;
    }

    private static String open3ds(Session s) {
        String id = UUID.randomUUID().toString();
        sessions.put(id, s);
        return base() + "/bank/3ds?session=" + id;
    }

    private static String bankPage(String id) {
        if (id == null || !sessions.containsKey(id)) return "<html><body>Unknown session</body></html>";
        return "<html><body><form method=\"get\" action=\"" + base() + "/mpay/callback\">"
                + "<input type=\"hidden\" name=\"session\" value=\"" + id + "\"/>"
                + "<p>Confirm with the code sent to your phone</p><input type=\"submit\" value=\"Confirm\"/>"
                + "</form></body></html>";
    }

    /** The end of a 3-D Secure step: the page carries the acquirer's answer, or the payment is finished. */
    private static String callback(String id) {
        Session s = id == null ? null : sessions.remove(id);
        if (s == null) return "<html><body>{\"statusCode\":\"1\",\"resultMessage\":\"unknown session\"}</body></html>";
        if (s.card != null) {
            String pan = str(s.card, "creditCardNo");
            Card card = new Card(UUID.randomUUID().toString(), pan.substring(0, 6), pan.substring(12),
                    str(s.card, "expireMonth"), str(s.card, "expireYear"), str(s.card, "ownerName"));
            cards.put(card.token, card);
            JsonObject r = obj("statusCode", "0");
            r.addProperty("resultCode", "0");
            r.addProperty("resultMessage", "verified");
            r.addProperty("orderObjectId", id);
            r.addProperty("maskedCreditCardNumber", card.bin + "******" + card.last4);
            r.addProperty("ccTokenId", card.token);
            r.addProperty("customerId", card.holder);
            r.addProperty("mpay", "true");
            return "<html><body>" + r + "</body></html>";
        }
        finishCardPayment(s.payment);
        return "<html><body>{\"statusCode\":\"0\",\"resultMessage\":\"verified\"}</body></html>";
    }

    private static JsonObject transitCard(JsonObject in) {
        // One transit card per user: the authorization code names the user at the IAM.
        String user = userOf(str(in, "Code"), str(in, "RedirectUri"));
        if (user == null) {
            JsonObject out = obj("ResponseCode", "1");
            out.addProperty("ResponseDescription", "invalid authorization code");
            return out;
        }
        String number = "9" + String.format("%015d", Math.abs((long) user.hashCode()));
        balances.putIfAbsent(number, OPENING_BALANCE);
        JsonObject customer = obj("CustomerNumber", 1);
        customer.addProperty("Name", user);
        JsonObject out = new JsonObject();
        out.add("CustomerInfo", customer);
        out.addProperty("SessionToken", UUID.randomUUID().toString());
        out.addProperty("DigitalCardNumber", number);
        out.addProperty("AliasNumber", number.substring(12));
        out.addProperty("CardExpiryDate", "2030-12-31T00:00:00");
        out.addProperty("ResponseCode", "0");
        out.addProperty("ResponseSubCode", "0");
        out.addProperty("ResponseDescription", "");
        return out;
    }

    /**
     * The user of an authorization code, as the IAM's token endpoint (system property
     * mpay.standin.iam, default the IAM stand-in on loopback) names it in the access token.
     */
    private static String userOf(String code, String redirectUri) {
        try {
            JsonObject req = obj("code", code);
            req.addProperty("redirect_uri", redirectUri);
            HttpResponse<String> r = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
                    URI.create(System.getProperty("mpay.standin.iam", "http://127.0.0.1:18089/iam/token")))
                    .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(req.toString())).build(),
                    HttpResponse.BodyHandlers.ofString());
            String jwt = str(JsonParser.parseString(r.body()).getAsJsonObject(), "access_token");
            if (jwt == null) return null;
            String claims = new String(java.util.Base64.getUrlDecoder().decode(jwt.split("\\.")[1]), StandardCharsets.UTF_8);
            return str(JsonParser.parseString(claims).getAsJsonObject(), "sub");
        } catch (IOException | RuntimeException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /** 1.5 % of the load amount, at least 1 TL (amounts in TL). */
    private static JsonObject commission(JsonObject in) {
        double load = in.get("LoadAmount").getAsDouble();
        double fee = Math.max(1.0, Math.round(load * 1.5) / 100.0);
        JsonObject out = obj("CommissionAmount", fee);
        out.addProperty("TotalAmount", load + fee);
        out.addProperty("CardType", "CC");
        out.addProperty("ResponseCode", "0");
        out.addProperty("ResponseDescription", "");
        return out;
    }

    public static long balance(String cardNumber) {
        if (cardNumber == null) return 0;
        return balances.computeIfAbsent(cardNumber, k -> OPENING_BALANCE);
    }

    // ---- the payment peer ----

    /**
     * A payment service (its contact's user id, its "provider|service" key) asks the user to pay an
     * amount in kuruş: the payment is recorded as requested and the request goes to the user as a
     * new payment message. Returns the transaction id.
     */
    public static String requestPayment(String service, String serviceKey, long amount, String currency) {
        String tx = UUID.randomUUID().toString();
        Payment p = new Payment("initiatePayment", serviceKey + "|" + UUID.randomUUID(), tx);
        p.status = "requested";
        p.amount = amount;
        payments.put(tx, p);
        JsonObject detail = obj("key", "Amount");
        detail.addProperty("value", String.format(java.util.Locale.ROOT, "%d.%02d %s", amount / 100, amount % 100, currency));
        JsonArray group = new JsonArray();
        group.add(detail);
        JsonArray details = new JsonArray();
        details.add(group);
        JsonObject c = obj("amount", amount);
        c.addProperty("currency", currency);
        c.add("transactionDetails", details);
        JsonObject m = obj("paymentType", p.type);
        m.addProperty("processId", p.processId);
        m.addProperty("transactionId", tx);
        m.addProperty("idempotencyId", UUID.randomUUID().toString());
        m.addProperty("version", 1);
        m.add("paymentContent", c);
        messenger.accept(service, m.toString());
        return tx;
    }

    /**
     * A payment message the app sent (request or response json) to a payment service (its contact's
     * user id); the answers go to the responder.
     */
    public static void onPaymentMessage(String json, String service) {
        JsonObject m = JsonParser.parseString(json).getAsJsonObject();
        String type = str(m, "paymentType");
        if (type == null) return;
        JsonObject c = m.has("paymentContent") && m.get("paymentContent").isJsonObject() ? m.getAsJsonObject("paymentContent") : new JsonObject();
        Payment p = new Payment(type, str(m, "processId"), str(m, "transactionId"));
        switch (type) {
            case "initiatePayment":
            case "initiateDigitalTopUp": {
                // A top-up names the paying card as "cardToken|transitCardNumber".
                String token = String.valueOf(str(c, "cardTokenID")).split("\\|")[0];
                if (!cards.containsKey(token)) { status(m, "error", "unknown card", null, null, null); return; }
                payments.putIfAbsent(p.transactionId, p);
                if ("initiateDigitalTopUp".equals(type)) announce(m, service);
                Session s = new Session();
                s.payment = m;
                answer(m, "3DSecure", obj("url", open3ds(s)));
                return;
            }
            case "initiateDigitalPayment":
            case "initiateDigitalQRPayment": {
                String card = transitCardOf(str(c, "cardTokenID"));
                // A requested payment is charged the amount asked for.
                Payment asked = payments.get(String.valueOf(p.transactionId));
                long amount = "initiateDigitalQRPayment".equals(type) ? qrAmount(str(c, "qrToken")) : c.has("amount") ? c.get("amount").getAsLong() : asked != null ? asked.amount : 0;
                charge(m, card, amount);
                return;
            }
            case "initiatePhysicalCardBalance":
            case "initiatePhysicalPayment": {
                relays.put(p.transactionId, m);
                announce(m, service);
                status(m, null, null, "ws://127.0.0.1:" + (port + 1) + "/nfc?tx=" + p.transactionId, null, null);
                return;
            }
            case "initiateCancelPayment": {
                Payment old = payments.get(p.transactionId);
                if (old != null) old.status = "cancelled";
                return;
            }
            default:
        }
    }

    /** A transaction the app starts by a new message (top-up, physical card) is announced as a payment message before its answers. */
    private static void announce(JsonObject m, String service) {
        JsonObject echo = obj("paymentType", str(m, "paymentType"));
        echo.addProperty("processId", str(m, "processId"));
        echo.addProperty("transactionId", str(m, "transactionId"));
        echo.add("idempotencyId", m.get("idempotencyId"));
        echo.add("version", m.get("version"));
        messenger.accept(service, echo.toString());
    }

    /** After the 3-D Secure page: charge the card, and for a top-up load the transit card. */
    private static void finishCardPayment(JsonObject m) {
        JsonObject c = m.getAsJsonObject("paymentContent");
        Payment p = payments.get(str(m, "transactionId"));
        // A requested payment is charged the amount asked for.
        long amount = c.has("amount") ? c.get("amount").getAsLong() : p != null ? p.amount : 0;
        if (p != null) { p.status = "finished"; p.amount = amount; }
        Long balance = null;
        if ("initiateDigitalTopUp".equals(str(m, "paymentType"))) {
            String card = str(c, "digitalCardNumber");
            balance = balances.merge(card, amount, Long::sum);
        }
        status(m, "finished", null, null, balance, amount);
    }

    private static void charge(JsonObject m, String card, long amount) {
        long balance = balance(card);
        Payment p = new Payment(str(m, "paymentType"), str(m, "processId"), str(m, "transactionId"));
        payments.put(String.valueOf(p.transactionId), p);
        if (amount <= 0 || balance < amount) {
            p.status = "error";
            status(m, "error", amount <= 0 ? "invalid amount" : "insufficient balance", null, balance, amount);
            return;
        }
        balances.put(card, balance - amount);
        p.status = "finished";
        p.amount = amount;
        status(m, "finished", null, null, balance - amount, amount);
    }

    /** The transit card that a digital card token stands for ("token|number", or the number itself). */
    private static String transitCardOf(String token) {
        if (token == null) return null;
        int bar = token.lastIndexOf('|');
        return bar < 0 ? token : token.substring(bar + 1);
    }

    /** A payment QR code carries its amount in kuruş in the 8 digits after "PR". */
    private static long qrAmount(String qr) {
        if (qr == null || qr.length() != 36 || !qr.startsWith("PR") || !qr.endsWith("CN")) return 0;
        String digits = qr.substring(2, 10);
        return digits.matches("\\d{8}") ? Long.parseLong(digits) : 0;
    }

    private static void status(JsonObject m, String status, String message, String url, Long balance, Long amount) {
        JsonObject c = new JsonObject();
        c.addProperty("status", status == null ? "" : status);
        if (message != null) c.addProperty("message", message);
        JsonObject in = m.has("paymentContent") && m.get("paymentContent").isJsonObject() ? m.getAsJsonObject("paymentContent") : null;
        if (in != null && in.has("cardTokenID")) c.add("cardTokenID", in.get("cardTokenID"));
        if (url != null) c.addProperty("url", url);
        if (balance != null) c.addProperty("balance", balance);
        if (amount != null) c.addProperty("amount", amount);
        answer(m, "paymentStatus", c);
    }

    private static void answer(JsonObject m, String type, JsonObject content) {
        JsonObject r = new JsonObject();
        r.addProperty("paymentType", type);
        r.addProperty("processId", str(m, "processId"));
        r.addProperty("transactionId", str(m, "transactionId"));
        r.addProperty("version", m.has("version") ? m.get("version").getAsInt() : 1);
        r.add("paymentContent", content);
        responder.accept(r.toString());
    }

    // ---- the NFC relay (WebSocket on the next port) ----

    /** Command to read the card's balance; the card answers 4 bytes of kuruş and 90 00. */
    public static final byte[] READ_BALANCE = {(byte) 0x90, 0x4C, 0x00, 0x00, 0x04};
    /** Command to take an amount (4 bytes of kuruş follow); the card answers its new balance and 90 00. */
    public static final byte[] DEBIT = {(byte) 0x90, (byte) 0xDC, 0x00, 0x00, 0x04};

    /**
     * One relay per payment: the app opens it with its hello (card UID, process, transaction), gets
     * the card's commands, sends back the card's answers; the peer then answers the payment.
     */
    private static final class Relay extends WebSocketServer {
        Relay(int port) {
            super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
            setReuseAddr(true);
        }

        @Override public void onOpen(WebSocket conn, ClientHandshake handshake) {
            conn.setAttachment(relays.remove(query(handshake.getResourceDescriptor().replaceFirst("^[^?]*\\??", "")).get("tx")));
        }

        @Override public void onMessage(WebSocket conn, String text) {
            JsonObject payment = conn.getAttachment();
            JsonObject msg = JsonParser.parseString(text).getAsJsonObject();
            if (payment == null) { conn.send(obj("status", "error").toString()); conn.close(); return; }
            boolean pay = "initiatePhysicalPayment".equals(str(payment, "paymentType"));
            JsonArray data = msg.getAsJsonArray("data");
            if (data == null || data.size() == 0) {
                JsonObject c = payment.getAsJsonObject("paymentContent");
                long amount = pay && c != null && c.has("amount") ? c.get("amount").getAsLong() : 0;
                JsonArray commands = new JsonArray();
                commands.add(wrap(READ_BALANCE));
                if (pay) commands.add(wrap(debit(amount)));
                msg.addProperty("status", "ok");
                msg.add("data", commands);
                conn.send(msg.toString());
                return;
            }
            Long before = amountOf(unwrap(data.get(0)));
            Long after = pay && data.size() > 1 ? amountOf(unwrap(data.get(1))) : null;
            // The answers name the physical card in their message.
            if (before == null || (pay && after == null)) {
                conn.send(obj("status", "error").toString());
                status(payment, "error", "physical card did not answer", null, null, null);
            } else if (pay) {
                Payment p = payments.computeIfAbsent(str(payment, "transactionId"),
                        tx -> new Payment("initiatePhysicalPayment", str(payment, "processId"), tx));
                p.status = "finished";
                p.amount = before - after;
                status(payment, "finished", "physical card charged", null, after, before - after);
            } else {
                status(payment, null, "physical card balance", null, before, null);
            }
            conn.close(1000, "done");
        }

        @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override public void onError(WebSocket conn, Exception ex) {
        }

        @Override public void onStart() {
        }
    }

    private static byte[] debit(long amount) {
        byte[] c = new byte[DEBIT.length + 4];
        System.arraycopy(DEBIT, 0, c, 0, DEBIT.length);
        for (int i = 0; i < 4; i++) c[DEBIT.length + i] = (byte) (amount >> (24 - 8 * i));
        return c;
    }

    /** 4 bytes big-endian kuruş followed by 90 00, else null. */
    private static Long amountOf(byte[] r) {
        if (r.length != 6 || r[4] != (byte) 0x90 || r[5] != 0x00) return null;
        return ((r[0] & 0xFFL) << 24) | ((r[1] & 0xFFL) << 16) | ((r[2] & 0xFFL) << 8) | (r[3] & 0xFFL);
    }

    private static JsonObject wrap(byte[] bytes) {
        JsonArray a = new JsonArray();
        for (byte b : bytes) a.add(b);
        JsonObject o = new JsonObject();
        o.add("internalArray", a);
        return o;
    }

    private static byte[] unwrap(JsonElement e) {
        JsonArray a = e.getAsJsonObject().getAsJsonArray("internalArray");
        byte[] b = new byte[a.size()];
        for (int i = 0; i < b.length; i++) b[i] = a.get(i).getAsByte();
        return b;
    }

    // ---- helpers ----

    private static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) { d *= 2; if (d > 9) d -= 9; }
            sum += d;
        }
        return sum % 10 == 0;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof Number) o.addProperty(key, (Number) value);
        else o.addProperty(key, value == null ? null : value.toString());
        return o;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void json(HttpExchange ex, int status, JsonElement body) throws IOException {
        send(ex, status, "application/json", GSON.toJson(body));
    }

    private static void page(HttpExchange ex, String html) throws IOException {
        send(ex, 200, "text/html", html);
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
