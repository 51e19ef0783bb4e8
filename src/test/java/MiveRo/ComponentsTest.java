package MiveRo;

import static org.junit.jupiter.api.Assertions.*;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.time.Clock;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.security.auth.x500.X500Principal;
import java.time.Instant;
import java.time.ZoneOffset;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;
import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import org.apache.sshd.server.SshServer;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.api.Test;

class ComponentsTest {

	@Nested
	class S3 {
		private ClientConfig aws() {
			S3Client.clock = Clock.fixed(Instant.parse("2013-05-24T00:00:00Z"), ZoneOffset.UTC);
			ClientConfig c = new ClientConfig();
			c.setAccessKey("AKIAIOSFODNN7EXAMPLE");
			c.setSecretKey("wJalrXUtnFEMI/K7MDENG/bPxRfiCYEXAMPLEKEY");
			c.setBucket("examplebucket");
			return c;
		}

		@Test
		void presignedUrlMatchesAwsExample() {
			assertEquals("https://examplebucket.s3.amazonaws.com/test.txt?X-Amz-Algorithm=AWS4-HMAC-SHA256"
					+ "&X-Amz-Credential=AKIAIOSFODNN7EXAMPLE%2F20130524%2Fus-east-1%2Fs3%2Faws4_request&X-Amz-Date=20130524T000000Z"
					+ "&X-Amz-Expires=86400&X-Amz-SignedHeaders=host"
					+ "&X-Amz-Signature=aeeed9bbccd4d02ee5c0109b86d86835f995330da4c265957d157751f604d404", aws().getSignedUrl("test.txt"));
		}

		@Test
		void ipEndpointUsesPathStyle() {
			ClientConfig c = aws();
			c.setCustomEndpoint("http://127.0.0.1:9000/");
			assertEquals("http://127.0.0.1:9000", c.getEndpoint());
			String url = c.getSignedUrl("test.txt");
			assertTrue(url.startsWith("http://127.0.0.1:9000/examplebucket/test.txt?"), url);
			assertTrue(url.endsWith("Signature=f9ee76bb8b4229f2a3991e86ac2d201c9eef3c6bae24a7974c81c6006e4d22a4"), url);
		}

		@Test
		void endpointByTypeAndRegion() {
			ClientConfig c = new ClientConfig();
			assertEquals("https://s3.amazonaws.com", c.getEndpoint());
			c.setRegion("eu-west-1");
			assertEquals("https://s3.eu-west-1.amazonaws.com", c.getEndpoint());
			c.setEndpointType("WASABI");
			c.setProxyPort(8080);
			assertEquals("https://s3.eu-west-1.wasabisys.com", c.getEndpoint());
			c.setEndpointType("ORACLE");
			assertThrows(ComponentRuntimeException.class, c::getEndpoint);
		}

		@Test
		void errors() {
			ClientConfig c = new ClientConfig();
			Exception ex = assertThrows(ComponentRuntimeException.class, () -> c.setEndpointType("MOON"));
			assertEquals("The Enum string value 'MOON' is invalid.", ex.getMessage());
			assertThrows(ComponentRuntimeException.class, () -> c.setPathStyle(null));
			assertThrows(ComponentRuntimeException.class, () -> c.getSignedUrl("x"));
		}
	}

	@Nested
	class Text {
		@Test
		void codecSettingsThroughConfig() {
			SecureCodec codec = new SecureCodec();
			assertEquals("0", codec.transform("Format"));
			assertEquals("", codec.transform("format=1"));
			assertEquals("1", codec.transform("FORMAT"));
			assertThrows(ComponentRuntimeException.class, () -> codec.transform("Nope=1"));
		}

		@Test
		void decodeSkipsWhitespace() {
			TextTransformer t = new TextTransformer();
			assertEquals("Hello World", t.decode("SGVsbG8gV29ybGQ="));
			assertEquals("Hello World", t.decode("SGVsbG8g\r\nV29ybGQ="));
			assertThrows(ComponentRuntimeException.class, () -> t.decode("SGVsbG8gV"));
		}

		@Test
		void normalizeReportsElements() {
			List<String> seen = new ArrayList<>();
			boolean[] drop = { false };
			ParseListener l = new ParseListener() {
				public void onFlags(int count, boolean[] flags) {}
				public void onEvent(int eventId) {}
				public void onElement(String text, int index, int len, String raw, boolean[] flags) {
					seen.add(text + "|" + index + "|" + len + "|" + raw);
					flags[0] = drop[0];
				}
				public void onElements(String[] elements, boolean[] flags) { seen.add(elements.length + " kept"); }
				public void onBinary(byte[] data, String tag, long offset, int len) {}
			};
			ParserAdapter p = new ParserAdapter(l);
			assertEquals("hello world", p.convertText("  hello world \n"));
			assertEquals(List.of("hello world|0|11|  hello world \n", "1 kept"), seen);
			drop[0] = true;
			assertEquals("", p.convertText("x"));
		}

		static final String SHEET = "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
				+ "<xsl:output method=\"text\"/><xsl:template match=\"/\">Hello <xsl:value-of select=\".\"/></xsl:template></xsl:stylesheet>";

		@Test
		void xsltTransform(@TempDir Path tmp) throws Exception {
			TransformWriter w = new TransformWriter(null, null);
			assertEquals("", w.config("TransformOptions=XSLT," + SHEET));
			assertEquals("Hello World", w.config("Transform=<a><b>World</b></a>"));
			Path f = Files.writeString(tmp.resolve("f.txt"), "Secret");
			assertEquals("Hello ", w.config("Transform=<!DOCTYPE a [<!ENTITY e SYSTEM \"" + f.toUri() + "\">]><a>&e;</a>"));
			assertEquals("Hello World", w.config("Transform=World"));
		}

		@Test
		void transformErrors() {
			TransformWriter w = new TransformWriter(null, null);
			assertEquals(602, code(() -> w.config("Transform=x")));
			w.config("TransformOptions=,"+ SHEET);
			assertEquals(602, code(() -> w.config("Transform=x")));
			w.config("TransformOptions=XQUERY," + SHEET);
			assertEquals(602, code(() -> w.config("Transform=x")));
			assertThrows(ComponentException.class, () -> w.config("Bogus"));
			w.config("SuppressErrors=true");
			assertEquals("", w.config("Transform=x"));
		}

		private int code(org.junit.jupiter.api.function.Executable e) {
			return assertThrows(ComponentException.class, e).getCode();
		}
	}

	@Nested
	@TestInstance(TestInstance.Lifecycle.PER_CLASS)
	class Ssh {
		private SshServer server;
		private final List<String> events = new ArrayList<>();
		private final boolean[] reject = { false };

		@BeforeAll
		void start(@TempDir Path tmp) throws Exception {
			server = SshServer.setUpDefaultServer();
			server.setHost("127.0.0.1");
			server.setPort(0);
			server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(tmp.resolve("host.key")));
			server.setPasswordAuthenticator((u, p, s) -> "test".equals(u) && "secret".equals(p));
			server.setCommandFactory((channel, cmd) -> new ProcessShellFactory(cmd, "/bin/sh", "-c", cmd).createShell(channel));
			server.start();
		}

		@AfterAll
		void stop() throws Exception {
			server.stop(true);
		}

		private SshClientAdapter client(String password) {
			SshEventListener l = (SshEventListener) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] { SshEventListener.class }, (proxy, m, a) -> {
						if (m.getName().equals("onAttributes")) {
							((boolean[]) a[6])[0] &= !reject[0];
							events.add("key " + a[2] + " " + a[1].toString().startsWith("SHA256:"));
						} else if (m.getName().equals("onCode")) {
							events.add(a[0] + ":" + a[1]);
						}
						return null;
					});
			SshClientAdapter c = new SshClientAdapter(l);
			for (String line : new String[] { "Host=127.0.0.1", "Port=" + server.getPort(), "User=test", "Password=" + password }) {
				assertEquals("", c.runCommand(line));
			}
			return c;
		}

		@Test
		void runCommand() {
			SshClientAdapter c = client("secret");
			assertEquals("" + server.getPort(), c.runCommand("Port"));
			assertEquals("hello\n", c.runCommand("echo hello"));
			assertEquals("", c.runCommand("echo err 1>&2; exit 3"));
			assertEquals("3:err\n", events.get(events.size() - 1));
			assertTrue(events.contains("0:"), events.toString());
			assertTrue(events.get(0).startsWith("key ") && events.get(0).endsWith(" true"), events.toString());
		}

		@Test
		void failures() {
			assertThrows(ComponentRuntimeException.class, () -> client("wrong").runCommand("echo x"));
			assertThrows(ComponentRuntimeException.class, () -> new SshClientAdapter().runCommand("echo x"));
			reject[0] = true;
			try {
				assertThrows(ComponentRuntimeException.class, () -> client("secret").runCommand("echo x"));
			} finally {
				reject[0] = false;
			}
		}
	}

	@Nested
	@TestInstance(TestInstance.Lifecycle.PER_CLASS)
	class Mail {
		private GreenMail server;

		@BeforeAll
		void start() {
			server = new GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTP_IMAP));
			server.start();
			server.setUser("bob@localhost", "bob", "secret");
			GreenMailUtil.sendTextEmail("bob@localhost", "alice@localhost", "Hi", "Hello Bob", server.getSmtp().getServerSetup());
		}

		@AfterAll
		void stop() {
			server.stop();
		}

		private MailAdapter client(MailListener l, String password) {
			MailAdapter m = new MailAdapter(l);
			m.sendLine("Host=127.0.0.1");
			m.sendLine("Port=" + server.getImap().getPort());
			m.sendLine("User=bob");
			m.sendLine("Password=" + password);
			return m;
		}

		@Test
		void listAndFetch(@TempDir Path tmp) throws Exception {
			List<String> seen = new ArrayList<>();
			MailListener l = (MailListener) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] { MailListener.class }, (proxy, m, a) -> {
						if (m.getName().equals("onMailboxList")) {
							seen.add(a[0] + "|" + a[1] + "|" + a[2]);
						}
						return null;
					});
			MailAdapter m = client(l, "secret");
			m.sendLine("LIST \"\" \"*\"");
			assertEquals(List.of("INBOX|.|"), seen);
			assertEquals("OK LIST completed.", m.getAttribute("LastReply"));
			Path target = tmp.resolve("part.txt");
			m.sendMessage(1, "", "1", target.toString());
			assertEquals("Hello Bob", m.getAttribute("MessageText"));
			assertEquals("1", m.getAttribute("MessageCount"));
			assertEquals("Hello Bob", Files.readString(target));
		}

		@Test
		void errors() throws Exception {
			assertThrows(ComponentRuntimeException.class, () -> client(null, "secret").sendLine("BOGUS"));
			assertThrows(ComponentRuntimeException.class, () -> client(null, "wrong").sendLine("NOOP"));
			try (ServerSocket mute = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
				MailAdapter m = client(null, "secret");
				m.sendLine("Timeout=1");
				m.sendLine("Port=" + mute.getLocalPort());
				assertThrows(ComponentRuntimeException.class, () -> m.sendLine("NOOP"));
				m.sendLine("Port=" + server.getImap().getPort());
				m.sendLine("NOOP");
			}
			assertThrows(ComponentRuntimeException.class, () -> new MailAdapter().getAttribute("Nope"));
		}
	}

	/** A self-signed RSA certificate (CN=Test Cert,O=Example; serial 0x1234) in a PFX, JKS and PEM, made with BC. */
	@Nested
	@TestInstance(TestInstance.Lifecycle.PER_CLASS)
	class Certificates {
		private X509Certificate cert;
		private String pfx, jks, pem, otherKeyPem;

		@BeforeAll
		void make(@TempDir Path tmp) throws Exception {
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(2048);
			KeyPair kp = g.generateKeyPair();
			X500Principal name = new X500Principal("CN=Test Cert,O=Example");
			cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(0x1234),
					new Date(), new Date(System.currentTimeMillis() + 86400000L), name, kp.getPublic())
					.build(new JcaContentSignerBuilder("SHA256withRSA").build(kp.getPrivate())));
			pfx = store(tmp, "PKCS12", kp);
			jks = store(tmp, "JKS", kp);
			pem = pem(cert) + pem(kp.getPrivate());
			otherKeyPem = pem(g.generateKeyPair().getPrivate());
		}

		private String store(Path tmp, String type, KeyPair kp) throws Exception {
			KeyStore ks = KeyStore.getInstance(type);
			ks.load(null, null);
			ks.setKeyEntry("test", kp.getPrivate(), "pw".toCharArray(), new java.security.cert.Certificate[] { cert });
			Path file = tmp.resolve("store." + type);
			try (var out = Files.newOutputStream(file)) {
				ks.store(out, "pw".toCharArray());
			}
			return file.toString();
		}

		private String pem(Object o) throws Exception {
			StringWriter w = new StringWriter();
			try (JcaPEMWriter pw = new JcaPEMWriter(w)) {
				pw.writeObject(o);
			}
			return w.toString();
		}

		@Test
		void openPfxAndExport() throws Exception {
			List<String> log = new ArrayList<>();
			CertificateStore s = new CertificateStore(new CertificateStoreListener() {
				public void onLog(int level, String message) { log.add(message); }
				public void onProgressUpdate(long bytes, int percent) { log.add(bytes + "/" + percent); }
			});
			s.openStore(2, pfx, "pw", "CN=Test Cert");
			assertEquals("CN=Test Cert,O=Example", s.getAttribute("Subject"));
			assertEquals("1234", s.getAttribute("SerialNumber"));
			assertEquals("True", s.getAttribute("PrivateKeyAvailable"));
			s.initialize();
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			assertEquals(cert, cf.generateCertPath(new ByteArrayInputStream(s.getData()), "PKCS7").getCertificates().get(0));
			assertEquals(2, log.size());
			s.setMode(0);
			s.initialize();
			assertArrayEquals(cert.getEncoded(), s.getData());
		}

		@Test
		void jksAndPemStores() {
			CertificateStore s = new CertificateStore();
			s.openStoreWithAlias(4, jks, "pw", "", "test");
			assertEquals("True", s.getAttribute("PrivateKeyAvailable"));
			s.openStore(7, pem, "", "*");
			assertEquals("True", s.getAttribute("PrivateKeyAvailable"));
			s.openStore(99, pem.substring(0, pem.indexOf("-----END CERTIFICATE-----") + 25), "", "test cert");
			assertEquals("False", s.getAttribute("PrivateKeyAvailable"));
			assertThrows(ComponentRuntimeException.class, () -> s.setPrivateKey(otherKeyPem));
		}

		@Test
		void errors() {
			CertificateStore s = new CertificateStore();
			assertThrows(ComponentRuntimeException.class, () -> s.openStore(2, pfx, "bad", ""));
			assertThrows(ComponentRuntimeException.class, () -> s.openStore(2, pfx, "pw", "CN=Nobody"));
			s.loadStore();
			assertThrows(ComponentRuntimeException.class, () -> s.getAttribute("Subject"));
			s.setStoreTypeFromName("pfxblob");
			Exception ex = assertThrows(ComponentRuntimeException.class, () -> s.setStoreTypeFromName("X"));
			assertEquals("The Enum string value 'X' is invalid.", ex.getMessage());
		}

		@Test
		void encryptingWriterConfigAndRecipients() throws Exception {
			EncryptingWriter w = new EncryptingWriter();
			assertEquals("3DES", w.transformText("EncryptionAlgorithm"));
			w.transformText("encryptionalgorithm=AES256");
			assertEquals("AES256", w.transformText("EncryptionAlgorithm"));
			w.writeHeader(pem(cert));
			w.writeRecord(2, pfx, "pw", "CN=Test Cert");
			assertThrows(ComponentRuntimeException.class, () -> w.writeRecord(2, pfx, "bad", ""));
			assertThrows(ComponentRuntimeException.class, () -> w.writeHeader("junk"));
			assertThrows(ComponentRuntimeException.class, () -> w.transformText("Nope"));
		}
	}

	@Nested
	@TestInstance(TestInstance.Lifecycle.PER_CLASS)
	class As3 {
		private FakeFtpServer server;

		@BeforeAll
		void start() throws Exception {
			server = new FakeFtpServer() {
				{
					serverSocketFactory = port -> new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
				}
			};
			server.setServerControlPort(0);
			server.addUserAccount(new UserAccount("as3", "secret", "/inbox"));
			UnixFakeFileSystem fs = new UnixFakeFileSystem();
			fs.add(new DirectoryEntry("/inbox"));
			server.setFileSystem(fs);
			server.start();
			while (!server.isStarted()) {
				Thread.sleep(10);
			}
		}

		@AfterAll
		void stop() {
			server.stop();
		}

		private ManagedClient client(String password, List<String> events) {
			ClientEventListener l = (ClientEventListener) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] { ClientEventListener.class }, (proxy, m, a) -> {
						events.add(m.getName() + " " + a[0]);
						return null;
					});
			ManagedClient c = new ManagedClient(l, null);
			c.config("Host=127.0.0.1");
			c.config("Port=" + server.getServerControlPort());
			c.config("Password=" + password);
			c.setUser("as3");
			return c;
		}

		@Test
		void logonAndLogoff() {
			ManagedClient c = client("secret", new ArrayList<>());
			StringWriter log = new StringWriter();
			c.setLogWriter(log);
			c.config("MaskSensitiveData=true");
			c.logon();
			assertTrue(c.isConnected());
			assertTrue(log.toString().contains("USER as3"), log.toString());
			assertTrue(log.toString().contains("PASS ********"), log.toString());
			assertTrue(log.toString().contains("230"), log.toString());
			c.logoff();
			assertFalse(c.isConnected());
		}

		@Test
		void badPasswordGives530() {
			List<String> events = new ArrayList<>();
			ManagedClient c = client("wrong", events);
			assertEquals(530, assertThrows(ComponentException.class, c::logon).getCode());
			assertTrue(events.contains("onError 530"), events.toString());
			assertFalse(c.isConnected());
			c.setEnabled(false);
			assertThrows(ComponentException.class, c::logon);
		}

		@Test
		void tlsCertificateMustNameTheHost() throws Exception {
			KeyPair kp = KeyPairGenerator.getInstance("RSA").generateKeyPair();
			X500Principal name = new X500Principal("CN=other.example");
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(null, null);
			ks.setKeyEntry("k", kp.getPrivate(), "pw".toCharArray(), new java.security.cert.Certificate[] { new JcaX509CertificateConverter().getCertificate(
					new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 86400000L), name,
							kp.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(kp.getPrivate()))) });
			javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance("SunX509");
			kmf.init(ks, "pw".toCharArray());
			javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
			tls.init(kmf.getKeyManagers(), null, null);
			try (ServerSocket ss = tls.getServerSocketFactory().createServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
				new Thread(() -> {
					try (java.net.Socket s = ss.accept()) {
						s.getOutputStream().write("530 No.\r\n".getBytes());
						s.getInputStream().read();
					} catch (Exception ex) {
					}
				}).start();
				ManagedClient c = client("secret", new ArrayList<>());
				c.config("Port=" + ss.getLocalPort());
				c.setAuthMethod("SSL");
				c.setRetryCount(0);
				assertInstanceOf(javax.net.ssl.SSLException.class, assertThrows(ComponentException.class, c::logon).getCause());
			}
		}

		@Test
		void unknownSettingIsRefused() {
			ManagedClient c = new ManagedClient(null, null);
			assertEquals("Unknown configuration setting: Nope", assertThrows(ComponentException.class, () -> c.config("Nope=1")).getMessage());
		}
	}
}
