// Stand-in for the Gizwits cloud REST API (https://api.gizwits.com/app/): not the real cloud; a small
// in-memory HTTP server on 127.0.0.1 whose state starts from a seed JSON file (see seed.json).
package cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class CloudServer {
    private final HttpServer server;
    private final JSONObject st;
    private int seq = 100;

    /** An HTTP error reply: status code plus message. */
    private static class Err extends Exception {
        final int code;

        Err(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private CloudServer(HttpServer server, JSONObject st) {
        this.server = server;
        this.st = st;
    }

    public static CloudServer start(String seedPath) throws IOException {
        return start(0, seedPath);
    }

    private static CloudServer start(int port, String seedPath) throws IOException {
        JSONObject seed;
        try {
            seed = new JSONObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
            for (String k : new String[]{"users", "devices", "waiting", "groups", "scenes", "sharing", "schedulers"})
                if (!seed.has(k)) seed.put(k, new JSONArray());
            for (String k : new String[]{"user", "latest"})
                if (!seed.has(k)) seed.put(k, new JSONObject());
        } catch (JSONException e) {
            throw new IOException("bad seed " + seedPath + ": " + e.getMessage());
        }
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final CloudServer c = new CloudServer(s, seed);
        s.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                c.exchange(ex);
            }
        });
        s.start();
        return c;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized JSONObject state() {
        try {
            return new JSONObject(st.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        CloudServer c = start(port, args.length > 1 ? args[1] : "seed.json");
        System.out.println(c.baseUrl());
    }

    private void exchange(HttpExchange ex) throws IOException {
        int code = 200;
        String out;
        try {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            out = handle(ex.getRequestMethod(), ex.getRequestURI(),
                    ex.getRequestHeaders().getFirst("X-Gizwits-Application-Id"),
                    new String(buf.toByteArray(), StandardCharsets.UTF_8)).toString();
        } catch (Err e) {
            code = e.code;
            out = error(code, e.getMessage());
        } catch (JSONException e) {
            code = 400;
            out = error(code, "bad request: " + e.getMessage());
        } catch (RuntimeException e) {
            code = 500;
            out = error(code, String.valueOf(e));
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static String error(int code, String msg) {
        return "{\"error_code\":" + code + ",\"error_message\":" + JSONObject.quote(msg) + "}";
    }

    private synchronized Object handle(String m, URI uri, String appId, String text) throws Err, JSONException {
        // Only the application id header is checked and no user token header is read, whereas the
        // Gizwits cloud expects X-Gizwits-User-token on user-level calls such as listing bindings
        // and refuses them without it; here every request acts on the one shared state.
        if (appId == null || appId.isEmpty()) throw new Err(400, "missing X-Gizwits-Application-Id");
        String path = uri.getPath();
        if (!path.startsWith("/app/")) throw new Err(404, "unknown path " + path);
        String[] p = path.substring(5).split("/");
        StringBuilder key = new StringBuilder(m).append(' ').append(p[0]);
        for (int i = 1; i < p.length; i++) key.append('/').append(i % 2 == 1 ? "*" : p[i]);
        Map<String, String> q = query(uri.getRawQuery());
        JSONObject body = text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
        JSONArray devices = st.getJSONArray("devices");
        switch (key.toString()) {
            case "GET bindings":
                return new JSONObject().put("devices", copy(devices));
            case "PUT bindings/*": {
                JSONObject d = need("devices", "did", p[1]);
                if (!body.has("remark") && !body.has("dev_alias")) throw new Err(400, "remark or dev_alias required");
                if (body.has("remark")) d.put("remark", body.getString("remark"));
                if (body.has("dev_alias")) d.put("dev_alias", body.getString("dev_alias"));
                return copy(d);
            }
            case "DELETE bindings": {
                JSONArray list = body.getJSONArray("devices"), ok = new JSONArray(), failed = new JSONArray();
                for (int i = 0; i < list.length(); i++) {
                    Object e = list.get(i);
                    String did = e instanceof JSONObject ? ((JSONObject) e).optString("did") : String.valueOf(e);
                    int idx = indexOf(devices, "did", did);
                    if (idx < 0) {
                        failed.put(did);
                        continue;
                    }
                    devices.remove(idx);
                    JSONArray groups = st.getJSONArray("groups");
                    for (int g = 0; g < groups.length(); g++) removeValue(groups.getJSONObject(g).getJSONArray("dids"), did);
                    ok.put(did);
                }
                return new JSONObject().put("success", ok).put("failed", failed);
            }
            case "GET group": {
                JSONArray out = new JSONArray(), groups = st.getJSONArray("groups");
                for (int i = 0; i < groups.length(); i++) {
                    JSONObject g = groups.getJSONObject(i);
                    out.put(new JSONObject().put("id", g.get("id")).put("group_name", g.optString("group_name")));
                }
                return out;
            }
            case "POST group": {
                String id = newId("g", "groups");
                st.getJSONArray("groups").put(new JSONObject().put("id", id)
                        .put("group_name", str(body, "group_name")).put("dids", new JSONArray()));
                return new JSONObject().put("id", id);
            }
            case "PUT group/*": {
                JSONObject g = need("groups", "id", p[1]);
                g.put("group_name", str(body, "group_name"));
                return new JSONObject().put("id", g.get("id")).put("group_name", g.get("group_name"));
            }
            case "DELETE group/*":
                removeNeeded("groups", p[1]);
                return new JSONObject().put("id", p[1]);
            case "GET group/*/devices": {
                JSONArray dids = need("groups", "id", p[1]).getJSONArray("dids"), out = new JSONArray();
                for (int i = 0; i < dids.length(); i++) {
                    JSONObject d = find("devices", "did", dids.getString(i));
                    if (d == null) continue;
                    String remark = d.optString("remark");
                    out.put(new JSONObject().put("did", d.get("did"))
                            .put("verbose_name", remark.isEmpty() ? d.optString("mac") : remark)
                            .put("product_key", d.optString("product_key")));
                }
                return out;
            }
            case "POST group/*/devices":
            case "DELETE group/*/devices": {
                JSONArray dids = need("groups", "id", p[1]).getJSONArray("dids");
                JSONArray list = body.getJSONArray("dids"), ok = new JSONArray(), failed = new JSONArray();
                for (int i = 0; i < list.length(); i++) {
                    String did = list.getString(i);
                    if (m.equals("POST")) {
                        if (find("devices", "did", did) == null) {
                            failed.put(did);
                            continue;
                        }
                        if (!contains(dids, did)) dids.put(did);
                        ok.put(did);
                    } else if (removeValue(dids, did)) {
                        ok.put(did);
                    } else {
                        failed.put(did);
                    }
                }
                return new JSONObject().put("success", ok).put("failed", failed);
            }
            case "GET scene": {
                JSONArray out = new JSONArray(), scenes = st.getJSONArray("scenes");
                for (int i = 0; i < scenes.length(); i++) {
                    JSONObject s = scenes.getJSONObject(i);
                    out.put(new JSONObject().put("id", s.get("id")).put("scene_name", s.optString("scene_name"))
                            .put("remark", s.optString("remark")));
                }
                return out;
            }
            case "POST scene": {
                String name = str(body, "scene_name");
                JSONArray tasks = body.has("tasks") ? body.getJSONArray("tasks") : new JSONArray();
                String id = newId("s", "scenes");
                st.getJSONArray("scenes").put(new JSONObject().put("id", id).put("scene_name", name)
                        .put("remark", body.optString("remark", "")).put("tasks", copy(tasks)));
                return new JSONObject().put("id", id);
            }
            case "DELETE scene/*":
                removeNeeded("scenes", p[1]);
                return new JSONObject().put("id", p[1]);
            case "POST scene/*/task": {
                JSONArray tasks = need("scenes", "id", p[1]).optJSONArray("tasks");
                JSONObject latest = st.getJSONObject("latest");
                for (int i = 0; tasks != null && i < tasks.length(); i++) {
                    JSONObject t = tasks.optJSONObject(i);
                    if (t == null || !"device".equals(t.optString("task_type")) || t.optJSONObject("attrs") == null) continue;
                    String did = t.optString("did");
                    if (latest.optJSONObject(did) == null) latest.put(did, new JSONObject());
                    merge(latest.getJSONObject(did), t.getJSONObject("attrs"));
                }
                return new JSONObject().put("id", "t" + (++seq));
            }
            case "GET sharing": {
                String type = q.get("sharing_type");
                if (type != null && !type.equals("0") && !type.equals("1")) throw new Err(400, "bad sharing_type");
                JSONArray out = new JSONArray(), all = st.getJSONArray("sharing");
                for (int i = 0; i < all.length(); i++) {
                    JSONObject s = all.getJSONObject(i);
                    if (type == null || type.equals(String.valueOf(s.opt("sharing_type")))) out.put(copy(s));
                }
                return new JSONObject().put("objects", out);
            }
            case "POST sharing": {
                String did = str(body, "did"), phone = str(body, "phone");
                JSONObject d = find("devices", "did", did);
                if (d == null) throw new Err(404, "device not bound: " + did);
                JSONArray all = st.getJSONArray("sharing");
                int id = 0;
                for (int i = 0; i < all.length(); i++) id = Math.max(id, all.getJSONObject(i).optInt("id"));
                id++;
                String remark = d.optString("remark");
                all.put(new JSONObject().put("id", id).put("sharing_type", 0).put("did", did).put("phone", phone)
                        .put("product_name", remark.isEmpty() ? d.optString("product_key") : remark)
                        .put("username", st.getJSONObject("user").optString("username"))
                        .put("status", 0).put("updated_at", now()));
                return new JSONObject().put("id", id);
            }
            case "PUT sharing/*": {
                JSONObject s = need("sharing", "id", p[1]);
                String v = q.containsKey("status") ? q.get("status") : body.has("status") ? body.getString("status") : null;
                int status;
                try {
                    status = Integer.parseInt(String.valueOf(v).trim());
                } catch (NumberFormatException e) {
                    throw new Err(400, "bad status: " + v);
                }
                if (status < 0 || status > 3) throw new Err(400, "bad status: " + v);
                s.put("status", status).put("updated_at", now());
                return copy(s);
            }
            case "DELETE sharing/*":
                return new JSONObject().put("id", removeNeeded("sharing", p[1]).get("id"));
            case "POST users": {
                String email = str(body, "email"), password = str(body, "password");
                JSONArray users = st.getJSONArray("users");
                for (int i = 0; i < users.length(); i++)
                    if (email.equalsIgnoreCase(users.getJSONObject(i).optString("email"))) throw new Err(400, "email taken");
                String uid = newId("u", "users");
                users.put(new JSONObject().put("uid", uid).put("email", email).put("password", password));
                return new JSONObject().put("uid", uid).put("token", UUID.randomUUID().toString().replace("-", ""));
            }
            case "PUT users":
                st.getJSONObject("user").put("username", str(body, "username"));
                return new JSONObject().put("updatedAt", now());
            case "GET devdata/*/latest": {
                need("devices", "did", p[1]);
                JSONObject attr = st.getJSONObject("latest").optJSONObject(p[1]);
                return new JSONObject().put("did", p[1]).put("updated_at", now())
                        .put("attr", attr == null ? new JSONObject() : copy(attr));
            }
            case "POST common_scheduler": {
                String id = newId("c", "schedulers");
                st.getJSONArray("schedulers").put(copy(body).put("id", id));
                return new JSONObject().put("id", id);
            }
            case "GET common_scheduler":
                return copy(st.getJSONArray("schedulers"));
            case "POST onboarding": {
                if (body.optString("ssid", "").isEmpty()) throw new Err(400, "ssid required");
                JSONArray waiting = st.getJSONArray("waiting");
                if (waiting.length() == 0) throw new Err(404, "no device waiting for setup");
                JSONObject d = waiting.getJSONObject(0);
                waiting.remove(0);
                d.put("role", "owner").put("is_online", true);
                int idx = indexOf(devices, "did", d.getString("did"));
                if (idx >= 0) devices.remove(idx);
                devices.put(d);
                if (!st.getJSONObject("latest").has(d.getString("did")))
                    st.getJSONObject("latest").put(d.getString("did"), new JSONObject());
                return copy(d);
            }
            default:
                throw new Err(404, "unknown path " + m + " " + path);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static String str(JSONObject body, String field) throws Err {
        String v = body.optString(field, "");
        if (v.trim().isEmpty() || body.isNull(field)) throw new Err(400, field + " required");
        return v;
    }

    private int indexOf(JSONArray a, String field, String id) throws JSONException {
        for (int i = 0; i < a.length(); i++)
            if (id.equals(String.valueOf(a.getJSONObject(i).opt(field)))) return i;
        return -1;
    }

    private JSONObject find(String list, String field, String id) throws JSONException {
        JSONArray a = st.getJSONArray(list);
        int i = indexOf(a, field, id);
        return i < 0 ? null : a.getJSONObject(i);
    }

    private JSONObject need(String list, String field, String id) throws JSONException, Err {
        JSONObject o = find(list, field, id);
        if (o == null) throw new Err(404, "unknown " + field + " " + id);
        return o;
    }

    /** Removes the entry of list whose id is id and returns it; 404 when there is none. */
    private JSONObject removeNeeded(String list, String id) throws JSONException, Err {
        JSONArray a = st.getJSONArray(list);
        int i = indexOf(a, "id", id);
        if (i < 0) throw new Err(404, "unknown id " + id);
        return (JSONObject) a.remove(i);
    }

    private String newId(String prefix, String list) throws JSONException {
        String id;
        do id = prefix + (++seq); while (find(list, prefix.equals("u") ? "uid" : "id", id) != null);
        return id;
    }

    private static boolean contains(JSONArray a, String v) {
        for (int i = 0; i < a.length(); i++) if (v.equals(a.optString(i))) return true;
        return false;
    }

    private static boolean removeValue(JSONArray a, String v) {
        for (int i = 0; i < a.length(); i++)
            if (v.equals(a.optString(i))) {
                a.remove(i);
                return true;
            }
        return false;
    }

    private static void merge(JSONObject into, JSONObject from) throws JSONException {
        for (Iterator<String> it = from.keys(); it.hasNext(); ) {
            String k = it.next();
            into.put(k, from.get(k));
        }
    }

    private static JSONObject copy(JSONObject o) throws JSONException {
        return new JSONObject(o.toString());
    }

    private static JSONArray copy(JSONArray a) throws JSONException {
        return new JSONArray(a.toString());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
