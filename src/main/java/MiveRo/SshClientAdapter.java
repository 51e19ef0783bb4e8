/*
 * Wraps an SshClient and forwards every event the client reports to an optional listener. The
 * constructor builds the client with this adapter as its event sink and then sets a fixed set of
 * connection defaults. runCommand passes a command to the client's execute method, and each notify
 * method relays one kind of event to the listener's matching on-method.
 */
package MiveRo;

public class SshClientAdapter implements SshEventSink
{
	/**
	 * Assigned only in the three-argument constructor, which every other constructor chains to.
	 */
	private SshClient client = null;
	private SshEventListener listener = null;

	public SshClientAdapter()
	{
		this(null);
	}

	public SshClientAdapter(SshEventListener listener)
	{
		this(listener, null);
	}

	public SshClientAdapter(SshEventListener listener, Object client)
	{
		this.listener = listener;

		try
		{
			// The adapter is passed as the event sink, so every client callback arrives at the
			// notify methods below. The second argument is the given object, or the adapter itself
			// when none is given.
			this.client = new SshClient(this, client == null ? this : client);
			// The initializing flag stays true across all the setter calls below and is cleared
			// after the try block.
			this.client.initializing = true;
			this.client.setAuthAgentEnabled(false);
			// User, password, host and host key start empty, and this class has no way to change
			// them afterwards.
			this.client.setUser("");

			this.client.setAuthMode(0);
			this.client.setLocalForwarding(false);
			this.client.setPassword("");

			// Limits the client to protocol version 2, no compression or zlib, and counter-mode,
			// GCM and ChaCha20-Poly1305 ciphers.
			this.client.setProtocolVersion(2);
			this.client.setCompressionAlgorithms("none,zlib");
			this.client.setEncryptionAlgorithms("aes256-ctr,aes192-ctr,aes128-ctr,3des-ctr,aes256-gcm@openssh.com,aes128-gcm@openssh.com,chacha20-poly1305@openssh.com");
			this.client.setOptions("");

			this.client.setHost("");
			// Port 22 is the standard SSH port.
			this.client.setPort(22);
			this.client.setHostKey("");

			this.client.setKeepAliveInterval(0L);
			this.client.setTimeout(60);
		}
		catch (ComponentException e)
		{
		}

		// Runs whether or not a setter threw, because the catch above ignores ComponentException,
		// leaving the defaults applied up to that point.
		this.client.initializing = false;
	}

	public String runCommand(String cmd)
	{
		try
		{
			return this.client.execute(cmd);
		}
		catch (ComponentException e)
		{
			// The checked ComponentException is wrapped in an unchecked one, so callers of
			// runCommand need not declare it.
			throw new ComponentRuntimeException(e);
		}
	}

	/**
	 * Every notify method follows this pattern. With no listener, the event is dropped without
	 * error.
	 */
	@Override
	public void notifyCode(int exitCode, String errorOutput)
	{
		if (listener != null)
		{
			listener.onCode(exitCode, errorOutput);
		}
	}

	@Override
	public void notifyLine(String cmd, int level, String options)
	{
		if (listener != null)
		{
			listener.onLine(cmd, level, options);
		}
	}

	@Override
	public void notifyFile(String section, String file, boolean isCipher, long ssh, String random, boolean exchange)
	{
		if (listener != null)
		{
			listener.onFile(section, file, isCipher, ssh, random, exchange);
		}
	}

	@Override
	public void notifyReply(int code, String options)
	{
		if (listener != null)
		{
			listener.onReply(code, options);
		}
	}

	@Override
	public void notifyPair(int code, String key, String line)
	{
		if (listener != null)
		{
			listener.onPair(code, key, line);
		}
	}

	@Override
	public void notifyTriple(int code, String section, String options, String cmd)
	{
		if (listener != null)
		{
			listener.onTriple(code, section, options, cmd);
		}
	}

	@Override
	public void notifyEntry(int code, String href, String content)
	{
		if (listener != null)
		{
			listener.onEntry(code, href, content);
		}
	}

	@Override
	public void notifyNames(String[] exception)
	{
		if (listener != null)
		{
			listener.onNames(exception);
		}
	}

	@Override
	public void notifyListing(String section, String options, String algorithms, String[] lines, boolean ciphers)
	{
		if (listener != null)
		{
			listener.onListing(section, options, algorithms, lines, ciphers);
		}
	}

	/**
	 * The accept array is the same object the client passed in, so any element the listener sets
	 * is visible to the client after this call returns.
	 */
	@Override
	public void notifyAttributes(byte[] hostKey, String fingerprint, String keyType, String user, String address, String status, boolean[] accept)
	{
		if (listener != null)
		{
			listener.onAttributes(hostKey, fingerprint, keyType, user, address, status, accept);
		}
	}

	@Override
	public void notifyText(String logger)
	{
		if (listener != null)
		{
			listener.onText(logger);
		}
	}

	@Override
	public void notifyCommand(int code, String query, String capability)
	{
		if (listener != null)
		{
			listener.onCommand(code, query, capability);
		}
	}

	/**
	 * Both arrays are handed on as the same objects, not copies, so changes the listener makes to
	 * them are seen by the caller.
	 */
	@Override
	public void notifyData(int code, String input, String message, long replyType, int command, byte[] serviceName, boolean[] capabilities)
	{
		if (listener != null)
		{
			listener.onData(code, input, message, replyType, command, serviceName, capabilities);
		}
	}
}
