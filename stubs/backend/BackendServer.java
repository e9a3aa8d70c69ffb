/*
 * Stand-in for the app's HTTP API (the real backend can't be had): a small HTTP server on
 * 127.0.0.1, on a port chosen at start, answering `<base>/<endpoint>` with
 * `modules=<name>:<version>,...` in the `{code, message, data}` envelope (code 0 on success;
 * `data` is the module's answer, or one entry per module name when several are asked). Its answers
 * come from one seed data file (stubs/backend/seed.json) and from what the app posted earlier in
 * the same run; nothing is kept after stop. One generic mechanism serves all modules, driven by
 * the seed (its "$doc" entry describes the keys): a list (an object with "items", or "$items": a
 * template giving them) is filtered by the request, the user ("$where") and an age range ("$range"),
 * each item with the list's and its own "$merge" (fields computed per item, such as the user's own
 * results; its own reads the item with the list's laid over) laid over it, and
 * paged into {items, more, total}; an array (or "$array") is filtered; "$by" and
 * "$from" pick a detail ("$in": an element of an array field of its items); "$add", "$delete"
 * and "$update" change a list (a "$source" item is read
 * as its list answers it; "$also" makes further changes in the same request); "$grade" scores
 * submitted answers against the seed's right ones; "$error" answers an error;
 * "$login", "$sendcode", "$register" and "$user" work on the seed users ("$account": the one with
 * that phone or email, not the logged-in one); "$file" answers a file
 * (a course document); "$refuse" rules answer the app's own error codes (closed exam, expired or
 * deleted task, application already sent, an amount above a balance, below a minimum, or none)
 * from the state of a list (its items as it answers them);
 * templates compute sums, differences and products of money ("$sum", "$minus", "$times"), shares
 * in percent ("$percent"), the value of the tier an amount reaches ("$tier"), look the elements of
 * one array up in another ("$lookup"; those matching its "$where") and name an element by its
 * place in its array ("$place"); a
 * "$where" field {"$atmost": n} keeps numbers up to n; a "$pluck" or "$count" reads several lists
 * ([a, b]; a module that is no list is its one item), the elements of each item's array ("$flat",
 * the item's fields beneath) or of the array a template gives ("{$item.a}"), keeps a "$filter" of
 * request params as a list does, a "$pluck" ranks ("$order"), a "$sum" adds a computed "$item"
 * and a date's "$format" is a template ("" for no "$ago" days); there "$merged" reads a list's
 * items with its "$merge", "$all" those of any age, and a "$percent" with "$whole" is a number.
 * Payments are never made here, so whatever the seed says about paid, membership or expiry
 * states stays as it is.
 * A "$file" module's URL ("{$base}<endpoint>?modules=<name>:1", public) serves an update package,
 * a picture or a page that a link or QR code opens; "$text" instead of "$base64" is a template.
 * Start: java -cp <classes>:<gson jar> backend.BackendServer [seed path] prints the base URL.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    public static final String DEFAULT_SEED = "stubs/backend/seed.json";

    private static BackendServer running;

    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([$A-Za-z0-9_.]+)\\}");

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject seed;
    private final JsonObject api;
    private final JsonArray users;
    /** receiver → last code sent by a sendcode module (printed on the console: no SMS here). */
    private final Map<String, String> sentCodes = new LinkedHashMap<>();
    /** Files the app uploaded in this run, served back under <base>files/<key>. */
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private HttpServer server;
    private ExecutorService workers;
    private String baseUrl;

    BackendServer(String seedPath) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
        seed = JsonParser.parseString(text).getAsJsonObject();
        api = seed.getAsJsonObject("api");
        users = seed.getAsJsonArray("users");
    }

    /** Starts the stand-in with the seed file stubs/backend/seed.json; returns its base URL. */
    public static String start() throws IOException {
        return start(DEFAULT_SEED);
    }

    /** Starts the stand-in with the given seed file; returns its base URL (ends with "/"). */
    public static synchronized String start(String seedPath) throws IOException {
        stop();
        BackendServer backend = new BackendServer(seedPath);
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backend.server.createContext("/", backend::handle);
        backend.workers = Executors.newFixedThreadPool(4, task -> {
            Thread thread = new Thread(task, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        backend.server.setExecutor(backend.workers);
        backend.server.start();
        backend.baseUrl = "http://127.0.0.1:" + backend.server.getAddress().getPort() + "/";
        running = backend;
        return backend.baseUrl;
    }

    public static synchronized int port() {
        return running == null ? -1 : running.server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running.workers.shutdownNow();
            running = null;
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? args[0] : DEFAULT_SEED));
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        String file = exchange.getRequestURI().getPath().replaceFirst("^.*/files/", "");
        byte[] bytes;
        synchronized (files) {
            bytes = exchange.getRequestURI().getPath().contains("/files/") ? files.get(file) : null;
        }
        if (bytes != null) {
            send(exchange, "application/octet-stream", bytes);
            return;
        }
        JsonObject answer;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, params);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String path = exchange.getRequestURI().getPath();
            String[] segments = path.split("/");
            String endpoint = segments.length == 0 ? "" : segments[segments.length - 1];
            synchronized (this) {
                answer = call(endpoint, params);
            }
        } catch (FileAnswer document) {
            send(exchange, document.type, document.bytes);
            return;
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = error("failure");
        }
        byte[] json = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        send(exchange, "application/json; charset=utf-8", json);
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    private static void parseForm(String raw, Map<String, String> params) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    /** Text parts become params; a file part is kept, and its URL on this server is the value. */
    private void parseMultipart(byte[] body, String type, Map<String, String> params) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!m.find()) {
            return;
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(m.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            if (file.find()) {
                String key;
                synchronized (files) {
                    key = files.size() + 1 + "-" + file.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
                    files.put(key, value.getBytes(StandardCharsets.ISO_8859_1));
                }
                params.put(name.group(1), baseUrl + "files/" + key);
            } else {
                byte[] raw = value.getBytes(StandardCharsets.ISO_8859_1);
                params.put(name.group(1), new String(raw, StandardCharsets.UTF_8));
            }
        }
    }

    // ---- envelope ----

    private JsonObject error(String name) {
        JsonObject errors = seed.getAsJsonObject("errors");
        JsonObject e = errors.has(name) ? errors.getAsJsonObject(name) : errors.getAsJsonObject("failure");
        return error(e);
    }

    private static JsonObject error(JsonObject e) {
        JsonObject answer = new JsonObject();
        answer.add("code", e.get("code"));
        answer.add("message", e.get("message"));
        return answer;
    }

    /** Raised by a module to answer an error envelope. */
    private static class Failure extends RuntimeException {
        final JsonObject envelope;

        Failure(JsonObject envelope) {
            super(envelope.toString());
            this.envelope = envelope;
        }
    }

    /** Raised by a module whose answer is a file (a document the app downloads), not an envelope. */
    private static class FileAnswer extends RuntimeException {
        final String type;
        final byte[] bytes;

        FileAnswer(String type, byte[] bytes) {
            super(type);
            this.type = type;
            this.bytes = bytes;
        }
    }

    JsonObject call(String endpoint, Map<String, String> params) {
        JsonObject modules = api.has(endpoint) ? api.getAsJsonObject(endpoint) : null;
        String list = params.get("modules");
        if (modules == null || list == null || list.trim().isEmpty()) {
            return error("unknown");
        }
        JsonObject user = null;
        boolean checked = false;
        JsonObject data = new JsonObject();
        String[] names = list.split(",");
        try {
            for (String module : names) {
                String name = module.trim().split(":")[0];
                if (!modules.has(name)) {
                    return error("unknown");
                }
                if (!checked) {
                    user = userByToken(params);
                    if (user == null && !isPublic(endpoint, name)) {
                        return error("token");
                    }
                    checked = user != null;
                }
                Context ctx = new Context(endpoint, params, user, names.length > 1);
                data.add(name, answer(modules.get(name), ctx));
            }
        } catch (Failure f) {
            return f.envelope;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("message", "");
        // one module: data is its answer (left out when there is none); several: one entry per module
        JsonElement answered = strip(names.length == 1 ? data.entrySet().iterator().next().getValue() : data);
        if (!answered.isJsonNull()) {
            answer.add("data", answered);
        }
        return answer;
    }

    /** A copy without the keys that start with "$" (kept in the seed for the server only). */
    private static JsonElement strip(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                out.add(strip(item));
            }
            return out;
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                if (!entry.getKey().startsWith("$")) {
                    out.add(entry.getKey(), strip(entry.getValue()));
                }
            }
            return out;
        }
        return e;
    }

    private boolean isPublic(String endpoint, String module) {
        for (JsonElement e : seed.getAsJsonArray("public")) {
            String p = e.getAsString();
            if (p.equals(endpoint + "/" + module) || p.equals(endpoint + "/*")) {
                return true;
            }
        }
        return false;
    }

    /** The seed user whose current token the request carries (and whose id, when one is sent). */
    private JsonObject userByToken(Map<String, String> params) {
        String token = params.get("usertoken");
        if (token == null || token.isEmpty()) {
            return null;
        }
        String id = params.get("userid");
        for (JsonElement e : users) {
            JsonObject member = e.getAsJsonObject().getAsJsonObject("member");
            if (token.equals(str(member.get("usertoken")))
                    && (id == null || id.isEmpty() || id.equals(str(member.get("id"))))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private final class Context {
        final String endpoint;
        final Map<String, String> params;
        final JsonObject user;
        /** Whether several modules are asked at once. */
        final boolean grouped;
        /** Values computed by "$grade" ($score, $correct, $incorrect, $answered, $passed, $grade, $marks, $wrong) and "$add" ($each, $id). */
        final Map<String, JsonElement> computed = new LinkedHashMap<>();

        Context(String endpoint, Map<String, String> params, JsonObject user, boolean grouped) {
            this.endpoint = endpoint;
            this.params = params;
            this.user = user;
            this.grouped = grouped;
        }

        /** A request param; "a.0.b" reads into the JSON that param a holds. */
        String param(String name) {
            String v = params.get(name);
            int dot = name.indexOf('.');
            if (v == null && dot > 0 && params.containsKey(name.substring(0, dot))) {
                try {
                    JsonElement json = JsonParser.parseString(params.get(name.substring(0, dot)));
                    return str(path(json, name.substring(dot + 1)));
                } catch (RuntimeException e) {
                    return "";
                }
            }
            return v == null ? "" : v;
        }
    }

    // ---- the generic mechanism ----

    private JsonElement answer(JsonElement spec, Context ctx) {
        if (spec.isJsonArray()) {
            return filter(spec.getAsJsonArray(), null, ctx);
        }
        if (!spec.isJsonObject()) {
            return fill(spec, ctx, null);
        }
        JsonObject s = spec.getAsJsonObject();
        for (JsonElement rule : s.has("$refuse") ? s.getAsJsonArray("$refuse") : new JsonArray()) {
            refuse(rule.getAsJsonObject(), ctx);
        }
        if (s.has("$grade")) {
            grade(s.getAsJsonObject("$grade"), ctx);
        }
        for (JsonElement also : s.has("$also") ? s.getAsJsonArray("$also") : new JsonArray()) {
            answer(also, ctx);
        }
        if (s.has("$error")) {
            throw new Failure(error(s.getAsJsonObject("$error")));
        }
        if (s.has("$file")) {
            byte[] bytes = s.has("$text") ? str(fill(s.get("$text"), ctx, null)).getBytes(StandardCharsets.UTF_8)
                    : Base64.getDecoder().decode(s.get("$base64").getAsString());
            throw new FileAnswer(s.get("$file").getAsString(), bytes);
        }
        if (s.has("items") && s.get("items").isJsonArray() || s.has("$items")) {
            return page(s, ctx);
        }
        if (s.has("$array")) {
            return filter(s.getAsJsonArray("$array"), s, ctx);
        }
        if (s.has("$login")) {
            return login(s, ctx);
        }
        if (s.has("$sendcode")) {
            return sendcode(ctx);
        }
        if (s.has("$register")) {
            return register(s, ctx);
        }
        if (s.has("$by")) {
            JsonObject map = s.getAsJsonObject("$map");
            String key = ctx.param(s.get("$by").getAsString());
            if (map.has(key)) {
                return answer(map.get(key), ctx);
            }
            if (s.has("$default")) {
                return answer(s.get("$default"), ctx);
            }
            throw new Failure(error("notfound"));
        }
        if (s.has("$from")) {
            JsonArray from = target(s.get("$from").getAsString(), ctx);
            if (s.has("$in")) { // the elements of the array field "$in" of the list's items
                JsonArray inner = new JsonArray();
                for (JsonElement e : from) {
                    inner.addAll(path(e, s.get("$in").getAsString()).getAsJsonArray());
                }
                from = inner;
            }
            JsonObject found = find(from, s, ctx);
            if (found == null && s.has("$default")) {
                return answer(s.get("$default"), ctx);
            }
            if (found == null) {
                throw new Failure(error("notfound"));
            }
            return merged(merged(found, listSpec(s.get("$from").getAsString(), ctx), ctx), s, ctx);
        }
        if (s.has("$user")) {
            return user(s, ctx);
        }
        if (s.has("$add") || s.has("$delete") || s.has("$update")) {
            return change(s, ctx);
        }
        return fill(spec, ctx, null);
    }

    /**
     * A "$refuse" rule: answers its "$error" when an item of list "$from" (as that list answers it, its
     * "$merge" laid over; with "$field", default id,
     * equal to the request's "$param", when given) matches "$where", or its "$missing" error when no
     * item has that id; a rule with "$less": [a, b] answers its "$error" when number a is empty or
     * below b.
     */
    private void refuse(JsonObject rule, Context ctx) {
        if (rule.has("$less")) {
            JsonArray pair = fill(rule.get("$less"), ctx, null).getAsJsonArray();
            if (str(pair.get(0)).trim().isEmpty() || number(pair.get(0)) < number(pair.get(1))) {
                throw new Failure(error(rule.getAsJsonObject("$error")));
            }
            return;
        }
        String field = rule.has("$field") ? rule.get("$field").getAsString() : "id";
        String id = rule.has("$param") ? ctx.param(rule.get("$param").getAsString()) : null;
        JsonObject where = rule.has("$where")
                ? fill(rule.get("$where"), ctx, null).getAsJsonObject() : new JsonObject();
        boolean found = false;
        for (JsonElement item : target(rule.get("$from").getAsString(), ctx)) {
            if (id != null && !id.equals(str(path(item, field)))) {
                continue;
            }
            found = true;
            JsonElement answered = merged(item, listSpec(rule.get("$from").getAsString(), ctx), ctx);
            boolean hit = rule.has("$where");
            for (Map.Entry<String, JsonElement> w : where.entrySet()) {
                hit &= str(w.getValue()).equals(str(path(answered, w.getKey())));
            }
            if (hit) {
                throw new Failure(error(rule.getAsJsonObject("$error")));
            }
        }
        if (!found && rule.has("$missing")) {
            throw new Failure(error(rule.getAsJsonObject("$missing")));
        }
    }

    /** The items array of the list module named "module" or "endpoint/module" (or its "$array"). */
    private JsonArray target(String name, Context ctx) {
        JsonObject spec = listSpec(name, ctx);
        return spec.has("items") ? spec.getAsJsonArray("items") : spec.getAsJsonArray("$array");
    }

    /** The seed entry of the module named "module" (of the endpoint at hand) or "endpoint/module". */
    private JsonObject listSpec(String name, Context ctx) {
        int slash = name.indexOf('/');
        return slash >= 0
                ? api.getAsJsonObject(name.substring(0, slash)).getAsJsonObject(name.substring(slash + 1))
                : api.getAsJsonObject(ctx.endpoint).getAsJsonObject(name);
    }

    /** The first item whose "$field" (default id) equals the request's "$param", and that matches "$where". */
    private JsonObject find(JsonArray items, JsonObject s, Context ctx) {
        String field = s.has("$field") ? s.get("$field").getAsString() : "id";
        String value = s.has("$param") ? ctx.param(s.get("$param").getAsString()) : null;
        JsonObject where = s.has("$where") ? fill(s.get("$where"), ctx, null).getAsJsonObject() : new JsonObject();
        for (JsonElement item : items) {
            if ((value == null || value.equals(str(path(item, field)))) && matches(item, where)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether each field of "where" holds that value in the item ({"$atmost": n}: a number at most n; n null: any). */
    private static boolean matches(JsonElement item, JsonObject where) {
        for (Map.Entry<String, JsonElement> w : where.entrySet()) {
            JsonElement most = w.getValue().isJsonObject() ? w.getValue().getAsJsonObject().get("$atmost") : null;
            if (most != null ? !most.isJsonNull() && number(path(item, w.getKey())) > number(most)
                    : !str(w.getValue()).equals(str(path(item, w.getKey())))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether the item's "$field" (its age in days) is at most the "$max" days named by the value of
     * the request's "$param" (a value not listed keeps every item).
     */
    private static boolean inRange(JsonElement item, JsonObject range, Context ctx) {
        JsonObject max = range.getAsJsonObject("$max");
        String wanted = ctx.param(range.get("$param").getAsString());
        return !max.has(wanted)
                || parseInt(str(path(item, range.get("$field").getAsString())), 0) <= max.get(wanted).getAsInt();
    }

    /**
     * A copy of the item with the spec's "$merge" and the item's own "$merge", filled for that item,
     * laid over it (neither: the item); the item's own is filled for the item with the spec's laid over.
     */
    private JsonElement merged(JsonElement item, JsonObject s, Context ctx) {
        if (!item.isJsonObject()) {
            return item;
        }
        JsonObject merged = item.getAsJsonObject().deepCopy();
        for (JsonObject from : new JsonObject[]{s, item.getAsJsonObject()}) {
            if (from != null && from.has("$merge")) {
                for (Map.Entry<String, JsonElement> e : fill(from.get("$merge"), ctx, from == s ? item.getAsJsonObject() : merged).getAsJsonObject().entrySet()) {
                    merged.add(e.getKey(), e.getValue());
                }
            }
        }
        return merged;
    }

    /**
     * Items kept by the list's "$filter" (request param → item field; a value listed in "$any" for
     * that param, "all" or none keeps all), by "$mine" (the item field holding the owner's user id),
     * by "$where" (item field → filled value), by "$range" (see inRange) and by "keyword"; the
     * list's and the item's own "$merge" are laid over each item first (see merged).
     */
    private JsonArray filter(JsonArray items, JsonObject s, Context ctx) {
        JsonObject filters = s != null && s.has("$filter") ? s.getAsJsonObject("$filter") : new JsonObject();
        JsonObject where = s != null && s.has("$where") ? fill(s.get("$where"), ctx, null).getAsJsonObject() : new JsonObject();
        String keyword = ctx.param("keyword").trim();
        JsonArray kept = new JsonArray();
        for (JsonElement seeded : items) {
            JsonElement item = merged(seeded, s, ctx);
            boolean keep = true;
            for (Map.Entry<String, JsonElement> f : filters.entrySet()) {
                String wanted = ctx.param(f.getKey());
                JsonArray keepAll = s.has("$any") && s.getAsJsonObject("$any").has(f.getKey())
                        ? s.getAsJsonObject("$any").getAsJsonArray(f.getKey()) : new JsonArray();
                if (wanted.isEmpty() || wanted.equals("all") || keepAll.contains(new JsonPrimitive(wanted))) {
                    continue;
                }
                String have = str(path(item, f.getValue().getAsString()));
                boolean any = false;
                for (String w : wanted.split(",")) {
                    any |= w.trim().equals(have);
                }
                keep &= any;
            }
            if (keep && s != null && s.has("$mine")) {
                String owner = ctx.user == null ? null : str(path(ctx.user.get("member"), "id"));
                keep = str(path(item, s.get("$mine").getAsString())).equals(owner);
            }
            keep &= matches(item, where) && (s == null || !s.has("$range") || inRange(item, s.getAsJsonObject("$range"), ctx));
            if (keep && !keyword.isEmpty()) {
                keep = contains(item, keyword);
            }
            if (keep) {
                kept.add(item);
            }
        }
        return kept;
    }

    private static boolean contains(JsonElement item, String keyword) {
        if (item.isJsonPrimitive()) {
            return item.getAsString().contains(keyword);
        }
        if (item.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : item.getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonPrimitive() && e.getValue().getAsString().contains(keyword)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * One page {items, more, total} of the filtered list; "more" keeps the type of the seed's "more"
     * (a number 0/1 or a boolean; of "$grouped_more" in an answer to several modules, for a list
     * that screens read both ways), other keys of the list are filled in (see fill).
     */
    private JsonObject page(JsonObject s, Context ctx) {
        JsonArray kept = filter(s.has("$items") ? fill(s.get("$items"), ctx, null).getAsJsonArray() : s.getAsJsonArray("items"), s, ctx);
        int fallback = s.has("$pagesize") ? s.get("$pagesize").getAsInt() : 20;
        int size = parseInt(ctx.param("pagesize"), fallback);
        size = size > 0 ? size : fallback;
        int page = Math.max(1, parseInt(ctx.param("page"), 1));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(kept.size(), page * size); i++) {
            items.add(kept.get(i));
        }
        boolean more = page * size < kept.size();
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : s.entrySet()) {
            if (!e.getKey().startsWith("$") && !e.getKey().equals("items")) {
                out.add(e.getKey(), fill(e.getValue(), ctx, null));
            }
        }
        out.add("items", items);
        JsonElement sample = ctx.grouped && s.has("$grouped_more") ? s.get("$grouped_more") : s.get("more");
        out.add("more", sample != null && sample.isJsonPrimitive() && sample.getAsJsonPrimitive().isNumber()
                ? new JsonPrimitive(more ? 1 : 0) : new JsonPrimitive(more));
        out.addProperty("total", kept.size());
        return out;
    }

    /**
     * "$add" puts the filled "$item" first in a list ("{$item.x}" reads the "$source" item found in
     * another list, which "$copy" lays under it; "$unique" drops an earlier item with the same
     * values of those fields, comma-separated; "$each" adds one item per element of that computed or
     * param array, read as "{$each}"; "{$id}" is the new item's id). "$delete" drops
     * and "$update" changes the items named by the request (only the user's own, in a list with
     * "$mine"; "{$item.x}" in its "$set" reads the "$source" item, when one is named).
     */
    private JsonElement change(JsonObject s, Context ctx) {
        if (s.has("$add")) {
            JsonArray items = target(s.get("$add").getAsString(), ctx);
            JsonObject source = s.has("$source") ? source(s.getAsJsonObject("$source"), ctx) : null;
            JsonArray each = new JsonArray();
            if (s.has("$each")) {
                each = value(s.get("$each").getAsString(), ctx, source).getAsJsonArray();
            } else {
                each.add(JsonNull.INSTANCE);
            }
            JsonObject item = null;
            for (JsonElement one : each) {
                ctx.computed.put("$each", one);
                ctx.computed.put("$id", new JsonPrimitive(nextId(items)));
                item = source != null && s.has("$copy") ? source.deepCopy() : new JsonObject();
                JsonObject filled = fill(s.get("$item"), ctx, source).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : filled.entrySet()) {
                    item.add(e.getKey(), e.getValue());
                }
                JsonArray grown = new JsonArray();
                grown.add(item);
                String unique = s.has("$unique") ? s.get("$unique").getAsString() : null;
                for (JsonElement old : items) {
                    boolean same = unique != null;
                    for (String field : unique == null ? new String[0] : unique.split(",")) {
                        same &= str(path(old, field)).equals(str(item.get(field)));
                    }
                    if (!same) {
                        grown.add(old);
                    }
                }
                if (!item.has("id") || str(item.get("id")).isEmpty()) {
                    item.addProperty("id", nextId(items));
                }
                listSpec(s.get("$add").getAsString(), ctx).add("items", grown);
                items = grown;
            }
            return s.has("$return") ? fill(s.get("$return"), ctx, item) : JsonNull.INSTANCE;
        }
        String name = s.has("$delete") ? s.get("$delete").getAsString() : s.get("$update").getAsString();
        JsonArray items = target(name, ctx);
        String field = s.has("$field") ? s.get("$field").getAsString() : "id";
        String[] wanted = ctx.param(s.get("$param").getAsString()).split(",");
        JsonArray kept = new JsonArray();
        JsonObject last = null;
        JsonObject spec = listSpec(name, ctx);
        String owner = ctx.user == null ? "" : str(path(ctx.user.get("member"), "id"));
        JsonObject source = s.has("$source") ? source(s.getAsJsonObject("$source"), ctx) : null;
        for (JsonElement item : items) {
            boolean hit = false;
            for (String w : wanted) {
                hit |= w.trim().equals(str(path(item, field)));
            }
            if (spec.has("$mine")) {
                hit &= owner.equals(str(path(item, spec.get("$mine").getAsString())));
            }
            if (hit && s.has("$update")) {
                for (Map.Entry<String, JsonElement> e : set(s, ctx, source != null ? source : item.getAsJsonObject()).entrySet()) {
                    item.getAsJsonObject().add(e.getKey(), e.getValue());
                }
                last = item.getAsJsonObject();
            }
            if (!hit || s.has("$update")) {
                kept.add(item);
            }
        }
        spec.add("items", kept);
        return s.has("$return") ? fill(s.get("$return"), ctx, last) : JsonNull.INSTANCE;
    }

    /** The "$source" item: the one of list "$from" found by "$param" (and "$field"), as that list answers it (its "$merge" laid over). */
    private JsonObject source(JsonObject from, Context ctx) {
        JsonObject found = find(target(from.get("$from").getAsString(), ctx), from, ctx);
        if (found == null) {
            throw new Failure(error("notfound"));
        }
        return merged(found, listSpec(from.get("$from").getAsString(), ctx), ctx).getAsJsonObject();
    }

    /** The filled "$set", less the fields whose template names a param the request lacks. */
    private JsonObject set(JsonObject s, Context ctx, JsonObject item) {
        JsonObject template = s.getAsJsonObject("$set");
        JsonObject filled = fill(template, ctx, item).getAsJsonObject();
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : filled.entrySet()) {
            if (!e.getValue().isJsonNull() || template.get(e.getKey()).isJsonNull()) {
                out.add(e.getKey(), e.getValue());
            }
        }
        return out;
    }

    /**
     * Scores the answers in param "$param" ({"question id": "option id,option id"}, or an array
     * whose items hold the question id and the answer in the two fields named by "$each") against
     * the "$correct" field of the questions in list "$questions" ("module.path" for an array inside
     * a module): sets $score (percent), $correct, $incorrect, $answered (questions given an answer),
     * $passed (1 when the score is at least "$pass"), $grade (1 full score, 2 passed, 3 failed, as
     * the exam screens read it), $marks ([{subjectid, correct}] per question) and $wrong (the ids of
     * the answered questions that are wrong).
     */
    private void grade(JsonObject g, Context ctx) {
        JsonElement sent;
        try {
            sent = JsonParser.parseString(ctx.param(g.get("$param").getAsString()));
        } catch (RuntimeException e) {
            sent = new JsonObject();
        }
        JsonObject answers = sent.isJsonObject() ? sent.getAsJsonObject() : new JsonObject();
        if (sent.isJsonArray() && g.has("$each")) {
            JsonArray fields = g.getAsJsonArray("$each");
            for (JsonElement a : sent.getAsJsonArray()) {
                answers.add(str(path(a, fields.get(0).getAsString())), path(a, fields.get(1).getAsString()));
            }
        }
        String name = g.get("$questions").getAsString();
        int dot = name.indexOf('.');
        JsonArray questions = dot < 0 ? target(name, ctx)
                : path(listSpec(name.substring(0, dot), ctx), name.substring(dot + 1)).getAsJsonArray();
        int correct = 0;
        int answered = 0;
        JsonArray marks = new JsonArray();
        JsonArray wrong = new JsonArray();
        for (JsonElement q : questions) {
            String id = str(q.getAsJsonObject().get("id"));
            String given = str(answers.get(id)).replace(" ", "");
            boolean right = given.equals(str(q.getAsJsonObject().get("$correct")));
            correct += right ? 1 : 0;
            answered += given.isEmpty() ? 0 : 1;
            JsonObject mark = new JsonObject();
            mark.addProperty("subjectid", parseInt(id, 0));
            mark.addProperty("correct", right ? 1 : 0);
            marks.add(mark);
            if (!right && answers.has(id)) {
                wrong.add(parseInt(id, 0));
            }
        }
        ctx.computed.put("$marks", marks);
        ctx.computed.put("$wrong", wrong);
        int score = questions.size() == 0 ? 0 : Math.round(correct * 100f / questions.size());
        ctx.computed.put("$score", new JsonPrimitive(score));
        ctx.computed.put("$correct", new JsonPrimitive(correct));
        ctx.computed.put("$incorrect", new JsonPrimitive(questions.size() - correct));
        ctx.computed.put("$answered", new JsonPrimitive(answered));
        boolean passed = score >= g.get("$pass").getAsInt();
        ctx.computed.put("$passed", new JsonPrimitive(passed ? 1 : 0));
        ctx.computed.put("$grade", new JsonPrimitive(score == 100 ? 1 : passed ? 2 : 3));
    }

    private static int nextId(JsonArray items) {
        int max = 0;
        for (JsonElement item : items) {
            if (item.isJsonObject()) {
                max = Math.max(max, parseInt(str(item.getAsJsonObject().get("id")), 0));
            }
        }
        return max + 1;
    }

    // ---- users ----

    private JsonObject findUser(String account) {
        for (JsonElement e : users) {
            JsonObject member = e.getAsJsonObject().getAsJsonObject("member");
            if (!account.isEmpty()
                    && (account.equals(str(member.get("mobile"))) || account.equals(str(member.get("email"))))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Phone or email with the password, or with the last code sent to it; answers the member with a
     * fresh token (which makes the earlier one stale).
     */
    private JsonElement login(JsonObject s, Context ctx) {
        JsonObject user = findUser(ctx.param("username"));
        String password = ctx.param("password");
        String code = ctx.param("seccode");
        boolean ok = user != null && (!password.isEmpty() ? password.equals(str(user.get("password")))
                : !code.isEmpty() && code.equals(sentCodes.get(ctx.param("username"))));
        if (!ok) {
            throw new Failure(error("login"));
        }
        sentCodes.remove(ctx.param("username"));
        if (!ctx.param("openid").isEmpty()) {
            user.getAsJsonObject("member").addProperty("wx_bind", 1);
        }
        user.getAsJsonObject("member").addProperty("usertoken", newToken());
        return user.getAsJsonObject("member");
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** No SMS here: the code is printed on the console. */
    private JsonElement sendcode(Context ctx) {
        String receiver = ctx.param("receiver");
        if (receiver.isEmpty()) {
            throw new Failure(error("failure"));
        }
        String code = String.format("%06d", random.nextInt(1000000));
        sentCodes.put(receiver, code);
        System.out.println("sendcode " + receiver + " " + ctx.param("usage") + ": " + code);
        return JsonNull.INSTANCE;
    }

    /**
     * A new seed user from mobile, password and the code sent to the mobile: "$item" is its member,
     * "$entry" its other keys. Answers the member.
     */
    private JsonElement register(JsonObject s, Context ctx) {
        String mobile = ctx.param(s.get("$register").getAsString());
        if (mobile.isEmpty() || !ctx.param("seccode").equals(sentCodes.get(mobile))) {
            throw new Failure(error("seccode"));
        }
        if (findUser(mobile) != null) {
            throw new Failure(error("registered"));
        }
        sentCodes.remove(mobile);
        JsonObject user = s.has("$entry")
                ? fill(s.get("$entry"), ctx, null).getAsJsonObject() : new JsonObject();
        user.addProperty("password", ctx.param("password"));
        JsonObject member = fill(s.get("$item"), ctx, null).getAsJsonObject();
        int id = 0;
        for (JsonElement e : users) {
            id = Math.max(id, e.getAsJsonObject().getAsJsonObject("member").get("id").getAsInt());
        }
        member.addProperty("id", id + 1);
        member.addProperty("usertoken", newToken());
        user.add("member", member);
        users.add(user);
        return member;
    }

    /**
     * "$user": "member" answers the logged-in user's member (after "$set" of its fields from the
     * request, and a "$check" of the code sent to that param when given; "$remove" deletes the
     * user); "$user": "<key>" answers the object at that key of the user's seed entry ("$set"
     * changes it first; "$source" names an item of another list for "{$item.x}" in "$set", as in
     * "$add"; "$merge" lays computed fields over the answer, unsaved). Without a login (password
     * reset) the user is found by "username"; with "$account" (filled with the "$source" item) it is
     * the user with that phone or email, and nothing is done when there is none.
     */
    private JsonElement user(JsonObject s, Context ctx) {
        JsonObject source = s.has("$source") ? source(s.getAsJsonObject("$source"), ctx) : null;
        JsonObject user = s.has("$account") ? findUser(str(fill(s.get("$account"), ctx, source))) : ctx.user;
        if (user == null && s.has("$account")) {
            return JsonNull.INSTANCE; // no seed user has that phone or email: nothing to change
        }
        String key = s.get("$user").getAsString();
        if (s.has("$check")) {
            String receiver = ctx.param(s.get("$check").getAsString());
            if (!ctx.param("seccode").equals(sentCodes.get(receiver))) {
                throw new Failure(error("seccode"));
            }
            sentCodes.remove(receiver);
        }
        if (user == null) {
            user = findUser(ctx.param("username"));
            if (user == null) {
                throw new Failure(error("login"));
            }
        }
        if (s.has("$remove")) {
            users.remove(user);
            return JsonNull.INSTANCE;
        }
        JsonObject target = user.has(key) ? user.getAsJsonObject(key) : new JsonObject();
        if (s.has("$set")) {
            // "{$item.x}" in "$set" reads the "$source" item, when one is named
            for (Map.Entry<String, JsonElement> e : set(s, ctx, source != null ? source : target).entrySet()) {
                if (e.getKey().equals("password")) {
                    user.add("password", e.getValue());
                } else {
                    target.add(e.getKey(), e.getValue());
                }
            }
            user.add(key, target);
        }
        return s.has("$return") ? fill(s.get("$return"), ctx, target) : merged(target, s, ctx);
    }

    // ---- templates ----

    /**
     * A deep copy of a template with "{name}" filled: a request param, "$user.<field>" (the
     * member's, else the user's seed entry's, as $user.finance.minimum), "$item.<field>" (the item
     * at hand), "$now" (date time), "$time" (epoch seconds) or "$base" (this server's base URL, for
     * a file it answers).
     * A string that is one placeholder alone takes the value's own JSON type (a param holding a
     * JSON array or object gives that JSON). An object with "$count" or "$pluck" gives a count or the
     * array of a field (or of its filled "$item"; with "$distinct": f, of the first item of each
     * value of the number f, the greatest first; with "$order": f, the greatest f first), "$first"
     * or "$max" the field of the first (the latest added) or the greatest of them, or its "$default"
     * when none (see matching); with "$sum" or "$mean" the sum or mean of a field or of a filled
     * "$item" (see total); {"$minus": [a, b, ...]} gives a less the others, {"$times": [a, b, ...]}
     * their product, as money (with "$whole", as a whole number);
     * {"$percent": [a, b]} a as a whole percent of b ("50%"; "0%" when b is 0); "$lookup" the
     * elements of one array found in another (see lookup); {"$tier": array, "$on": f, "$at": n,
     * "$field": g, "$default": v} the g of the last element whose f is at most n (tiers in ascending
     * f, as a 满N打M折 rule), else v; {"$hours": param, "$format": f} gives the date time that many
     * hours from now, as f (a template), {"$ago": days, "$format": f} the date that many days
     * before now ("" when days is empty); "$place" the place of an element in the array that
     * holds it (see place).
     */
    private JsonElement fill(JsonElement template, Context ctx, JsonObject item) {
        if (template == null || template.isJsonNull()) {
            return JsonNull.INSTANCE;
        }
        if (template.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : template.getAsJsonArray()) {
                out.add(fill(e, ctx, item));
            }
            return out;
        }
        if (template.isJsonObject() && template.getAsJsonObject().has("$count")) {
            return new JsonPrimitive(matching(template.getAsJsonObject(), "$count", ctx, item).size());
        }
        if (template.isJsonObject() && (template.getAsJsonObject().has("$sum") || template.getAsJsonObject().has("$mean"))) {
            return total(template.getAsJsonObject(), ctx, item);
        }
        if (template.isJsonObject() && (template.getAsJsonObject().has("$hours") || template.getAsJsonObject().has("$ago"))) {
            JsonObject t = template.getAsJsonObject();
            if (t.has("$ago") && str(fill(t.get("$ago"), ctx, item)).isEmpty()) {
                return new JsonPrimitive("");
            }
            double hours = t.has("$ago") ? -24 * number(fill(t.get("$ago"), ctx, item))
                    : Double.parseDouble(ctx.param(t.get("$hours").getAsString()));
            return new JsonPrimitive(new SimpleDateFormat(str(fill(t.get("$format"), ctx, item)))
                    .format(new Date(new Date().getTime() + Math.round(hours * 3600000))));
        }
        if (template.isJsonObject() && template.getAsJsonObject().has("$pluck")) {
            JsonArray out = new JsonArray();
            JsonArray found = matching(template.getAsJsonObject(), "$pluck", ctx, item);
            for (JsonElement e : template.getAsJsonObject().has("$distinct")
                    ? distinct(found, template.getAsJsonObject().get("$distinct").getAsString()) : found) {
                out.add(template.getAsJsonObject().has("$item") ? fill(template.getAsJsonObject().get("$item"), ctx, e.getAsJsonObject())
                        : path(e, template.getAsJsonObject().get("$field").getAsString()));
            }
            if (template.getAsJsonObject().has("$order")) {
                String order = template.getAsJsonObject().get("$order").getAsString();
                List<JsonElement> sorted = new ArrayList<>();
                out.forEach(sorted::add);
                sorted.sort(Comparator.comparingDouble(e -> -number(path(e, order))));
                for (int i = 0; i < sorted.size(); i++) {
                    out.set(i, sorted.get(i));
                }
            }
            return out;
        }
        if (template.isJsonObject() && (template.getAsJsonObject().has("$first") || template.getAsJsonObject().has("$max"))) {
            return pick(template.getAsJsonObject(), ctx, item);
        }
        if (template.isJsonObject() && (template.getAsJsonObject().has("$minus") || template.getAsJsonObject().has("$times"))) {
            boolean minus = template.getAsJsonObject().has("$minus");
            JsonArray terms = fill(template.getAsJsonObject().get(minus ? "$minus" : "$times"), ctx, item).getAsJsonArray();
            double rest = number(terms.get(0));
            for (int i = 1; i < terms.size(); i++) {
                rest = minus ? rest - number(terms.get(i)) : rest * number(terms.get(i));
            }
            return template.getAsJsonObject().has("$whole") ? new JsonPrimitive(Math.round(rest)) : money(rest);
        }
        if (template.isJsonObject() && template.getAsJsonObject().has("$percent")) {
            JsonArray terms = fill(template.getAsJsonObject().get("$percent"), ctx, item).getAsJsonArray();
            double whole = number(terms.get(1));
            long share = whole == 0 ? 0 : Math.round(100 * number(terms.get(0)) / whole);
            return template.getAsJsonObject().has("$whole") ? new JsonPrimitive(share) : new JsonPrimitive(share + "%");
        }
        if (template.isJsonObject() && template.getAsJsonObject().has("$lookup")) {
            return lookup(template.getAsJsonObject(), ctx, item);
        }
        if (template.isJsonObject() && template.getAsJsonObject().has("$place")) {
            return place(template.getAsJsonObject(), ctx, item);
        }
        if (template.isJsonObject() && template.getAsJsonObject().has("$tier")) {
            JsonObject t = template.getAsJsonObject();
            JsonElement found = fill(t.get("$default"), ctx, item);
            double at = number(fill(t.get("$at"), ctx, item));
            for (JsonElement e : fill(t.get("$tier"), ctx, item).getAsJsonArray()) {
                found = number(path(e, t.get("$on").getAsString())) <= at ? path(e, t.get("$field").getAsString()) : found;
            }
            return found;
        }
        if (template.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> e : template.getAsJsonObject().entrySet()) {
                out.add(e.getKey(), fill(e.getValue(), ctx, item));
            }
            return out;
        }
        JsonPrimitive p = template.getAsJsonPrimitive();
        if (!p.isString()) {
            return p;
        }
        String text = p.getAsString();
        Matcher m = PLACEHOLDER.matcher(text);
        if (m.matches()) {
            return value(m.group(1), ctx, item);
        }
        StringBuffer sb = new StringBuffer();
        m.reset();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(str(value(m.group(1), ctx, item))));
        }
        m.appendTail(sb);
        return new JsonPrimitive(sb.toString());
    }

    /** "$first" (the first match, the latest added) or "$max" (the greatest): its "$field", else "$default". */
    private JsonElement pick(JsonObject spec, Context ctx, JsonObject item) {
        boolean first = spec.has("$first");
        JsonElement best = JsonNull.INSTANCE;
        for (JsonElement e : matching(spec, first ? "$first" : "$max", ctx, item)) {
            JsonElement v = path(e, spec.get("$field").getAsString());
            if (best.isJsonNull() || !first && !v.isJsonNull() && v.getAsDouble() > best.getAsDouble()) {
                best = v;
            }
            if (first) {
                break;
            }
        }
        return best.isJsonNull() ? fill(spec.get("$default"), ctx, item) : best;
    }

    /** The first item of each value of the number field, the greatest value first. */
    private static JsonArray distinct(JsonArray items, String field) {
        TreeMap<Double, JsonElement> firsts = new TreeMap<>(Collections.reverseOrder());
        for (JsonElement e : items) {
            firsts.putIfAbsent(number(path(e, field)), e);
        }
        JsonArray out = new JsonArray();
        firsts.values().forEach(out::add);
        return out;
    }

    /**
     * The items of the list named by spec[key], or of each list an array names (the user's own, with
     * "$mine"; in its "$range"; with "$flat": f, the elements of their array f instead, each with
     * its item's fields beneath; a module that is no list is its one item), or the elements of the
     * array that spec[key], a template ("{$item.a}"), gives, matching "$where" (see matches; and
     * holding the text of the param named by "$keyword", as a list's keyword filter) and "$filter"
     * (request param → field; an empty param keeps all): "$count" gives their number, "$pluck" the
     * array of their "$field". "$all" keeps those out of the "$range" too; "$merged" reads them
     * with the list's "$merge".
     */
    private JsonArray matching(JsonObject spec, String key, Context ctx, JsonObject item) {
        JsonObject where = spec.has("$where")
                ? fill(spec.get("$where"), ctx, item).getAsJsonObject() : new JsonObject();
        String owner = ctx.user == null ? "" : str(path(ctx.user.get("member"), "id"));
        String keyword = spec.has("$keyword") ? ctx.param(spec.get("$keyword").getAsString()).trim() : "";
        JsonObject filters = spec.has("$filter") ? spec.getAsJsonObject("$filter") : new JsonObject();
        JsonArray hits = new JsonArray();
        JsonElement names = spec.get(key);
        if (str(names).startsWith("{")) { // a template: the elements of the array it gives (as an item's own)
            JsonElement array = fill(names, ctx, item);
            for (JsonElement e : array.isJsonArray() ? array.getAsJsonArray() : new JsonArray()) {
                if (matches(e, where)) {
                    hits.add(e);
                }
            }
            return hits;
        }
        for (JsonElement name : names.isJsonArray() ? names.getAsJsonArray() : Collections.singletonList(names)) {
            JsonObject list = listSpec(name.getAsString(), ctx);
            for (JsonElement listed : list.has("items") ? list.getAsJsonArray("items") : list.has("$array") ? list.getAsJsonArray("$array") : Collections.singletonList(list)) {
                listed = spec.has("$merged") ? merged(listed, list, ctx) : listed;
                boolean hit = !list.has("$mine") || owner.equals(str(path(listed, list.get("$mine").getAsString())));
                hit &= !list.has("$range") || spec.has("$all") || inRange(listed, list.getAsJsonObject("$range"), ctx);
                JsonElement flat = spec.has("$flat") ? path(listed, spec.get("$flat").getAsString()) : null;
                for (JsonElement e : flat == null ? Collections.singletonList(listed) : flat.isJsonArray() ? flat.getAsJsonArray() : new JsonArray()) {
                    JsonElement seen = flat == null ? e : over(listed, e);
                    boolean kept = hit && (keyword.isEmpty() || contains(e, keyword)) && matches(seen, where);
                    for (Map.Entry<String, JsonElement> f : filters.entrySet()) {
                        String wanted = ctx.param(f.getKey());
                        kept &= wanted.isEmpty() || wanted.equals(str(path(seen, f.getValue().getAsString())));
                    }
                    if (kept) {
                        hits.add(seen);
                    }
                }
            }
        }
        return hits;
    }

    /** A copy of object "under" with the fields of e laid over them (e itself when either is no object). */
    private static JsonElement over(JsonElement under, JsonElement e) {
        if (!under.isJsonObject() || !e.isJsonObject()) {
            return e;
        }
        JsonObject out = under.getAsJsonObject().deepCopy();
        e.getAsJsonObject().entrySet().forEach(f -> out.add(f.getKey(), f.getValue()));
        return out;
    }

    /**
     * The sum ("$sum") or mean ("$mean") of the "$field" (or the filled "$item") of the matching
     * items of a list (see matching) or of an array the template gives, as money.
     */
    private JsonElement total(JsonObject spec, Context ctx, JsonObject item) {
        String key = spec.has("$sum") ? "$sum" : "$mean";
        JsonElement from = spec.get(key);
        JsonElement found = from.isJsonPrimitive() ? matching(spec, key, ctx, item) : fill(from, ctx, item);
        JsonArray hits = found.isJsonArray() ? found.getAsJsonArray() : new JsonArray();
        double total = 0;
        for (JsonElement e : hits) {
            total += number(spec.has("$item") ? fill(spec.get("$item"), ctx, e.getAsJsonObject()) : path(e, spec.get("$field").getAsString()));
        }
        return money(key.equals("$sum") || hits.size() == 0 ? total : total / hits.size());
    }

    /**
     * "$lookup": for each element of that array (or value of that comma-separated text; an element
     * that is a value is the "$on" field itself), the element of array "$in" with the same "$on"
     * field and matching "$where", filled into "$item" ("{$item.x}" reads the element found;
     * without "$item", that element); elements not found are left out. No array or text (a param
     * not sent): null.
     */
    private JsonElement lookup(JsonObject spec, Context ctx, JsonObject item) {
        JsonElement keys = fill(spec.get("$lookup"), ctx, item);
        JsonElement in = fill(spec.get("$in"), ctx, item);
        String on = spec.get("$on").getAsString();
        JsonObject where = spec.has("$where") ? fill(spec.get("$where"), ctx, item).getAsJsonObject() : new JsonObject();
        if (keys.isJsonNull()) {
            return JsonNull.INSTANCE;
        }
        JsonArray out = new JsonArray();
        for (JsonElement key : keys.isJsonArray() ? keys.getAsJsonArray() : gson.toJsonTree(str(keys).split(",")).getAsJsonArray()) {
            for (JsonElement e : in.isJsonArray() ? in.getAsJsonArray() : new JsonArray()) {
                if (e.isJsonObject() && str(path(e, on)).equals(str(key.isJsonPrimitive() ? key : path(key, on))) && matches(e, where)) {
                    out.add(spec.has("$item") ? fill(spec.get("$item"), ctx, e.getAsJsonObject()) : e);
                }
            }
        }
        return out;
    }

    /**
     * "$place": the place (from 1; 0 when none) of the first element matching "$where" in the array
     * field "$in" of an item of list "$place"; with "$names", the name at that place instead.
     */
    private JsonElement place(JsonObject spec, Context ctx, JsonObject item) {
        JsonObject where = fill(spec.get("$where"), ctx, item).getAsJsonObject();
        int place = 0;
        for (JsonElement e : target(spec.get("$place").getAsString(), ctx)) {
            JsonElement array = path(e, spec.get("$in").getAsString());
            for (int i = 0; place == 0 && array.isJsonArray() && i < array.getAsJsonArray().size(); i++) {
                place = matches(array.getAsJsonArray().get(i), where) ? i + 1 : 0;
            }
        }
        JsonArray names = spec.has("$names") ? spec.getAsJsonArray("$names") : null;
        return names == null ? new JsonPrimitive(place) : place > 0 && place <= names.size() ? names.get(place - 1) : JsonNull.INSTANCE;
    }

    private static double number(JsonElement e) {
        try {
            return Double.parseDouble(str(e).trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /** An amount of money as the app shows it: two decimals. */
    private static JsonPrimitive money(double amount) {
        return new JsonPrimitive(String.format(Locale.ROOT, "%.2f", amount));
    }

    private JsonElement value(String name, Context ctx, JsonObject item) {
        if (name.equals("$now")) {
            return new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }
        if (name.equals("$time")) {
            return new JsonPrimitive(System.currentTimeMillis() / 1000);
        }
        if (name.equals("$base")) {
            return new JsonPrimitive(baseUrl);
        }
        if (name.startsWith("$user.")) {
            JsonElement member = ctx.user == null ? JsonNull.INSTANCE : path(ctx.user.get("member"), name.substring(6));
            return member.isJsonNull() && ctx.user != null ? path(ctx.user, name.substring(6)) : member;
        }
        if (name.startsWith("$item.")) {
            return item == null ? JsonNull.INSTANCE : path(item, name.substring(6));
        }
        if (name.equals("$item")) {
            return item == null ? JsonNull.INSTANCE : item;
        }
        if (ctx.computed.containsKey(name)) {
            return ctx.computed.get(name);
        }
        if (!ctx.params.containsKey(name) && ctx.param(name).isEmpty()) {
            return JsonNull.INSTANCE;
        }
        String v = ctx.param(name);
        if (v.startsWith("[") || v.startsWith("{")) {
            try {
                return JsonParser.parseString(v);
            } catch (RuntimeException e) {
                return new JsonPrimitive(v);
            }
        }
        return new JsonPrimitive(v);
    }

    private static JsonElement path(JsonElement from, String dotted) {
        JsonElement at = from;
        for (String part : dotted.split("\\.")) {
            if (at != null && at.isJsonArray() && part.matches("\\d+")) {
                int i = Integer.parseInt(part);
                at = i < at.getAsJsonArray().size() ? at.getAsJsonArray().get(i) : null;
                continue;
            }
            if (at == null || !at.isJsonObject()) {
                return JsonNull.INSTANCE;
            }
            at = at.getAsJsonObject().get(part);
        }
        return at == null ? JsonNull.INSTANCE : at;
    }

    private static String str(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
