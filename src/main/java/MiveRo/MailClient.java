package MiveRo;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A plain IMAP client over a socket. A line {@code Name[=Value]} naming a setting (Host, Port, User, Password,
 * Timeout, ...) sets or queries it; any other line is sent as a command, after connecting and logging in.
 * The SSL, signing and encryption settings are stored only.
 */
class MailClient {
	private static final Pattern LIST = Pattern.compile("\\* LIST \\(([^)]*)\\) (?:\"([^\"]*)\"|NIL) \"?([^\"]*)\"?");
	private static final Pattern LITERAL = Pattern.compile("\\{(\\d+)\\}$");

	public boolean initializing;
	private final MailListener events;
	private final Map<String, String> settings = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private Socket socket;
	private InputStream in;
	private int tag;
	private String literal;

	MailClient(MailListener events, Object owner) {
		this.events = events;
		for (String name : new String[] { "Host", "User", "Password", "LastReply", "MessageText" }) {
			settings.put(name, "");
		}
		settings.put("Port", "143");
		settings.put("MessageCount", "0");
	}

	public void setIgnoreContentLengthHeader(boolean v) {
		settings.put("IgnoreContentLengthHeader", "" + v);
	}

	public void setCertificateErrorAction(int v) {
		settings.put("CertificateErrorAction", "" + v);
	}

	public void setEnablePuar(boolean v) {
		settings.put("EnablePuar", "" + v);
	}

	public void setDefaultFolderPath(String v) {
		settings.put("DefaultFolderPath", v);
	}

	public void setDefaultFolderName(String v) {
		settings.put("DefaultFolderName", v);
	}

	public void setSslCertificate(String v) {
		settings.put("SslCertificate", v);
	}

	public void setSslServerCertificate(String v) {
		settings.put("SslServerCertificate", v);
	}

	public void setSslStrictCheckSubjectName(boolean v) {
		settings.put("SslStrictCheckSubjectName", "" + v);
	}

	public void setSslRootAuthorityPath(String v) {
		settings.put("SslRootAuthorityPath", v);
	}

	public void setSignCertificateSignatureAlgorithm(String v) {
		settings.put("SignCertificateSignatureAlgorithm", v);
	}

	public void setSignCertificateSubject(String v) {
		settings.put("SignCertificateSubject", v);
	}

	public void setFlags(int v) {
		settings.put("Flags", "" + v);
	}

	public void setTimezone(int v) {
		settings.put("Timezone", "" + v);
	}

	public void setDefaultTimeout(int seconds) {
		settings.put("Timeout", "" + seconds);
	}

	public void setEncryptionCertificateSubject(String v) {
		settings.put("EncryptionCertificateSubject", v);
	}

	/** A setting, or LastReply, MessageText, MessageCount. */
	public String getAttribute(String name) {
		if (!settings.containsKey(name)) {
			throw new ComponentException("Unknown attribute: " + name);
		}
		return settings.get(name);
	}

	public void execute(MailCommand command) {
		if (command.line != null && settings.containsKey(new ConfigEntry(command.line).getName())) {
			ConfigEntry.apply(command.line, settings);
			return;
		}
		try {
			if (socket == null || socket.isClosed()) {
				connect();
			}
			if (command.line != null) {
				send(command.line);
				return;
			}
			send("SELECT " + quote(StringUtil.coalesce(command.folder, settings.get("DefaultFolderName"))));
			literal = "";
			send("FETCH " + command.message + " (BODY.PEEK[" + command.section + "])");
			settings.put("MessageText", literal);
			if (!StringUtil.isEmpty(command.targetFile)) {
				Files.write(Path.of(command.targetFile), literal.getBytes(StandardCharsets.UTF_8));
			}
		} catch (IOException ex) {
			throw new ComponentException(ex);
		}
	}

	private void connect() throws IOException {
		if (settings.get("Host").isEmpty()) {
			throw new ComponentException("No Host is set.");
		}
		socket = new Socket(settings.get("Host"), Integer.parseInt(settings.get("Port")));
		socket.setSoTimeout(Integer.parseInt(settings.getOrDefault("Timeout", "0")) * 1000);
		in = new BufferedInputStream(socket.getInputStream());
		try {
			events.onStatus(readLine());
			send("LOGIN " + quote(settings.get("User")) + " " + quote(settings.get("Password")));
		} catch (ComponentException | IOException ex) {
			socket.close();
			throw ex;
		}
	}

	/** Sends a tagged command and reads the replies up to its tagged one; NO or BAD throws. */
	private void send(String command) throws IOException {
		String id = "a" + (++tag);
		OutputStream out = socket.getOutputStream();
		out.write((id + " " + command + "\r\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
		while (true) {
			String line = readLine();
			events.onStatus(line);
			Matcher m = LITERAL.matcher(line);
			if (m.find()) {
				literal = new String(in.readNBytes(Integer.parseInt(m.group(1))), StandardCharsets.UTF_8);
			}
			if ((m = LIST.matcher(line)).matches()) {
				events.onMailboxList(m.group(3), m.group(2) == null ? "" : m.group(2), m.group(1));
			} else if (line.matches("\\* \\d+ EXISTS")) {
				settings.put("MessageCount", line.split(" ")[1]);
			} else if (line.startsWith(id + " ")) {
				String reply = line.substring(id.length() + 1);
				settings.put("LastReply", reply);
				if (!reply.startsWith("OK")) {
					events.onError(0, reply);
					throw new ComponentException(reply);
				}
				return;
			}
		}
	}

	private String readLine() throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != '\n';) {
			if (b < 0) {
				throw new IOException("The server closed the connection.");
			}
			line.write(b);
		}
		String s = line.toString(StandardCharsets.UTF_8);
		return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
