package MiveRo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A multipart/form-data body: named text parts.
 */
public class MultiPartContent {
	private final List<String[]> parts = new ArrayList<>();
	private final String boundary = "----MiveRo" + UUID.randomUUID().toString().replace("-", "");

	public void addPart(String name, String value) {
		parts.add(new String[] {name, value});
	}

	public void writeTo(RestRequest request) throws DriverException {
		if (parts.isEmpty()) {
			throw new DriverException("MultiPartMimeRequest must have at least one part, empty messages not allowed");
		}
		StringBuilder body = new StringBuilder();
		for (String[] p : parts) {
			body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(p[0]).append("\"\r\n\r\n").append(p[1]).append("\r\n");
		}
		request.setBody(body.append("--").append(boundary).append("--\r\n").toString());
		request.setContentType("multipart/form-data");
		request.setBoundary(boundary);
	}
}
