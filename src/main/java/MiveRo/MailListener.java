package MiveRo;

/**
 * Events of the IMAP client (MailAdapter).
 */
public interface MailListener {
	void onConnectionStatus(String event, int code, String description);

	void onEndTransfer(int direction);

	void onHeader(String field, String value);

	void onVerify(String info, boolean[] accept);

	/** A mailbox of a LIST reply: its name, hierarchy delimiter and flags. */
	void onMailboxList(String name, String delimiter, String flags);

	void onMailboxAcl(String mailbox, String user, String rights);

	void onMessageInfo(String messageId, String subject, String date, String from, String flags, long size);

	void onMessagePart(String partId, long size, String contentType, String filename, String contentEncoding,
			String parameters, String multipartMode, String contentId, String contentDisposition);

	/** A NO or BAD reply. */
	void onError(int code, String description);

	void onServerAuthentication(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept);

	/** Each line the server sends. */
	void onStatus(String line);

	void onStartTransfer(int direction);

	void onTransfer(int direction, long bytesTransferred, int percentDone, String text);
}
