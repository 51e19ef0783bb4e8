/*
 * Declares the callbacks through which protocol code hands status, notices, timings, messages,
 * failures, names, flags, records, raw data, counts and binary chunks to a listener. Every method
 * returns void, so results flow only one way, from the caller into the implementation.
 */
package MiveRo;

public interface ProtocolReporter {

	public void reportStatus(int code, String text);

	public void reportNotice(String name, int code, String text);

	public void reportTiming(String name, String source, String target, long time, String state, String message);

	public void reportMessage(int code, String text);

	public void acknowledge(int code);

	public void reportFailure(int code, String text);

	public void reportName(String name, String value);

	public void reportDetail(int code, String name, String text);

	public void reportFlags(String name, boolean[] flags);

	public void reportValue(String name, String value);

	public void reportRecord(String name, String source, String target, String detail, String text, boolean flag);

	/**
	 * The flags arrive as a boolean array, as in reportFlags, together with the raw bytes and the
	 * name, source and target strings.
	 */
	public void reportData(byte[] data, String name, String source, String target, boolean[] flags);

	public void reportSummary(String text);

	public void finish(int code);

	public void reportCount(String name, int count, String text);

	/**
	 * The offset is a long while the length is an int, so chunks can sit far into a large stream.
	 */
	public void reportBinary(int code, long offset, int length, byte[] data);
}
