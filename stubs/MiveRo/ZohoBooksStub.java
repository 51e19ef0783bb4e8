package MiveRo;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN, NOT THE REAL SERVICE: a small working imitation of the Zoho Books REST API v3, for tests and examples.
 * The JDK's HTTP server answers at http://127.0.0.1:PORT/books/v3/ from records held in memory, computing every
 * answer from what it holds and what it was sent: organizations; per registered path (e.g. invoices: list key
 * "invoices", record key "invoice", id field "invoice_id") a paged list filtered by field equality (parameters that
 * name a field some record has) and sorted by
 * sort_column/sort_order (page_context.has_more_page), GET/PUT/DELETE of one record and POST of a new one;
 * settings/modules and settings/fields?entity=; cm_* custom module records; POST invoices/paymentreminder.
 * Errors are {"code":n,"message":..}: 401 (token), 400 (organization, unknown record, bad JSON), 404 (unknown
 * path), 429 (rate limit, with X-Rate-Limit-Reset).
 * Alone (organization id "1"): mvn -B -q test-compile exec:java -Dexec.mainClass=MiveRo.ZohoBooksStub -Dexec.args="8099 demo-token"
 */
public class ZohoBooksStub {
	private static final ObjectMapper JSON = new ObjectMapper();
	private static final Set<String> PAGING = Set.of("page", "per_page", "sort_column", "sort_order", "organization_id");
	private final Map<String, String[]> kinds = new LinkedHashMap<>();
	private final Map<String, List<ObjectNode>> records = new LinkedHashMap<>();
	private final Map<String, String> organizations = new LinkedHashMap<>();
	private final Set<String> tokens = new HashSet<>();
	private final List<String> log = Collections.synchronizedList(new ArrayList<>());
	private int maxPerPage = 200;
	private int rateMax;
	private int rateWindow;
	private long windowStart;
	private int windowCount;
	private int nextId = 1000;
	private HttpServer server;

	public ZohoBooksStub() {
		for (String kind : new String[] {"invoices", "items", "contacts", "bills", "estimates", "salesorders", "creditnotes",
				"customerpayments", "expenses", "projects"}) {
			register(kind, kind, kind.substring(0, kind.length() - 1), kind.substring(0, kind.length() - 1) + "_id");
		}
		register("settings/modules", "modules", "module", "api_name");
		register("settings/fields", "fields", "field", "field_id");
	}

	public static void main(String[] args) throws IOException {
		ZohoBooksStub stub = new ZohoBooksStub();
		stub.addOrganization("1", "Demo Organization");
		stub.acceptToken(args.length > 1 ? args[1] : "demo-token");
		stub.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(stub.baseUrl());
	}

	public ZohoBooksStub start() throws IOException {
		return start(0);
	}

	public ZohoBooksStub start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/books/v3/", this::handle);
		server.start();
		return this;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/books/v3/";
	}

	public void close() {
		server.stop(0);
	}

	public synchronized void addOrganization(String id, String name) {
		organizations.put(id, name);
	}

	public synchronized void acceptToken(String token) {
		tokens.add(token);
	}

	public synchronized void register(String path, String listKey, String singleKey, String idField) {
		kinds.put(path, new String[] {listKey, singleKey, idField});
		records.putIfAbsent(path, new ArrayList<>());
	}

	@SafeVarargs
	public final synchronized void seed(String path, Map<String, Object>... seeded) {
		for (Map<String, Object> r : seeded) {
			records.get(path).add(JSON.valueToTree(r));
		}
	}

	public synchronized void setMaxPerPage(int max) {
		maxPerPage = max;
	}

	public synchronized void setRateLimit(int max, int windowSeconds) {
		rateMax = max;
		rateWindow = windowSeconds;
	}

	/** "METHOD /books/v3/path?query" of each request, in order. */
	public List<String> requests() {
		return new ArrayList<>(log);
	}

	private void handle(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		log.add(ex.getRequestMethod() + " " + ex.getRequestURI());
		int[] status = {200};
		ObjectNode reply;
		synchronized (this) {
			reply = answer(ex, body, status);
		}
		byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(status[0], out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private ObjectNode answer(HttpExchange ex, String body, int[] status) {
		String method = ex.getRequestMethod();
		String path = ex.getRequestURI().getPath().substring("/books/v3/".length()).replaceAll("/+$", "");
		Map<String, String> query = new LinkedHashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
		long now = System.currentTimeMillis();
		if (rateMax > 0) {
			if (now - windowStart >= rateWindow * 1000L) {
				windowStart = now;
				windowCount = 0;
			}
			if (++windowCount > rateMax) {
				ex.getResponseHeaders().add("X-Rate-Limit-Reset", String.valueOf((windowStart + rateWindow * 1000L - now + 999) / 1000));
				return error(status, 429, 44, "API calls limit exceeded");
			}
		}
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (auth == null || !auth.startsWith("Zoho-oauthtoken ") || !tokens.contains(auth.substring(16))) {
			return error(status, 401, 57, "You are not authorized to perform this operation");
		}
		ObjectNode reply = JSON.createObjectNode().put("code", 0).put("message", "success");
		if (path.equals("organizations")) {
			ArrayNode list = reply.putArray("organizations");
			organizations.forEach((id, name) -> list.addObject().put("organization_id", id).put("name", name));
			return reply;
		}
		String org = query.get("organization_id");
		if (org != null && !organizations.containsKey(org)) {
			return error(status, 400, 6041, "This user is not associated with the CompanyID/CompanyName:" + org + ".");
		}
		if (path.equals("invoices/paymentreminder") && method.equals("POST")) {
			int sent = 0;
			ArrayNode errors = JSON.createArrayNode();
			for (String id : query.getOrDefault("invoice_ids", "").split(",")) {
				if (find("invoices", id) != null) {
					sent++;
				} else {
					errors.addObject().put("message", "Invoice " + id + " does not exist.");
				}
			}
			ObjectNode info = reply.put("message", "Payment reminders have been sent.").putObject("info");
			info.putObject("email_success_info").put("sent_count", sent);
			info.set("email_errors_info", errors);
			return reply;
		}
		if (path.startsWith("cm_") && !kinds.containsKey(path.split("/")[0])) {
			register(path.split("/")[0], "module_records", "module_record", "module_record_id");
		}
		if (kinds.containsKey(path)) {
			return method.equals("POST") ? create(path, body, reply, status) : list(path, query, reply);
		}
		int slash = path.lastIndexOf('/');
		String parent = slash < 0 ? "" : path.substring(0, slash);
		if (!kinds.containsKey(parent)) {
			return error(status, 404, 5, "Invalid URL Passed");
		}
		String[] kind = kinds.get(parent);
		ObjectNode record = find(parent, path.substring(slash + 1));
		if (record == null) {
			return error(status, 400, 1002, Character.toUpperCase(kind[1].charAt(0)) + kind[1].substring(1) + " does not exist.");
		}
		if (method.equals("DELETE")) {
			records.get(parent).remove(record);
			return reply.put("message", "The " + kind[1] + " has been deleted.");
		}
		if (method.equals("PUT")) {
			JsonNode changes = parse(body);
			if (changes == null) {
				return error(status, 400, 4, "Invalid value passed for JSONString");
			}
			record.setAll((ObjectNode) changes);
			reply.put("message", "The " + kind[1] + " has been updated.");
		}
		reply.set(kind[1], record);
		return reply;
	}

	private ObjectNode list(String path, Map<String, String> query, ObjectNode reply) {
		List<ObjectNode> found = new ArrayList<>();
		Set<String> fields = new HashSet<>();
		records.get(path).forEach(r -> r.fieldNames().forEachRemaining(fields::add));
		for (ObjectNode r : records.get(path)) {
			boolean keep = true;
			for (Map.Entry<String, String> q : query.entrySet()) {
				if (!PAGING.contains(q.getKey()) && fields.contains(q.getKey()) && !r.path(q.getKey()).asText().equals(q.getValue())) {
					keep = false;
				}
			}
			if (keep) {
				found.add(r);
			}
		}
		String sort = query.get("sort_column");
		if (sort != null) {
			Comparator<ObjectNode> by = Comparator.comparing(r -> r.path(sort).asText());
			found.sort("D".equals(query.get("sort_order")) ? by.reversed() : by);
		}
		int perPage = Math.min(maxPerPage, Math.max(1, parseInt(query.get("per_page"), maxPerPage)));
		int page = Math.max(1, parseInt(query.get("page"), 1));
		int from = Math.min(found.size(), (page - 1) * perPage);
		int to = Math.min(found.size(), from + perPage);
		ArrayNode items = reply.putArray(kinds.get(path)[0]);
		found.subList(from, to).forEach(items::add);
		reply.putObject("page_context").put("page", page).put("per_page", perPage).put("has_more_page", to < found.size());
		return reply;
	}

	private ObjectNode create(String path, String body, ObjectNode reply, int[] status) {
		JsonNode created = parse(body);
		if (created == null) {
			return error(status, 400, 4, "Invalid value passed for JSONString");
		}
		String[] kind = kinds.get(path);
		ObjectNode record = (ObjectNode) created;
		if (!record.has(kind[2])) {
			record.put(kind[2], String.valueOf(nextId++));
		}
		records.get(path).add(record);
		status[0] = 201;
		reply.put("message", "The " + kind[1] + " has been created.").set(kind[1], record);
		return reply;
	}

	private ObjectNode find(String path, String id) {
		for (ObjectNode r : records.get(path)) {
			if (r.path(kinds.get(path)[2]).asText().equals(id)) {
				return r;
			}
		}
		return null;
	}

	private static JsonNode parse(String body) {
		try {
			JsonNode n = JSON.readTree(body);
			return n != null && n.isObject() ? n : null;
		} catch (IOException e) {
			return null;
		}
	}

	private static ObjectNode error(int[] status, int httpStatus, int code, String message) {
		status[0] = httpStatus;
		return JSON.createObjectNode().put("code", code).put("message", message);
	}

	private static int parseInt(String s, int def) {
		try {
			return s == null ? def : Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}
}
