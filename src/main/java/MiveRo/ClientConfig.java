/*
 * Wraps an S3Client, applies a fixed set of defaults when it is built, and exposes setters that
 * forward to it. Each forwarding method turns the checked ComponentException into the unchecked
 * ComponentRuntimeException. The string setters map case-insensitive names to the numeric codes
 * the client takes. The class also implements ParseEventListener and is handed to the S3Client as
 * its first argument, so client events pass through here. Each event is then relayed unchanged to
 * the optional listener supplied at construction.
 */
package MiveRo;

public class ClientConfig implements ParseEventListener {
    /**
     * Created once in the constructor; every other method delegates to it, so the class cannot
     * work without it.
     */
    private S3Client client;
    /**
     * Optional receiver of relayed events; when null, every event is silently dropped.
     */
    private ParseEventListener listener;

    public ClientConfig() {
        // With no listener, events are discarded and this object also serves as the client's
        // callback.
        this(null);
    }

    public ClientConfig(ParseEventListener inListener) {
        this(inListener, null);
    }

    /**
     * When callback is null, this object is passed in its place, so the S3Client always receives a
     * non-null second argument.
     */
    public ClientConfig(ParseEventListener inListener, Object callback) {
        this.client = null;
        this.listener = null;
        this.listener = inListener;
        // A ComponentException from any default setter is swallowed, and the defaults after the
        // failing call are then not applied.
        try {
            this.client = new S3Client(this, callback == null ? this : callback);
            // The initializing flag is raised only while the defaults below are applied, and is
            // lowered after the try block whether or not a setter failed.
            this.client.initializing = true;
            this.client.setCheckHostname(true);
            this.client.setAccessKey("");
            // Endpoint type, path style, auth type and proxy type all start at code 0. In the
            // string setters below, 0 corresponds to the first listed name, for example AUTOMATIC
            // for path style, BASIC for auth and NONE for proxy.
            this.client.setEndpointType(0);
            this.client.setSecretKey("");
            this.client.setPathStyle(0);
            this.client.setAuthType(0);
            this.client.setProxyType(0);
            this.client.setCustomEndpoint("");
            this.client.setV3Compat(false);
            this.client.setRegion("us-east-1");
            // The connection timeout starts as an empty string, with no retries and a timeout
            // value of 60.
            this.client.setConnectionTimeout("");
            this.client.setRetryCount(0);
            this.client.setTimeout(60);
        } catch (ComponentException proxyEx) {
        }
        this.client.initializing = false;
    }

    /**
     * Like every setter here, this passes the value straight to the client and rethrows a
     * ComponentException wrapped as ComponentRuntimeException, so callers need no throws clause.
     */
    public void setAccessKey(String accessKey) {
        try {
            this.client.setAccessKey(accessKey);
        } catch (ComponentException proxyEx) {
            throw new ComponentRuntimeException(proxyEx);
        }
    }

    public void setSecretKey(String secretKey) {
        try {
            this.client.setSecretKey(secretKey);
        } catch (ComponentException proxyEx) {
            throw new ComponentRuntimeException(proxyEx);
        }
    }

    /**
     * Takes the numeric proxy code directly and skips the name check done in setProxyType.
     */
    public void setProxyTypeValue(int port) {
        try {
            this.client.setProxyType(port);
        } catch (ComponentException proxyEx) {
            throw new ComponentRuntimeException(proxyEx);
        }
    }

    /**
     * Names are matched ignoring case: NONE gives 0, TUNNEL 1, SOCKS4 2, SOCKS5 3 and SOCKS4A 10,
     * so "socks4a" gives 10. A null or unknown name raises a ComponentException, which this
     * method's own catch wraps, so callers only ever see ComponentRuntimeException.
     */
    public void setProxyType(String newVal) {
        try {
            if (newVal == null) {
                throw new ComponentException("The Enum string value can't be null.");
            } else if (newVal.equalsIgnoreCase("NONE")) {
                setProxyTypeValue(0);
            } else if (newVal.equalsIgnoreCase("TUNNEL")) {
                setProxyTypeValue(1);
            } else if (newVal.equalsIgnoreCase("SOCKS4")) {
                setProxyTypeValue(2);
            } else if (newVal.equalsIgnoreCase("SOCKS5")) {
                setProxyTypeValue(3);
            } else if (newVal.equalsIgnoreCase("SOCKS4A")) {
                setProxyTypeValue(10);
            } else {
                throw new ComponentException("The Enum string value '" + newVal + "' is invalid.");
            }
        } catch (ComponentException proxyEx) {
            throw new ComponentRuntimeException(proxyEx);
        }
    }

    public void setProxyHost(String proxyHost) {
        try {
            this.client.setProxyHost(proxyHost);
        } catch (ComponentException proxyEx) {
            throw new ComponentRuntimeException(proxyEx);
        }
    }

    public void setProxyUser(String proxyUser) {
        try {
            this.client.setProxyUser(proxyUser);
        } catch (ComponentException proxyEx) {
            throw new ComponentRuntimeException(proxyEx);
        }
    }

    public void setProxyEncryptPassword(int encryptPassword) {
        try {
            this.client.setProxyPort(encryptPassword);
        } catch (ComponentException proxyEx) {
            throw new ComponentRuntimeException(proxyEx);
        }
    }

    public void setProxyPassword(String password) {
        try {
            this.client.setProxyPassword(password);
        } catch (ComponentException proxyEx) {
            throw new ComponentRuntimeException(proxyEx);
        }
    }

    /**
     * Returns whatever array the client holds; no clone is taken here, unlike in setContentMd5.
     */
    public byte[] getContentMd5() {
        return this.client.getContentMd5();
    }

    public void setContentMd5(byte[] newVal) {
        try {
            // The array is cloned so that later changes to the caller's array do not reach the
            // client; null is passed through as null.
            this.client.setContentMd5(newVal != null ? newVal.clone() : newVal);
        } catch (ComponentException proxyEx) {
            throw new ComponentRuntimeException(proxyEx);
        }
    }

    public void setV3Compat(boolean v3compat) {
        try {
            this.client.setV3Compat(v3compat);
        } catch (ComponentException proxyEx) {
            throw new ComponentRuntimeException(proxyEx);
        }
    }

    /**
     * Takes the raw auth code and bypasses the name mapping in setAuthType.
     */
    public void setAuthTypeValue(int encrypt) {
        try {
            this.client.setAuthType(encrypt);
        } catch (ComponentException proxyEx) {
            throw new ComponentRuntimeException(proxyEx);
        }
    }

    /**
     * Names map, ignoring case, to BASIC 0, DIGEST 1, PROPRIETARY 2, NONE 3, NTLM 4 and NEGOTIATE
     * 5. Here NONE is 3, whereas in setProxyType NONE is 0; unknown or null names throw.
     */
    public void setAuthType(String newVal) {
        try {
            if (newVal == null) {
                throw new ComponentException("The Enum string value can't be null.");
            } else if (newVal.equalsIgnoreCase("BASIC")) {
                setAuthTypeValue(0);
            } else if (newVal.equalsIgnoreCase("DIGEST")) {
                setAuthTypeValue(1);
            } else if (newVal.equalsIgnoreCase("PROPRIETARY")) {
                setAuthTypeValue(2);
            } else if (newVal.equalsIgnoreCase("NONE")) {
                setAuthTypeValue(3);
            } else if (newVal.equalsIgnoreCase("NTLM")) {
                setAuthTypeValue(4);
            } else if (newVal.equalsIgnoreCase("NEGOTIATE")) {
                setAuthTypeValue(5);
            } else {
                throw new ComponentException("The Enum string value '" + newVal + "' is invalid.");
            }
        } catch (ComponentException proxyEx) {
            throw new ComponentRuntimeException(proxyEx);
        }
    }

    public void setCheckHostname(boolean checkHostname) {
        try {
            this.client.setCheckHostname(checkHostname);
        } catch (ComponentException proxyEx) {
            throw new ComponentRuntimeException(proxyEx);
        }
    }

    public void setAppName(String appName) {
        try {
            this.client.setAppName(appName);
        } catch (ComponentException proxyEx) {
            throw new ComponentRuntimeException(proxyEx);
        }
    }

    public void setAuthPort(int port) {
        try {
            this.client.setAuthPort(port);
        } catch (ComponentException proxyEx) {
            throw new ComponentRuntimeException(proxyEx);
        }
    }

    public void setSession(String session) {
        try {
            this.client.setSession(session);
        } catch (ComponentException proxyEx) {
            throw new ComponentRuntimeException(proxyEx);
        }
    }

    /**
     * Takes the raw path-style code and bypasses the name mapping in setPathStyle.
     */
    public void setPathStyleValue(int encrypt) {
        try {
            this.client.setPathStyle(encrypt);
        } catch (ComponentException proxyEx) {
            throw new ComponentRuntimeException(proxyEx);
        }
    }

    /**
     * Maps AUTOMATIC to 0, ALWAYS to 1, NEVER to 2 and TUNNEL to 3, ignoring case; any other
     * value, including null, throws.
     */
    public void setPathStyle(String newVal) {
        try {
            if (newVal == null) {
                throw new ComponentException("The Enum string value can't be null.");
            } else if (newVal.equalsIgnoreCase("AUTOMATIC")) {
                setPathStyleValue(0);
            } else if (newVal.equalsIgnoreCase("ALWAYS")) {
                setPathStyleValue(1);
            } else if (newVal.equalsIgnoreCase("NEVER")) {
                setPathStyleValue(2);
            } else if (newVal.equalsIgnoreCase("TUNNEL")) {
                setPathStyleValue(3);
            } else {
                throw new ComponentException("The Enum string value '" + newVal + "' is invalid.");
            }
        } catch (ComponentException proxyEx) {
            throw new ComponentRuntimeException(proxyEx);
        }
    }

    public void setApiKey(String apiKey) {
        try {
            this.client.setApiKey(apiKey);
        } catch (ComponentException proxyEx) {
            throw new ComponentRuntimeException(proxyEx);
        }
    }

    public void setSocketTimeout(String timeoutIn) {
        try {
            this.client.setSocketTimeout(timeoutIn);
        } catch (ComponentException proxyEx) {
            throw new ComponentRuntimeException(proxyEx);
        }
    }

    public void setConnectionTimeout(String timeoutIn) {
        try {
            this.client.setConnectionTimeout(timeoutIn);
        } catch (ComponentException proxyEx) {
            throw new ComponentRuntimeException(proxyEx);
        }
    }

    public void setProxyPort(int newVal) {
        try {
            this.client.setProxyPort(newVal);
        } catch (ComponentException proxyEx) {
            throw new ComponentRuntimeException(proxyEx);
        }
    }

    /**
     * Takes the raw endpoint code and bypasses the name table in setEndpointType.
     */
    public void setEndpointTypeValue(int newVal) {
        try {
            this.client.setEndpointType(newVal);
        } catch (ComponentException proxyEx) {
            throw new ComponentRuntimeException(proxyEx);
        }
    }

    /**
     * The thirteen named endpoint types map to codes 0 through 12 in the order listed, and CUSTOM
     * maps to 255, so "custom" sets 255. Matching ignores case, and null or unknown names throw.
     */
    public void setEndpointType(String newVal) {
        try {
            if (newVal == null) {
                throw new ComponentException("The Enum string value can't be null.");
            } else if (newVal.equalsIgnoreCase("AMAZON_S3")) {
                setEndpointTypeValue(0);
            } else if (newVal.equalsIgnoreCase("DIGITAL_OCEAN")) {
                setEndpointTypeValue(1);
            } else if (newVal.equalsIgnoreCase("GOOGLE_STORAGE")) {
                setEndpointTypeValue(2);
            } else if (newVal.equalsIgnoreCase("WASABI")) {
                setEndpointTypeValue(3);
            } else if (newVal.equalsIgnoreCase("BACKBLAZE_B2")) {
                setEndpointTypeValue(4);
            } else if (newVal.equalsIgnoreCase("HUAWEI")) {
                setEndpointTypeValue(5);
            } else if (newVal.equalsIgnoreCase("ALIBABA")) {
                setEndpointTypeValue(6);
            } else if (newVal.equalsIgnoreCase("IBM")) {
                setEndpointTypeValue(7);
            } else if (newVal.equalsIgnoreCase("ORACLE")) {
                setEndpointTypeValue(8);
            } else if (newVal.equalsIgnoreCase("LINODE")) {
                setEndpointTypeValue(9);
            } else if (newVal.equalsIgnoreCase("CLOUDFLARE_R2")) {
                setEndpointTypeValue(10);
            } else if (newVal.equalsIgnoreCase("SEAGATE_LYVE_CLOUD")) {
                setEndpointTypeValue(11);
            } else if (newVal.equalsIgnoreCase("OORT_DSS")) {
                setEndpointTypeValue(12);
            } else if (newVal.equalsIgnoreCase("CUSTOM")) {
                setEndpointTypeValue(255);
            } else {
                throw new ComponentException("The Enum string value '" + newVal + "' is invalid.");
            }
        } catch (ComponentException proxyEx) {
            throw new ComponentRuntimeException(proxyEx);
        }
    }

    /**
     * Sets the endpoint from a single URL string; setCustomEndpointParts uses the client's
     * four-argument overload instead.
     */
    public void setCustomEndpoint(String url) {
        try {
            this.client.setCustomEndpoint(url);
        } catch (ComponentException proxyEx) {
            throw new ComponentRuntimeException(proxyEx);
        }
    }

    /**
     * All four parts go to the client in one call, with authType as an int code.
     */
    public void setCustomEndpointParts(int authType, String endpoint, String bucket, String region) {
        try {
            this.client.setCustomEndpoint(authType, endpoint, bucket, region);
        } catch (ComponentException proxyEx) {
            throw new ComponentRuntimeException(proxyEx);
        }
    }

    public void setRetryCount(int count) {
        try {
            this.client.setRetryCount(count);
        } catch (ComponentException proxyEx) {
            throw new ComponentRuntimeException(proxyEx);
        }
    }

    public void setMaxConnections(int newVal) {
        try {
            this.client.setMaxConnections(newVal);
        } catch (ComponentException proxyEx) {
            throw new ComponentRuntimeException(proxyEx);
        }
    }

    /**
     * Forwards the argument unchanged to the client's getPresignedUrl and returns its result.
     */
    public String getSignedUrl(String bucket) {
        try {
            return this.client.getPresignedUrl(bucket);
        } catch (ComponentException proxyEx) {
            throw new ComponentRuntimeException(proxyEx);
        }
    }

    public void setRegion(String region) {
        try {
            this.client.setRegion(region);
        } catch (ComponentException proxyEx) {
            throw new ComponentRuntimeException(proxyEx);
        }
    }

    public String getEndpoint() {
        try {
            return this.client.getEndpoint();
        } catch (ComponentException proxyEx) {
            throw new ComponentRuntimeException(proxyEx);
        }
    }

    /**
     * The argument, named inBytes, is passed to the client as the bucket value.
     */
    public void setBucket(String inBytes) {
        try {
            this.client.setBucket(inBytes);
        } catch (ComponentException proxyEx) {
            throw new ComponentRuntimeException(proxyEx);
        }
    }

    /**
     * Each event method from here on relays its arguments unchanged to the listener when one is
     * set. Because the client was given this object, this is the path by which client events reach
     * callers.
     */
    @Override
    public void onStart(int percent) {
        if (this.listener != null) {
            this.listener.onStart(percent);
        }
    }

    @Override
    public void onNamedStart(int cmdCode, String data) {
        if (this.listener != null) {
            this.listener.onNamedStart(cmdCode, data);
        }
    }

    /**
     * The err array is passed by reference, so any element the listener writes is visible to the
     * caller that raised the event.
     */
    @Override
    public void onFlagged(int count, int code, boolean[] err) {
        if (this.listener != null) {
            this.listener.onFlagged(count, code, err);
        }
    }

    @Override
    public void onPair(String name, String data) {
        if (this.listener != null) {
            this.listener.onPair(name, data);
        }
    }

    @Override
    public void onTriple(int cmdCode, String data, String err) {
        if (this.listener != null) {
            this.listener.onTriple(cmdCode, data, err);
        }
    }

    @Override
    public void onObjectEntry(int cmdCode, String data, String err, long size, String execVersion, String opMsg, String dataVersion) {
        if (this.listener != null) {
            this.listener.onObjectEntry(cmdCode, data, err, size, execVersion, opMsg, dataVersion);
        }
    }

    @Override
    public void onRange(int id, long bytesSent, long totalBytes, int level) {
        if (this.listener != null) {
            this.listener.onRange(id, bytesSent, totalBytes, level);
        }
    }

    /**
     * The cancel array is passed by reference, so a listener can set an element that the event's
     * caller can read afterwards.
     */
    @Override
    public void onBinaryRecord(byte[] buf, String strData, String charsetName, String errorLevel, boolean[] cancel) {
        if (this.listener != null) {
            this.listener.onBinaryRecord(buf, strData, charsetName, errorLevel, cancel);
        }
    }

    @Override
    public void onText(String str) {
        if (this.listener != null) {
            this.listener.onText(str);
        }
    }

    @Override
    public void onEnd(int cmdCode) {
        if (this.listener != null) {
            this.listener.onEnd(cmdCode);
        }
    }

    @Override
    public void onData(int bytes, long level, int hash, byte[] bytesLimit) {
        if (this.listener != null) {
            this.listener.onData(bytes, level, hash, bytesLimit);
        }
    }
}
