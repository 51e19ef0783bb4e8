package MiveRo;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Clock;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HexFormat;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * S3-compatible storage settings: the provider's endpoint and SigV4 presigned URLs.
 * Proxy, auth, timeout, retry and connection settings are stored only: no request is sent from here.
 */
class S3Client {
	/** The clock that dates signatures. */
	static Clock clock = Clock.systemUTC();
	/** Endpoint host per endpoint type; {r} is the region, null needs a custom endpoint. */
	private static final String[] HOSTS = { "s3.{r}.amazonaws.com", "{r}.digitaloceanspaces.com", "storage.googleapis.com",
			"s3.{r}.wasabisys.com", "s3.{r}.backblazeb2.com", "obs.{r}.myhuaweicloud.com", "oss-{r}.aliyuncs.com",
			"s3.{r}.cloud-object-storage.appdomain.cloud", null, "{r}.linodeobjects.com", null, "s3.{r}.lyvecloud.seagate.com", null };

	public boolean initializing;
	private final ParseEventListener events;
	private final Object owner;
	private String accessKey = "";
	private String secretKey = "";
	private String region = "us-east-1";
	private String bucket = "";
	private String session = "";
	private String customUrl = "";
	private int endpointType;
	private int pathStyle;
	private byte[] contentMd5;
	private String proxyHost;
	private String proxyUser;
	private String proxyPassword;
	private String appName;
	private String apiKey;
	private String socketTimeout;
	private String connectionTimeout;
	private int proxyType;
	private int proxyPort;
	private int authType;
	private int authPort;
	private int retryCount;
	private int timeout;
	private int maxConnections;
	private boolean v3Compat;
	private boolean checkHostname;

	S3Client(ParseEventListener events, Object owner) {
		this.events = events;
		this.owner = owner;
	}

	public void setAccessKey(String v) {
		accessKey = v;
	}

	public void setSecretKey(String v) {
		secretKey = v;
	}

	public void setRegion(String v) {
		region = v;
	}

	public void setBucket(String v) {
		bucket = v;
	}

	public void setSession(String v) {
		session = v;
	}

	public void setPathStyle(int v) {
		pathStyle = v;
	}

	public void setCustomEndpoint(String url) {
		customUrl = url;
	}

	public byte[] getContentMd5() {
		return contentMd5;
	}

	public void setContentMd5(byte[] v) {
		contentMd5 = v;
	}

	public void setProxyType(int v) {
		proxyType = v;
	}

	public void setProxyHost(String v) {
		proxyHost = v;
	}

	public void setProxyUser(String v) {
		proxyUser = v;
	}

	public void setProxyPort(int v) {
		proxyPort = v;
	}

	public void setProxyPassword(String v) {
		proxyPassword = v;
	}

	public void setV3Compat(boolean v) {
		v3Compat = v;
	}

	public void setAuthType(int v) {
		authType = v;
	}

	public void setCheckHostname(boolean v) {
		checkHostname = v;
	}

	public void setAppName(String v) {
		appName = v;
	}

	public void setAuthPort(int v) {
		authPort = v;
	}

	public void setApiKey(String v) {
		apiKey = v;
	}

	public void setSocketTimeout(String v) {
		socketTimeout = v;
	}

	public void setConnectionTimeout(String v) {
		connectionTimeout = v;
	}

	public void setRetryCount(int v) {
		retryCount = v;
	}

	public void setTimeout(int v) {
		timeout = v;
	}

	public void setMaxConnections(int v) {
		maxConnections = v;
	}

	public void setEndpointType(int type) {
		if (!initializing && (type < 0 || type >= HOSTS.length) && type != 255) {
			throw new ComponentException("Invalid endpoint type: " + type);
		}
		endpointType = type;
	}

	public void setCustomEndpoint(int type, String url, String bucket, String region) {
		setEndpointType(type);
		customUrl = url;
		this.bucket = bucket;
		this.region = region;
	}

	public String getEndpoint() {
		if (!StringUtil.isEmpty(customUrl)) {
			return customUrl.endsWith("/") ? customUrl.substring(0, customUrl.length() - 1) : customUrl;
		}
		String host = endpointType < HOSTS.length ? HOSTS[endpointType] : null;
		if (host == null) {
			throw new ComponentException("A custom endpoint is required for endpoint type " + endpointType + ".");
		}
		if (endpointType == 0 && "us-east-1".equals(region)) {
			host = "s3.amazonaws.com";
		}
		return "https://" + host.replace("{r}", region);
	}

	/** A SigV4 presigned GET URL for the object, valid for a day. */
	public String getPresignedUrl(String object) {
		if (StringUtil.isEmpty(accessKey) || StringUtil.isEmpty(secretKey)) {
			throw new ComponentException("AccessKey and SecretKey must be set.");
		}
		if (StringUtil.isEmpty(bucket)) {
			throw new ComponentException("Bucket must be set.");
		}
		URI endpoint = URI.create(getEndpoint());
		String host = endpoint.getHost();
		boolean path = pathStyle == 1 || pathStyle == 3 || pathStyle == 0
				&& (host.equals("localhost") || host.matches("[0-9.]+|\\[.*\\]") || !bucket.matches("[a-z0-9][a-z0-9.-]{1,61}[a-z0-9]"));
		String authority = path ? endpoint.getRawAuthority() : bucket + "." + endpoint.getRawAuthority();
		String uri = (path ? "/" + encode(bucket) : "") + "/" + encode(object).replace("%2F", "/");
		String amzDate = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'").withZone(ZoneOffset.UTC).format(clock.instant());
		String scope = amzDate.substring(0, 8) + "/" + region + "/s3/aws4_request";
		String query = "X-Amz-Algorithm=AWS4-HMAC-SHA256&X-Amz-Credential=" + encode(accessKey + "/" + scope) + "&X-Amz-Date=" + amzDate
				+ "&X-Amz-Expires=86400" + (StringUtil.isEmpty(session) ? "" : "&X-Amz-Security-Token=" + encode(session))
				+ "&X-Amz-SignedHeaders=host";
		String request = "GET\n" + uri + "\n" + query + "\nhost:" + authority + "\n\nhost\nUNSIGNED-PAYLOAD";
		try {
			String toSign = "AWS4-HMAC-SHA256\n" + amzDate + "\n" + scope + "\n"
					+ HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(request.getBytes(StandardCharsets.UTF_8)));
			byte[] key = ("AWS4" + secretKey).getBytes(StandardCharsets.UTF_8);
			for (String part : new String[] { amzDate.substring(0, 8), region, "s3", "aws4_request", toSign }) {
				key = hmac(key, part);
			}
			return endpoint.getScheme() + "://" + authority + uri + "?" + query + "&X-Amz-Signature=" + HexFormat.of().formatHex(key);
		} catch (java.security.GeneralSecurityException ex) {
			throw new ComponentException(ex);
		}
	}

	private static byte[] hmac(byte[] key, String data) throws java.security.GeneralSecurityException {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(key, "HmacSHA256"));
		return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
	}

	private static String encode(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}
}
