/*
 * STAND-IN: the IAM sign-in service (OpenID authorize + token) and the profile server, which can't be
 * had here. A plain HTTP server on loopback (port: system property iam.standin.port, default 18089;
 * src/main/assets/profile_config.json and the app config point at it). It keeps users, codes, tokens,
 * pending phone changes, photos and an outbox of sent SMS and mails in memory, seeded from
 * stubs/standin/iam_users.json (users by the core stand-in's user ids; or the file named by
 * iam.standin.users), and answers from the request and that state. It also stands in for the server of the
 * developer options' multi-assets archive. Start it with IamProfileServer.start() or its main().
 *
 * Endpoints:
 *   GET  /iam/{ecoId}/authorize   query client_id, redirect_uri, response_type=code, state, nonce; Cookie
 *                                 saml_authorization=<JWT from RequestTokenEvent>: 302, Location redirect_uri?code=&state=
 *   POST /iam/token               JSON {code, redirect_uri} or form grant_type=authorization_code&code=&redirect_uri=:
 *                                 {access_token (JWT: tckn, name, email, mobile, email_verified, exp), ...}
 *   GET/POST /profile/photo, DELETE /profile/photo/{tckn}, POST /profile/changePassword,
 *   /profile/changePhoneNumber, /profile/changePhoneNumberVerify, /profile/changeEmailVerify   (Bearer access_token)
 *   GET  /prelogin/definition     the pre-login slider's definition (app config preloginInformation.definitionUrl):
 *                                 {tiles: [{informationPictureUrl, openUrl}]}, two tiles
 *   GET  /prelogin/tile/{1,2}.png a tile's picture: a plain PNG of one colour
 *   GET  /prelogin/tile/{1,2}     a tile's page (its openUrl): a plain HTML page naming the tile
 *   GET  /assets/multi-assets.zip the developer options' multi-assets archive (app config multiAssetsUrl): under its
 *                                 root folder one asset set, "loopback", of the app's own config files (the files of
 *                                 src/main/assets, or of the folder named by iam.standin.assets)
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class IamProfileServer {

    /** A user the IAM knows. */
    public static final class User {
        public String sub, tckn, name, email, mobile, password, photo = "";
        public boolean emailVerified;
        long lockedUntil;
    }

    /** One request as the server received it. */
    public static final class Received {
        public final String method, path, query, authorization, cookie, body;
        /** The HTTP status the server answered with. */
        public int status;

        Received(String method, String path, String query, String authorization, String cookie, String body) {
            this.method = method; this.path = path; this.query = query;
            this.authorization = authorization; this.cookie = cookie; this.body = body;
        }

        @Override public String toString() { return method + " " + path + (query == null ? "" : "?" + query) + " " + body + " -> " + status; }
    }

    private static final class Grant { User user; String clientId, redirectUri, scope, nonce; long expires; }
    private static final class PhoneChange { String tckn, phone, code; long expires; int remaining = 3; }

    private static final int CODE_TTL = 60, TOKEN_TTL = 300, SMS_TTL = 180, LOCK_SECONDS = 300;
    private static IamProfileServer instance;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final byte[] key = new byte[32];
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, Grant> codes = new ConcurrentHashMap<>();
    private final Map<String, User> tokens = new ConcurrentHashMap<>();
    private final Map<String, Long> tokenExpiry = new ConcurrentHashMap<>();
    private final Map<String, PhoneChange> phoneChanges = new ConcurrentHashMap<>();
    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    private final List<String> outbox = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    private IamProfileServer(int port) throws IOException {
        random.nextBytes(key);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server once per process on the configured port (waiting up to 5 min while another run holds it). */
    public static synchronized IamProfileServer start() {
        for (int wait = 0; instance == null; wait++) {
            try {
                instance = new IamProfileServer(Integer.getInteger("iam.standin.port", 18089));
                instance.load(Path.of(System.getProperty("iam.standin.users", "stubs/standin/iam_users.json")));
            } catch (java.net.BindException busy) {
                if (wait == 300) throw new IllegalStateException("IAM stand-in can't start: the port is busy", busy);
                try { Thread.sleep(1000); } catch (InterruptedException e) { throw new IllegalStateException(e); }
            } catch (IOException e) {
                throw new IllegalStateException("IAM stand-in can't start", e);
            }
        }
        return instance;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("IAM and profile stand-in on http://127.0.0.1:" + instance.port());
        Thread.currentThread().join();
    }

    public int port() { return server.getAddress().getPort(); }

    /** The requests received so far, oldest first. */
    public List<Received> received() { synchronized (received) { return new ArrayList<>(received); } }

    /** SMS and mails the server sent, as "to: text". */
    public List<String> outbox() { synchronized (outbox) { return new ArrayList<>(outbox); } }

    /** The user whose sign-in subject (the core's user id) is [sub]. */
    public User user(String sub) { return users.get(sub); }

    /** Adds or replaces a user. */
    public User putUser(String sub, String tckn, String name, String email, String mobile, String password,
            boolean emailVerified) {
        User u = new User();
        u.sub = sub; u.tckn = tckn; u.name = name; u.email = email; u.mobile = mobile; u.password = password;
        u.emailVerified = emailVerified;
        users.put(sub, u);
        return u;
    }

    private void load(Path file) throws IOException {
        if (!Files.exists(file)) return;
        for (var e : JsonParser.parseString(Files.readString(file)).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            putUser(str(o, "sub"), str(o, "tckn"), str(o, "name"), str(o, "email"), str(o, "mobile"), str(o, "password"),
                    o.has("email_verified") && o.get("email_verified").getAsBoolean());
        }
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange x) throws IOException {
        String method = x.getRequestMethod(), path = x.getRequestURI().getPath();
        String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Received r = new Received(method, path, x.getRequestURI().getRawQuery(),
                x.getRequestHeaders().getFirst("Authorization"), x.getRequestHeaders().getFirst("Cookie"), body);
        received.add(r);
        try {
            if (method.equals("GET") && path.matches("/iam/[^/]*/?authorize")) {
                authorize(x);
            } else if (method.equals("POST") && path.equals("/iam/token")) {
                token(x, body);
            } else if (method.equals("GET") && path.equals("/prelogin/definition")) {
                List<Map<String, String>> tiles = new ArrayList<>();
                for (int i = 1; i <= 2; i++) {
                    tiles.add(Map.of("informationPictureUrl", "http://127.0.0.1:" + port() + "/prelogin/tile/" + i + ".png",
                            "openUrl", "http://127.0.0.1:" + port() + "/prelogin/tile/" + i));
                }
                send(x, 200, Map.of("tiles", tiles));
            } else if (method.equals("GET") && path.matches("/prelogin/tile/[12]\\.png")) {
                tilePicture(x, path.contains("1") ? 0xE08020 : 0x2060C0);
            } else if (method.equals("GET") && path.matches("/prelogin/tile/[12]")) {
                tilePage(x, path.substring(path.length() - 1));
            } else if (method.equals("GET") && path.equals("/assets/multi-assets.zip")) {
                multiAssets(x);
            } else if (path.startsWith("/profile/")) {
                User user = tokens.get(bearer(x));
                Long expiry = tokenExpiry.get(bearer(x));
                if (user == null || expiry == null || expiry < now()) {
                    send(x, 401, Map.of("error", "invalid_token"));
                } else {
                    profile(x, method, path.substring("/profile/".length()), body, user);
                }
            } else {
                send(x, 404, Map.of("error", "not_found"));
            }
        } catch (RuntimeException e) {
            send(x, 400, Map.of("error", "invalid_request", "error_description", String.valueOf(e.getMessage())));
        }
        r.status = x.getResponseCode();
    }

    // ---------------------------------------------------------------- IAM

    private void authorize(HttpExchange x) throws IOException {
        Map<String, String> q = form(x.getRequestURI().getRawQuery());
        String redirect = q.get("redirect_uri");
        if (!"code".equals(q.get("response_type")) || redirect == null || q.get("client_id") == null) {
            send(x, 400, Map.of("error", "invalid_request"));
            return;
        }
        User user = userFromCookie(x.getRequestHeaders().getFirst("Cookie"));
        if (user == null) {
            send(x, 401, Map.of("error", "login_required"));
            return;
        }
        Grant g = new Grant();
        g.user = user; g.clientId = q.get("client_id"); g.redirectUri = redirect;
        g.scope = q.getOrDefault("scope", "openid"); g.nonce = q.get("nonce"); g.expires = now() + CODE_TTL;
        String code = randomHex(16);
        codes.put(code, g);
        String location = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code
                + (q.get("state") == null ? "" : "&state=" + URLEncoder.encode(q.get("state"), StandardCharsets.UTF_8));
        x.getResponseHeaders().set("Location", location);
        x.sendResponseHeaders(302, -1);
        x.close();
    }

    /** The user named by the first saml_authorization cookie whose JWT carries a subject. */
    private User userFromCookie(String cookie) {
        if (cookie == null) return null;
        Matcher m = Pattern.compile("saml_authorization=([^;]*)").matcher(cookie);
        while (m.find()) {
            String[] parts = m.group(1).trim().split("\\.");
            if (parts.length < 2) continue;
            JsonObject claims;
            try {
                claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                continue;
            }
            String sub = str(claims, "sub");
            if (sub == null) continue;
            User known = users.get(sub);
            return known != null ? known : putUser(sub, sub, "", "", "", null, false);
        }
        return null;
    }

    private void token(HttpExchange x, String body) throws IOException {
        String type = x.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> p = new HashMap<>();
        if (type != null && type.contains("json")) {
            JsonParser.parseString(body).getAsJsonObject().entrySet().forEach(e -> p.put(e.getKey(), e.getValue().getAsString()));
        } else {
            p.putAll(form(body));
        }
        Grant g = p.get("code") == null ? null : codes.remove(p.get("code"));
        String grantType = p.getOrDefault("grant_type", "authorization_code");
        if (g == null || g.expires < now() || !grantType.equals("authorization_code") || !g.redirectUri.equals(p.get("redirect_uri"))) {
            send(x, 400, Map.of("error", "invalid_grant"));
            return;
        }
        long iat = now();
        Map<String, Object> claims = new LinkedHashMap<>();
        claims.put("iss", "http://127.0.0.1:" + port() + "/iam");
        claims.put("sub", g.user.sub);
        claims.put("aud", g.clientId);
        claims.put("iat", iat);
        claims.put("exp", iat + TOKEN_TTL);
        claims.put("scope", g.scope);
        claims.put("tckn", g.user.tckn);
        claims.put("name", g.user.name);
        claims.put("email", g.user.email);
        claims.put("mobile", g.user.mobile);
        claims.put("email_verified", g.user.emailVerified);
        String access = jwt(claims);
        tokens.put(access, g.user);
        tokenExpiry.put(access, iat + TOKEN_TTL);
        if (g.nonce != null) claims.put("nonce", g.nonce);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("access_token", access);
        answer.put("expires_in", TOKEN_TTL);
        answer.put("refresh_expires_in", 0);
        answer.put("refresh_token", randomHex(16));
        answer.put("token_type", "Bearer");
        answer.put("id_token", jwt(claims));
        answer.put("not-before-policy", 0);
        answer.put("session_state", randomHex(8));
        answer.put("scope", g.scope);
        send(x, 200, answer);
    }

    // ---------------------------------------------------------------- profile

    private void profile(HttpExchange x, String method, String op, String body, User user) throws IOException {
        JsonObject in = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        if (in.has("tckn") && !user.tckn.equals(str(in, "tckn"))) {
            send(x, 403, Map.of("error", "forbidden"));
            return;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        if (op.equals("photo") && method.equals("GET")) {
            out.put("profile_photo", user.photo);
        } else if (op.equals("photo") && method.equals("POST")) {
            String image = str(in, "image_b64");
            Base64.getMimeDecoder().decode(image);
            user.photo = image;
            out.put("message", "Profile photo updated");
        } else if (op.equals("photo/" + user.tckn) && method.equals("DELETE")) {
            user.photo = "";
            out.put("message", "Profile photo deleted");
        } else if (op.equals("changePassword") && method.equals("POST")) {
            changePassword(in, user, out);
        } else if (op.equals("changePhoneNumber") && method.equals("POST")) {
            changePhoneNumber(in, user, out);
        } else if (op.equals("changePhoneNumberVerify") && method.equals("POST")) {
            changePhoneNumberVerify(in, user, out);
        } else if (op.equals("changeEmailVerify") && method.equals("POST")) {
            changeEmailVerify(in, user, out);
        } else {
            send(x, 404, Map.of("error", "not_found"));
            return;
        }
        send(x, 200, out);
    }

    private void changePassword(JsonObject in, User user, Map<String, Object> out) {
        String newPassword = str(in, "newPassword");
        if (user.password == null || !user.password.equals(str(in, "oldPassword"))) {
            fail(out, "E6022", "The current password is incorrect");
        } else if (newPassword == null || !newPassword.equals(str(in, "confirmNewPassword"))) {
            fail(out, null, "The new passwords do not match");
        } else if (newPassword.equals(user.password)) {
            fail(out, null, "The new password was used recently");
        } else {
            user.password = newPassword;
            out.put("success", true);
        }
    }

    private void changePhoneNumber(JsonObject in, User user, Map<String, Object> out) {
        String phone = str(in, "phoneNumber");
        if (user.lockedUntil > now()) {
            out.put("locked", "true");
            out.put("remaining_seconds", String.valueOf(user.lockedUntil - now()));
        } else if (phone == null || !phone.matches("5\\d{9}")) {
            out.put("description", "The phone number is not valid");
        } else {
            PhoneChange c = new PhoneChange();
            c.tckn = user.tckn; c.phone = phone; c.expires = now() + SMS_TTL;
            c.code = String.format("%06d", random.nextInt(1_000_000));
            String stateId = randomHex(12);
            phoneChanges.put(stateId, c);
            outbox.add("+90" + phone + ": Your verification code is " + c.code);
            out.put("stateId", stateId);
        }
    }

    private void changePhoneNumberVerify(JsonObject in, User user, Map<String, Object> out) {
        PhoneChange c = phoneChanges.get(String.valueOf(str(in, "stateId")));
        out.put("success", false);
        if (user.lockedUntil > now()) {
            out.put("locked", "true");
            out.put("remaining_seconds", String.valueOf(user.lockedUntil - now()));
        } else if (c == null || !c.tckn.equals(user.tckn) || c.expires < now()) {
            fail(out, "E6014", "The confirmation code has expired");
        } else if (c.code.equals(str(in, "code"))) {
            phoneChanges.remove(str(in, "stateId"));
            user.mobile = c.phone;
            out.put("success", true);
        } else if (--c.remaining > 0) {
            fail(out, "E6016", "The confirmation code is incorrect");
            out.put("remaining", c.remaining);
        } else {
            phoneChanges.remove(str(in, "stateId"));
            user.lockedUntil = now() + LOCK_SECONDS;
            out.put("locked", "true");
            out.put("remaining_seconds", String.valueOf(LOCK_SECONDS));
        }
    }

    private void changeEmailVerify(JsonObject in, User user, Map<String, Object> out) {
        String email = str(in, "email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            out.put("status", "INVALID_EMAIL");
            out.put("message", "The e-mail address is not valid");
        } else if (email.equalsIgnoreCase(user.email) && user.emailVerified) {
            out.put("status", "EMAIL_ALREADY_VERIFIED");
            out.put("message", "The e-mail address is already verified");
        } else {
            user.email = email;
            user.emailVerified = false;
            outbox.add(email + ": Please verify your e-mail address");
            out.put("status", "OK");
            out.put("message", "A verification mail was sent to " + email);
        }
    }

    // ---------------------------------------------------------------- helpers

    private static void fail(Map<String, Object> out, String code, String description) {
        out.put("success", false);
        if (code != null) out.put("code", code);
        out.put("description", description);
    }

    private String jwt(Map<String, Object> claims) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String unsigned = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + b64.encodeToString(gson.toJson(claims).getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return unsigned + "." + b64.encodeToString(mac.doFinal(unsigned.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String bearer(HttpExchange x) {
        String auth = x.getRequestHeaders().getFirst("Authorization");
        return auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private void send(HttpExchange x, int status, Map<String, ?> json) throws IOException {
        byte[] bytes = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json");
        x.sendResponseHeaders(status, bytes.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(bytes);
        }
    }

    /** A plain PNG of one colour. */
    private static void tilePicture(HttpExchange x, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(32, 16, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[32 * 16];
        Arrays.fill(pixels, rgb);
        image.setRGB(0, 0, 32, 16, pixels, 0, 32);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        x.getResponseHeaders().set("Content-Type", "image/png");
        x.sendResponseHeaders(200, png.size());
        try (OutputStream o = x.getResponseBody()) {
            png.writeTo(o);
        }
    }

    /** A tile's page: plain HTML naming the tile. */
    private static void tilePage(HttpExchange x, String tile) throws IOException {
        byte[] html = ("<html><head><title>Tile " + tile + "</title></head><body><h1>Tile " + tile + "</h1></body></html>")
                .getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        x.sendResponseHeaders(200, html.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(html);
        }
    }

    /** The multi-assets archive: a root folder holding the asset set "loopback", the app's own config files. */
    private static void multiAssets(HttpExchange x) throws IOException {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipped);
             Stream<Path> files = Files.list(Path.of(System.getProperty("iam.standin.assets", "src/main/assets")))) {
            zip.putNextEntry(new ZipEntry("multi-assets/"));
            zip.putNextEntry(new ZipEntry("multi-assets/loopback/"));
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
                zip.putNextEntry(new ZipEntry("multi-assets/loopback/" + file.getFileName()));
                zip.write(Files.readAllBytes(file));
            }
        }
        x.getResponseHeaders().set("Content-Type", "application/zip");
        x.sendResponseHeaders(200, zipped.size());
        try (OutputStream o = x.getResponseBody()) {
            zipped.writeTo(o);
        }
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte v : b) s.append(String.format("%02x", v));
        return s.toString();
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }


    private static long now() { return System.currentTimeMillis() / 1000; }
}
