package MiveRo;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECKey;
import java.security.interfaces.RSAKey;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import javax.security.auth.x500.X500Principal;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;

/**
 * Reads a certificate's attributes and exports it: Mode 0 DER, 1 PEM, 2 PKCS#7 (with the chain when IncludeChain).
 * Input data/file, Detached and IncludeCertificate are stored only.
 */
class CertificateComponent {
	public boolean initializing;
	private final CertificateStoreListener events;
	private Certificate certificate = new Certificate();
	private boolean overwrite;
	private boolean useHex;
	private boolean detached;
	private boolean includeCertificate;
	private boolean includeChain;
	private int mode;
	private byte[] inputData;
	private byte[] outputData = new byte[0];
	private String inputFile;
	private String outputFile = "";

	CertificateComponent(CertificateStoreListener events, Object owner) {
		this.events = events;
	}

	public void setOverwrite(boolean v) {
		overwrite = v;
	}

	public void setMode(int v) {
		mode = v;
	}

	public void setInputData(byte[] v) {
		inputData = v;
	}

	public void setOutputData(byte[] v) {
		outputData = v;
	}

	public void setInputFile(String v) {
		inputFile = v;
	}

	public void setOutputFile(String v) {
		outputFile = v;
	}

	public void setUseHex(boolean v) {
		useHex = v;
	}

	public void setDetached(boolean v) {
		detached = v;
	}

	public void setIncludeCertificate(boolean v) {
		includeCertificate = v;
	}

	public void setIncludeChain(boolean v) {
		includeChain = v;
	}

	public byte[] getData() {
		return outputData;
	}

	public String getCharset() {
		return "UTF-8";
	}

	public Certificate getCertificate() {
		return certificate;
	}

	public void setCertificate(Certificate certificate) {
		certificate.load();
		this.certificate = certificate;
	}

	/** A PEM private key (PKCS#8 or PKCS#1) for the selected certificate; it must match it. */
	public void setPrivateKey(byte[] pem) {
		if (pem.length == 0) {
			return;
		}
		try (PEMParser parser = new PEMParser(new StringReader(new String(pem, StandardCharsets.US_ASCII)))) {
			Object o = parser.readObject();
			PrivateKeyInfo info = o instanceof PEMKeyPair p ? p.getPrivateKeyInfo() : (PrivateKeyInfo) o;
			PrivateKey key = new JcaPEMKeyConverter().getPrivateKey(info);
			X509Certificate cert = certificate.getX509();
			String alg = key.getAlgorithm().equals("EC") ? "SHA256withECDSA" : key.getAlgorithm().equals("RSA") ? "SHA256withRSA" : key.getAlgorithm();
			Signature signer = Signature.getInstance(alg);
			signer.initSign(key);
			signer.update(pem);
			byte[] signature = signer.sign();
			signer.initVerify(cert.getPublicKey());
			signer.update(pem);
			if (!signer.verify(signature)) {
				throw new ComponentException("The private key does not match the certificate.");
			}
			certificate.setPrivateKey(key);
		} catch (ComponentException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new ComponentException(ex);
		}
	}

	public String getAttribute(String name) {
		X509Certificate cert = certificate.getX509();
		try {
			switch (name.toLowerCase()) {
			case "subject": return cert.getSubjectX500Principal().getName(X500Principal.RFC2253);
			case "issuer": return cert.getIssuerX500Principal().getName(X500Principal.RFC2253);
			case "serialnumber": return cert.getSerialNumber().toString(16).toUpperCase();
			case "thumbprint": return HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("SHA-256").digest(cert.getEncoded()));
			case "effectivedate": return cert.getNotBefore().toInstant().toString();
			case "expirationdate": return cert.getNotAfter().toInstant().toString();
			case "keyalgorithm": return cert.getPublicKey().getAlgorithm();
			case "keylength": return "" + (cert.getPublicKey() instanceof RSAKey r ? r.getModulus().bitLength()
					: cert.getPublicKey() instanceof ECKey e ? e.getParams().getOrder().bitLength() : 0);
			case "privatekeyavailable": return certificate.getPrivateKey() != null ? "True" : "False";
			case "encoded": return Base64.getEncoder().encodeToString(cert.getEncoded());
			default: throw new ComponentException("Unknown attribute: " + name);
			}
		} catch (java.security.GeneralSecurityException ex) {
			throw new ComponentException(ex);
		}
	}

	/** Loads the certificate and exports it by Mode into the output data (and OutputFile, if set). */
	public void initialize() {
		X509Certificate cert = certificate.getX509();
		events.onLog(1, "Loaded certificate " + cert.getSubjectX500Principal().getName(X500Principal.RFC2253));
		try {
			byte[] data;
			if (mode == 0) {
				data = cert.getEncoded();
			} else if (mode == 1) {
				data = ("-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder(64, new byte[] { '\n' }).encodeToString(cert.getEncoded())
						+ "\n-----END CERTIFICATE-----\n").getBytes(StandardCharsets.US_ASCII);
			} else if (mode == 2) {
				List<X509Certificate> certs = includeChain ? certificate.getChain() : List.of(cert);
				data = CertificateFactory.getInstance("X.509").generateCertPath(certs).getEncoded("PKCS7");
			} else {
				throw new ComponentException("Unsupported mode: " + mode);
			}
			if (useHex) {
				data = HexFormat.of().formatHex(data).getBytes(StandardCharsets.US_ASCII);
			}
			if (!StringUtil.isEmpty(outputFile)) {
				File file = new File(outputFile);
				if (file.exists() && !overwrite) {
					throw new ComponentException("The output file already exists: " + outputFile);
				}
				Files.write(file.toPath(), data);
			}
			outputData = data;
			events.onProgressUpdate(data.length, 100);
		} catch (ComponentException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new ComponentException(ex);
		}
	}
}
