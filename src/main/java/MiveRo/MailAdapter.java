/*
 * Wraps a MailClient and relays each of its callbacks to an optional MailListener. The
 * constructors chain to one that creates the client with this adapter as its listener, applies
 * default settings while the client's initializing flag is set, and then clears the flag.
 * sendLine, sendMessage and getAttribute delegate to the client and rethrow its checked
 * ComponentException as an unchecked ComponentRuntimeException.
 */
package MiveRo;

public class MailAdapter implements MailListener {

  /**
   * Created in the constructor and used by every command method.
   */
  private MailClient client = null;
  /**
   * May be null; each callback then does nothing.
   */
  private MailListener listener = null;

  public MailAdapter() {
    this(null);
  }

  public MailAdapter(MailListener listener) {
    this(listener, null);
  }

  /**
   * client is passed to MailClient as its second argument, with this adapter standing in when it
   * is null.
   */
  public MailAdapter(MailListener listener, Object client) {
    this.listener = listener;

    try {
      this.client = new MailClient(this, client != null ? client : this);
      // The defaults below are set while initializing is true; it is cleared after the block
      // whether or not a setter threw.
      this.client.initializing = true;
      this.client.setIgnoreContentLengthHeader(false);
      this.client.setCertificateErrorAction(0);
      this.client.setEnablePuar(false);
      this.client.setDefaultFolderPath("");
      this.client.setDefaultFolderName("Inbox");
      this.client.setSslCertificate("");
      this.client.setSslServerCertificate("");
      this.client.setSslStrictCheckSubjectName(false);
      this.client.setSslRootAuthorityPath("");
      this.client.setSignCertificateSignatureAlgorithm("SHA256");
      this.client.setSignCertificateSubject("");
      this.client.setFlags(0);
      this.client.setTimezone(3);
      this.client.setDefaultTimeout(60);
      this.client.setEncryptionCertificateSubject("");
    }
    catch (ComponentException ex) {
      // Ignore
    }

    this.client.initializing = false;
  }

  /**
   * Wraps the raw line in a MailCommand and runs it on the client; failures surface as
   * ComponentRuntimeException, so callers need no throws clause.
   */
  public void sendLine(String line) {
    try {
      client.execute(new MailCommand(line));
    }
    catch (ComponentException ex) {
      throw new ComponentRuntimeException(ex);
    }
  }

  /**
   * Same pattern as sendLine, with the message number, folder, section name and message stream
   * packed into one MailCommand.
   */
  public void sendMessage(int messageNumber, String folder, String sectionName, String msgStream) {
    try {
      client.execute(new MailCommand(messageNumber, folder, sectionName, msgStream));
    }
    catch (ComponentException ex) {
      throw new ComponentRuntimeException(ex);
    }
  }

  /**
   * Reads a named attribute from the client, rethrowing its checked exception unchecked.
   */
  public String getAttribute(String key) {
    try {
      return client.getAttribute(key);
    }
    catch (ComponentException ex) {
      throw new ComponentRuntimeException(ex);
    }
  }

  @Override
  public void onConnectionStatus(String trustedCerts, int reverseTimeout, String serverSecret) {
    if (listener != null) {
      listener.onConnectionStatus(trustedCerts, reverseTimeout, serverSecret);
    }
  }

  @Override
  public void onEndTransfer(int percentDone) {
    if (listener != null) {
      listener.onEndTransfer(percentDone);
    }
  }

  @Override
  public void onHeader(String header, String tag) {
    if (listener != null) {
      listener.onHeader(header, tag);
    }
  }

  /**
   * echoBack is the same array object the client passed, so anything the listener stores in it is
   * visible to the client.
   */
  @Override
  public void onVerify(String errorInfo, boolean[] echoBack) {
    if (listener != null) {
      listener.onVerify(errorInfo, echoBack);
    }
  }

  @Override
  public void onMailboxList(String name, String delimiter, String flags) {
    if (listener != null) {
      listener.onMailboxList(name, delimiter, flags);
    }
  }

  @Override
  public void onMailboxAcl(String line, String trustedCerts, String serverCert) {
    if (listener != null) {
      listener.onMailboxAcl(line, trustedCerts, serverCert);
    }
  }

  @Override
  public void onMessageInfo(String errorCode, String directory, String name, String createdName,
                String createdDirectory, long expectTLSEvent) {
    if (listener != null) {
      listener.onMessageInfo(
              errorCode,
              directory,
              name,
              createdName,
              createdDirectory,
              expectTLSEvent);
    }
  }

  @Override
  public void onMessagePart(
          String certX509,
          long certificate,
          String oid,
          String commonName,
          String newOrganization,
          String version,
          String certSer,
          String certValidFrom,
          String certValidTo) {
    if (listener != null) {
      listener.onMessagePart(
              certX509,
              certificate,
              oid,
              commonName,
              newOrganization,
              version,
              certSer,
              certValidFrom,
              certValidTo
      );
    }
  }

  @Override
  public void onError(int code, String description) {
    if (listener != null) {
      listener.onError(code, description);
    }
  }

  /**
   * data and newTLS are forwarded as the same array references, so the listener can read or set
   * their elements for the client.
   */
  @Override
  public void onServerAuthentication(byte[] data,
                String hostName,
                String uidl,
                String commandDirectory,
                boolean[] newTLS) {
    if (listener != null) {
      listener.onServerAuthentication(data, hostName, uidl, commandDirectory, newTLS);
    }
  }

  @Override
  public void onStatus(String line) {
    if (listener != null) {
      listener.onStatus(line);
    }
  }

  @Override
  public void onStartTransfer(int mailServer) {
    if (listener != null) {
      listener.onStartTransfer(mailServer);
    }
  }

  @Override
  public void onTransfer(int code, long encoding, int mode, String compname) {
    if (listener != null) {
      listener.onTransfer(code, encoding, mode, compname);
    }
  }
}
