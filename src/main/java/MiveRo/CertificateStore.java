/*
 * Wraps a CertificateComponent, setting its defaults at construction and forwarding each call to
 * it. Checked ComponentException failures are rethrown as ComponentRuntimeException, so callers
 * handle no checked exceptions. The class registers itself as the component's listener and relays
 * log and progress events to an optional outer listener. The password, location, flags and subject
 * setters act on the certificate the component currently holds, so they change whatever loadStore
 * or an open method last installed.
 */
package MiveRo;

public class CertificateStore implements CertificateStoreListener {
	private CertificateComponent store = null;
	/**
	 * May be null; the relay methods then drop events.
	 */
	private CertificateStoreListener listener = null;

	public CertificateStore() {
		this(null);
	}

	public CertificateStore(CertificateStoreListener listener) {
		this(listener, null);
	}

	/**
	 * When no event source is given, this object serves as the component's source. The
	 * initializing flag is raised while defaults are written and cleared after the try block.
	 */
	public CertificateStore(CertificateStoreListener listener, Object eventSource) {
		this.listener = listener;

		try {
			store = new CertificateComponent(this, eventSource == null ? this : eventSource);
			store.initializing = true;
			store.setOverwrite(false);
			store.setMode(2);
			store.setInputData(new byte[0]);
			store.setOutputData(new byte[0]);
			store.setInputFile("");
			store.setPrivateKey(new byte[0]);
			store.setOutputFile("");
			store.setUseHex(false);
			store.setDetached(false);
			store.setIncludeCertificate(false);
			store.setIncludeChain(false);
		} catch (ComponentException ex) {
		}

		store.initializing = false;
	}

	/**
	 * Installs a default-constructed certificate.
	 */
	public void loadStore() {
		try {
			store.setCertificate(new Certificate());
		} catch (ComponentException ex) {
			throw new ComponentRuntimeException(ex);
		}
	}

	/**
	 * Builds the certificate from a store type, location, password and subject; the alias variant
	 * adds an alias.
	 */
	public void openStore(int storeType, String location, String password, String subject) {
		try {
			store.setCertificate(new Certificate(storeType, location, password, subject));
		} catch (ComponentException ex) {
			throw new ComponentRuntimeException(ex);
		}
	}

	public void openStoreWithAlias(int storeType, String location, String password,
			String subject, String alias) {
		try {
			store.setCertificate(new Certificate(storeType, location, password, subject, alias));
		} catch (ComponentException ex) {
			throw new ComponentRuntimeException(ex);
		}
	}

	/**
	 * Converts with the platform default charset through getBytes(); a null password throws
	 * NullPointerException, which is not wrapped.
	 */
	public void setPassword(String password) {
		try {
			store.getCertificate().setPassword(password.getBytes());
		} catch (ComponentException ex) {
			throw new ComponentRuntimeException(ex);
		}
	}

	public void setLocation(String location) {
		try {
			store.getCertificate().setLocation(location);
		} catch (ComponentException ex) {
			throw new ComponentRuntimeException(ex);
		}
	}

	public void setFlags(int flags) {
		try {
			store.getCertificate().setFlags(flags);
		} catch (ComponentException ex) {
			throw new ComponentRuntimeException(ex);
		}
	}

	/**
	 * Matches names case-insensitively and writes the code through setFlags, e.g. "pfxfile" gives
	 * 2. Null or unknown names raise a ComponentException that is rethrown wrapped.
	 */
	public void setStoreTypeFromName(String typeName) {
		try {
			if (typeName == null) {
				throw new ComponentException("The Enum string value can\'t be null.");
			} else {
				if (typeName.equalsIgnoreCase("USER")) {
					this.setFlags(0);
				} else if (typeName.equalsIgnoreCase("MACHINE")) {
					this.setFlags(1);
				} else if (typeName.equalsIgnoreCase("PFXFILE")) {
					this.setFlags(2);
				} else if (typeName.equalsIgnoreCase("PFXBLOB")) {
					this.setFlags(3);
				} else if (typeName.equalsIgnoreCase("JKSFILE")) {
					this.setFlags(4);
				} else if (typeName.equalsIgnoreCase("JKSBLOB")) {
					this.setFlags(5);
				} else if (typeName.equalsIgnoreCase("PEMKEY_FILE")) {
					this.setFlags(6);
				} else if (typeName.equalsIgnoreCase("PEMKEY_BLOB")) {
					this.setFlags(7);
				} else if (typeName.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
					this.setFlags(8);
				} else if (typeName.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
					this.setFlags(9);
				} else if (typeName.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
					this.setFlags(10);
				} else if (typeName.equalsIgnoreCase("P7BFILE")) {
					this.setFlags(11);
				} else if (typeName.equalsIgnoreCase("P7BBLOB")) {
					this.setFlags(12);
				} else if (typeName.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
					this.setFlags(13);
				} else if (typeName.equalsIgnoreCase("PPKFILE")) {
					this.setFlags(14);
				} else if (typeName.equalsIgnoreCase("PPKBLOB")) {
					this.setFlags(15);
				} else if (typeName.equalsIgnoreCase("XMLFILE")) {
					this.setFlags(16);
				} else if (typeName.equalsIgnoreCase("XMLBLOB")) {
					this.setFlags(17);
				} else if (typeName.equalsIgnoreCase("JWKFILE")) {
					this.setFlags(18);
				} else if (typeName.equalsIgnoreCase("JWKBLOB")) {
					this.setFlags(19);
				} else if (typeName.equalsIgnoreCase("SECURITY_KEY")) {
					this.setFlags(20);
				} else if (typeName.equalsIgnoreCase("BCFKSFILE")) {
					this.setFlags(21);
				} else if (typeName.equalsIgnoreCase("BCFKSBLOB")) {
					this.setFlags(22);
				} else if (typeName.equalsIgnoreCase("PKCS11")) {
					this.setFlags(23);
				} else {
					// AUTO is tested only after every named type and maps to 99.
					if (!typeName.equalsIgnoreCase("AUTO")) {
						throw new ComponentException(
								"The Enum string value \'" + typeName + "\' is invalid.");
					}

					this.setFlags(99);
				}

			}
		} catch (ComponentException ex) {
			throw new ComponentRuntimeException(ex);
		}
	}

	public void setSubject(String subject) {
		try {
			store.getCertificate().setSubject(subject);
		} catch (ComponentException ex) {
			throw new ComponentRuntimeException(ex);
		}
	}

	public void setMode(int mode) {
		try {
			store.setMode(mode);
		} catch (ComponentException ex) {
			throw new ComponentRuntimeException(ex);
		}
	}

	public byte[] getData() {
		return store.getData();
	}

	public void setPrivateKey(String privateKey) {
		try {
			// Encodes the key text with the component's own charset, not the platform default.
			store.setPrivateKey(TextEncoding.toBytes(privateKey, store.getCharset()));
		} catch (ComponentException ex) {
			throw new ComponentRuntimeException(ex);
		}
	}

	public String getAttribute(String name) {
		try {
			return store.getAttribute(name);
		} catch (ComponentException ex) {
			throw new ComponentRuntimeException(ex);
		}
	}

	public void initialize() {
		try {
			store.initialize();
		} catch (ComponentException ex) {
			throw new ComponentRuntimeException(ex);
		}
	}

	/**
	 * Log and progress events reach the outer listener only when one was given.
	 */
	@Override
	public void onLog(int level, String message) {
		if (listener != null) {
			listener.onLog(level, message);
		}

	}

	@Override
	public void onProgressUpdate(long bytesProcessed, int percentDone) {
		if (listener != null) {
			listener.onProgressUpdate(bytesProcessed, percentDone);
		}

	}
}
