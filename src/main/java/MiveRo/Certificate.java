package MiveRo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import javax.security.auth.x500.X500Principal;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;

/**
 * A certificate, with its private key and chain when the store has them, selected from a store by type,
 * location (file path or blob: base64 or PEM text), password, subject and alias. Loads on first use and
 * again after any setter.
 * Store types: 2/3 PKCS12, 4/5 JKS, 6/7 PEM, 11/12 P7B, 21/22 BCFKS (file/blob), 99 AUTO (PEM, PKCS12, JKS).
 */
class Certificate {
	private int storeType;
	private String location = "", subject = "", alias = "";
	private byte[] password = new byte[0];
	private String encoded;
	private boolean loaded;
	private X509Certificate cert;
	private PrivateKey key;
	private List<X509Certificate> chain = Collections.emptyList();

	Certificate() {
	}

	/** A certificate given as PEM or base64 DER. */
	Certificate(String encoded) {
		this.encoded = encoded;
	}

	Certificate(int storeType, String location, String password, String subject) {
		this(storeType, location, password, subject, "");
	}

	Certificate(int storeType, String location, String password, String subject, String alias) {
		this.storeType = storeType;
		this.location = location;
		this.password = password == null ? new byte[0] : password.getBytes(StandardCharsets.UTF_8);
		this.subject = subject == null ? "" : subject;
		this.alias = alias == null ? "" : alias;
	}

	public void setPassword(byte[] v) { password = v; loaded = false; }
	public void setLocation(String v) { location = v; loaded = false; }
	public void setFlags(int type) { storeType = type; loaded = false; }
	public void setSubject(String v) { subject = v; loaded = false; }

	/** The selected certificate; throws when the store has none that matches. */
	X509Certificate getX509() {
		load();
		if (cert == null) {
			throw new ComponentException("No certificate is selected.");
		}
		return cert;
	}

	PrivateKey getPrivateKey() {
		load();
		return key;
	}

	void setPrivateKey(PrivateKey key) {
		this.key = key;
	}

	List<X509Certificate> getChain() {
		load();
		return chain;
	}

	/** Loads and selects now; an empty certificate selects nothing. */
	void load() {
		if (loaded) {
			return;
		}
		cert = null;
		key = null;
		chain = Collections.emptyList();
		try {
			if (encoded != null) {
				readPem(data(encoded));
			} else if (!StringUtil.isEmpty(location)) {
				boolean file = new File(location).isFile();
				byte[] data = file ? Files.readAllBytes(new File(location).toPath()) : data(location);
				switch (storeType) {
				case 2: case 3: readStore("PKCS12", data); break;
				case 4: case 5: readStore("JKS", data); break;
				case 6: case 7: readPem(data); break;
				case 11: case 12: select(new ArrayList<>((List<X509Certificate>) CertificateFactory.getInstance("X.509")
						.generateCertificates(new ByteArrayInputStream(data))));
					break;
				case 21: case 22: readStore("BCFKS", data); break;
				case 99: readAuto(data); break;
				default: throw new ComponentException("Unsupported certificate store type: " + storeType);
				}
				if (cert == null) {
					throw new ComponentException("No certificate matches the subject '" + subject + "'.");
				}
			}
		} catch (ComponentException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new ComponentException(ex);
		}
		loaded = true;
	}

	private void readAuto(byte[] data) throws Exception {
		try {
			readPem(data);
			if (cert != null) {
				return;
			}
		} catch (Exception ex) {
		}
		try {
			readStore("PKCS12", data);
		} catch (Exception ex) {
			readStore("JKS", data);
		}
	}

	private void readStore(String type, byte[] data) throws Exception {
		KeyStore store = type.equals("BCFKS") ? KeyStore.getInstance(type, new BouncyCastleProvider()) : KeyStore.getInstance(type);
		char[] pw = new String(password, StandardCharsets.UTF_8).toCharArray();
		store.load(new ByteArrayInputStream(data), pw);
		for (String name : Collections.list(store.aliases())) {
			if (store.getCertificate(name) instanceof X509Certificate x && (alias.isEmpty() ? matches(x) : alias.equals(name))) {
				cert = x;
				key = store.isKeyEntry(name) ? (PrivateKey) store.getKey(name, pw) : null;
				java.security.cert.Certificate[] c = store.getCertificateChain(name);
				chain = new ArrayList<>();
				for (java.security.cert.Certificate one : c == null ? new java.security.cert.Certificate[] { x } : c) {
					chain.add((X509Certificate) one);
				}
				return;
			}
		}
	}

	/** Certificates and an optional (PKCS#8 or PKCS#1) private key in PEM text, or one DER certificate. */
	private void readPem(byte[] data) throws Exception {
		if (!new String(data, StandardCharsets.US_ASCII).contains("-----BEGIN")) {
			select(List.of((X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(data))));
			return;
		}
		List<X509Certificate> certs = new ArrayList<>();
		PrivateKeyInfo keyInfo = null;
		try (PEMParser parser = new PEMParser(new InputStreamReader(new ByteArrayInputStream(data), StandardCharsets.US_ASCII))) {
			for (Object o; (o = parser.readObject()) != null;) {
				if (o instanceof X509CertificateHolder h) {
					certs.add((X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(h.getEncoded())));
				} else if (o instanceof PrivateKeyInfo k) {
					keyInfo = k;
				} else if (o instanceof PEMKeyPair p) {
					keyInfo = p.getPrivateKeyInfo();
				}
			}
		}
		select(certs);
		if (cert != null && keyInfo != null) {
			key = new JcaPEMKeyConverter().getPrivateKey(keyInfo);
		}
	}

	private void select(List<X509Certificate> certs) {
		for (X509Certificate x : certs) {
			if (matches(x)) {
				cert = x;
				chain = certs;
				return;
			}
		}
	}

	private boolean matches(X509Certificate x) {
		String name = x.getSubjectX500Principal().getName(X500Principal.RFC2253).toLowerCase();
		return subject.isEmpty() || subject.equals("*") || name.contains(subject.toLowerCase());
	}

	/** Blob bytes: PEM text as is, otherwise base64. */
	private static byte[] data(String blob) {
		return blob.contains("-----BEGIN") ? blob.getBytes(StandardCharsets.US_ASCII) : Base64.getMimeDecoder().decode(blob);
	}
}
