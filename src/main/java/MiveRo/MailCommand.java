package MiveRo;

/**
 * What MailClient is asked to do: a raw line, or fetch a message part.
 */
final class MailCommand {
	final String line;
	final int message;
	final String folder, section, targetFile;

	MailCommand(String line) {
		this(line, 0, null, null, null);
	}

	MailCommand(int message, String folder, String section, String targetFile) {
		this(null, message, folder, section, targetFile);
	}

	private MailCommand(String line, int message, String folder, String section, String targetFile) {
		this.line = line;
		this.message = message;
		this.folder = folder;
		this.section = section;
		this.targetFile = targetFile;
	}
}
