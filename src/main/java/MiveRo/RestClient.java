package MiveRo;

import com.fasterxml.jackson.databind.JsonNode;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;

/**
 * Sends a connection's requests over java.net.http, once each, signed with its OAuthAccessToken.
 */
public class RestClient {
	private final ConfiguredConnection connection;
	private final HttpClient http = HttpClient.newHttpClient();

	public RestClient(ConfiguredConnection connection) {
		this.connection = connection;
	}

	public ConfiguredConnection getConnection() {
		return connection;
	}

	public Map<String, Object> getCache() {
		return connection.getCache();
	}

	public DataRow createRow() {
		return new DataRow();
	}

	/** Sends options url with requesttype (GET), postdata and _op; the rows are read at repeatelementxpath (/json). */
	public DataRow[] executeRequest(RestRequestHandler handler, Options options) throws DriverException {
		String body = sendRequest(handler, options);
		String path = StringUtil.coalesce(options.get("repeatelementxpath"), "/json");
		return handler.createInterpreter().parse(body, path, null);
	}

	/** Prepares the handler's request from the options and sends it; gives the body. */
	public String sendRequest(RestRequestHandler handler, Options options) throws DriverException {
		if (handler.context.getObject("connection") == null) {
			handler.context.setObject("connection", connection);
		}
		handler.context.getOptions().putAll(options);
		handler.prepareRequest(options.get("postdata"), StringUtil.coalesce(options.get("requesttype"), "GET"));
		handler.request.setUrl(options.get("url"));
		return send(handler);
	}

	/** Sends the handler's request and gives the body; a status of 400 or more goes to handler.handleError. */
	public String send(RestRequestHandler handler) throws DriverException {
		RestRequest r = handler.request;
		String token = connection.getProperty("OAuthAccessToken");
		HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(r.getUrl()));
		r.getHeaders().forEach(b::header);
		if (!StringUtil.isEmpty(token) && !r.getHeaders().containsKey("Authorization")) {
			b.header("Authorization", "Zoho-oauthtoken " + token);
		}
		boolean hasBody = !StringUtil.isEmpty(r.getBody());
		if (hasBody) {
			String type = StringUtil.coalesce(r.getContentType(), "application/json");
			b.header("Content-Type", StringUtil.isEmpty(r.getBoundary()) ? type : type + "; boundary=" + r.getBoundary());
		}
		b.method(r.getMethod(), hasBody ? HttpRequest.BodyPublishers.ofString(r.getBody()) : HttpRequest.BodyPublishers.noBody());
		HttpResponse<String> resp;
		try {
			resp = http.send(b.build(), HttpResponse.BodyHandlers.ofString());
		} catch (IOException | InterruptedException e) {
			throw ErrorFactory.wrap(e, ErrorCategory.HTTP);
		}
		for (Map.Entry<String, List<String>> h : resp.headers().map().entrySet()) {
			for (String v : h.getValue()) {
				handler.onHeader(h.getKey(), v);
			}
		}
		handler.response = new RestResponse(resp.statusCode(), resp.body());
		if (resp.statusCode() >= 400) {
			String message = "HTTP " + resp.statusCode();
			try {
				JsonNode m = JsonResponseInterpreter.readTree(resp.body()).get("message");
				message = m == null ? message : m.asText();
			} catch (DriverException notJson) {
				// the status line's text stays the message
			}
			handler.handleError(new IOException(message));
		}
		return resp.body();
	}
}
