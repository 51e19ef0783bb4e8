package MiveRo;

/**
 * Events of CertificateStore.
 */
public interface CertificateStoreListener {
	void onLog(int level, String message);

	void onProgressUpdate(long bytesProcessed, int percentDone);
}
