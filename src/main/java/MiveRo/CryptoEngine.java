package MiveRo;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The crypto engine behind EncryptingWriter: it keeps the recipient certificates, and its settings
 * answer the config protocol ({@code Name=Value} sets, {@code Name} queries; names ignore case).
 */
class CryptoEngine {
	public boolean loadingDefaults;
	private final Map<String, String> settings = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private final List<X509Certificate> recipients = new ArrayList<>();

	/** No operation of this engine fires events, so the listener and owner are not kept. */
	CryptoEngine(EngineListener events, Object owner) {
	}

	public void setBusy(boolean v) {
		settings.put("Busy", "" + v);
	}

	public void setInputFormat(int v) {
		settings.put("InputFormat", "" + v);
	}

	public void setInputFile(String v) {
		settings.put("InputFile", v);
	}

	public void setInputMessage(String v) {
		settings.put("InputMessage", v);
	}

	public void setOutputFile(String v) {
		settings.put("OutputFile", v);
	}

	public void setEncryptionAlgorithm(String v) {
		settings.put("EncryptionAlgorithm", v);
	}

	public void setCertSubject(String v) {
		settings.put("CertSubject", v);
	}

	public void setCertStoreType(int v) {
		settings.put("CertStoreType", "" + v);
	}

	public void setDetachedSignature(boolean v) {
		settings.put("DetachedSignature", "" + v);
	}

	public void setOverwrite(boolean v) {
		settings.put("Overwrite", "" + v);
	}

	public void setOutputMessage(String v) {
		settings.put("OutputMessage", v);
	}

	public void setSignerSubject(String v) {
		settings.put("SignerSubject", v);
	}

	public void setSignerStore(String v) {
		settings.put("SignerStore", v);
	}

	public void setIncludeCertificate(boolean v) {
		settings.put("IncludeCertificate", "" + v);
	}

	public void setSignerStoreType(int v) {
		settings.put("SignerStoreType", "" + v);
	}

	public void setRecipientStore(String v) {
		settings.put("RecipientStore", v);
	}

	public void setRecipientSubject(String v) {
		settings.put("RecipientSubject", v);
	}

	public void setStorePassword(String v) {
		settings.put("StorePassword", v);
	}

	public void setRecipientStoreType(int v) {
		settings.put("RecipientStoreType", "" + v);
	}

	public void setSigningAlgorithm(String v) {
		settings.put("SigningAlgorithm", v);
	}

	public void setOutputFormat(int v) {
		settings.put("OutputFormat", "" + v);
	}

	public void setRetryCount(int v) {
		settings.put("RetryCount", "" + v);
	}

	public void setKeyPassword(String v) {
		settings.put("KeyPassword", v);
	}

	public void setTimeout(int v) {
		settings.put("Timeout", "" + v);
	}

	/** Adds a recipient; the certificate is loaded now, so a bad one throws here. */
	public void addCertificate(Certificate certificate) {
		recipients.add(certificate.getX509());
	}

	public String config(String text) {
		return ConfigEntry.apply(text, settings);
	}
}
