package MiveRo;

public class ClientConfig implements uva {
    private pba client;
    private sne listener;

    public ClientConfig() {
        this(null);
    }

    public ClientConfig(sne inListener) {
        this(inListener, null);
    }

    public ClientConfig(sne inListener, Object callback) {
        this.client = null;
        this.listener = null;
        this.listener = inListener;
        try {
            this.client = new pba(this, callback == null ? this : callback);
            this.client.bW = true;
            this.client.e(false);
            this.client.g("");
            this.client.m(0);
            this.client.l("");
            this.client.Q(0);
            this.client.q(0);
            this.client.x(0);
            this.client.a_("");
            this.client.j(false);
            this.client.r("us-east-1");
            this.client.t("");
            this.client.G(0);
            this.client.i(60);
        } catch (tla proxyEx) {
        }
        this.client.bW = false;
    }

    public void setAccessKey(String accessKey) {
        try {
            this.client.g(accessKey);
        } catch (tla proxyEx) {
            throw new gpe(proxyEx);
        }
    }

    public void setSecretKey(String secretKey) {
        try {
            this.client.l(secretKey);
        } catch (tla proxyEx) {
            throw new gpe(proxyEx);
        }
    }

    public void setProxyTypeValue(int port) {
        try {
            this.client.H().b(port);
        } catch (tla proxyEx) {
            throw new gpe(proxyEx);
        }
    }

    public void setProxyType(String newVal) {
        try {
            if (newVal == null) {
                throw new tla("The Enum string value can't be null.");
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
                throw new tla("The Enum string value '" + newVal + "' is invalid.");
            }
        } catch (tla proxyEx) {
            throw new gpe(proxyEx);
        }
    }

    public void setProxyHost(String proxyHost) {
        try {
            this.client.H().b(proxyHost);
        } catch (tla proxyEx) {
            throw new gpe(proxyEx);
        }
    }

    public void setProxyUser(String proxyUser) {
        try {
            this.client.H().c(proxyUser);
        } catch (tla proxyEx) {
            throw new gpe(proxyEx);
        }
    }

    public void setProxyEncryptPassword(int encryptPassword) {
        try {
            this.client.H().a(encryptPassword);
        } catch (tla proxyEx) {
            throw new gpe(proxyEx);
        }
    }

    public void setProxyPassword(String password) {
        try {
            this.client.H().d(password);
        } catch (tla proxyEx) {
            throw new gpe(proxyEx);
        }
    }

    public byte[] getContentMd5() {
        return this.client.O();
    }

    public void setContentMd5(byte[] newVal) {
        try {
            this.client.b(newVal != null ? (byte[]) newVal.clone() : newVal);
        } catch (tla proxyEx) {
            throw new gpe(proxyEx);
        }
    }

    public void setV3Compat(boolean v3compat) {
        try {
            this.client.j(v3compat);
        } catch (tla proxyEx) {
            throw new gpe(proxyEx);
        }
    }

    public void setAuthTypeValue(int encrypt) {
        try {
            this.client.bd().a(encrypt);
        } catch (tla proxyEx) {
            throw new gpe(proxyEx);
        }
    }

    public void setAuthType(String newVal) {
        try {
            if (newVal == null) {
                throw new tla("The Enum string value can't be null.");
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
                throw new tla("The Enum string value '" + newVal + "' is invalid.");
            }
        } catch (tla proxyEx) {
            throw new gpe(proxyEx);
        }
    }

    public void setCheckHostname(boolean checkHostname) {
        try {
            this.client.bd().d(checkHostname);
        } catch (tla proxyEx) {
            throw new gpe(proxyEx);
        }
    }

    public void setAppName(String appName) {
        try {
            this.client.bd().b(appName);
        } catch (tla proxyEx) {
            throw new gpe(proxyEx);
        }
    }

    public void setAuthPort(int port) {
        try {
            this.client.bd().b(port);
        } catch (tla proxyEx) {
            throw new gpe(proxyEx);
        }
    }

    public void setSession(String session) {
        try {
            this.client.bd().c(session);
        } catch (tla proxyEx) {
            throw new gpe(proxyEx);
        }
    }

    public void setPathStyleValue(int encrypt) {
        try {
            this.client.bd().c(encrypt);
        } catch (tla proxyEx) {
            throw new gpe(proxyEx);
        }
    }

    public void setPathStyle(String newVal) {
        try {
            if (newVal == null) {
                throw new tla("The Enum string value can't be null.");
            } else if (newVal.equalsIgnoreCase("AUTOMATIC")) {
                setPathStyleValue(0);
            } else if (newVal.equalsIgnoreCase("ALWAYS")) {
                setPathStyleValue(1);
            } else if (newVal.equalsIgnoreCase("NEVER")) {
                setPathStyleValue(2);
            } else if (newVal.equalsIgnoreCase("TUNNEL")) {
                setPathStyleValue(3);
            } else {
                throw new tla("The Enum string value '" + newVal + "' is invalid.");
            }
        } catch (tla proxyEx) {
            throw new gpe(proxyEx);
        }
    }

    public void setApiKey(String apiKey) {
        try {
            this.client.bd().d(apiKey);
        } catch (tla proxyEx) {
            throw new gpe(proxyEx);
        }
    }

    public void setSocketTimeout(String timeoutIn) {
        try {
            this.client.r(timeoutIn);
        } catch (tla proxyEx) {
            throw new gpe(proxyEx);
        }
    }

    public void setConnectionTimeout(String timeoutIn) {
        try {
            this.client.t(timeoutIn);
        } catch (tla proxyEx) {
            throw new gpe(proxyEx);
        }
    }

    public void setProxyPort(int newVal) {
        try {
            this.client.n(newVal);
        } catch (tla proxyEx) {
            throw new gpe(proxyEx);
        }
    }

    public void setEndpointType(String newVal) {
        try {
            if (newVal == null) {
                throw new tla("The Enum string value can't be null.");
            } else if (newVal.equalsIgnoreCase("AMAZON_S3")) {
                setProxyPort(0);
            } else if (newVal.equalsIgnoreCase("DIGITAL_OCEAN")) {
                setProxyPort(1);
            } else if (newVal.equalsIgnoreCase("GOOGLE_STORAGE")) {
                setProxyPort(2);
            } else if (newVal.equalsIgnoreCase("WASABI")) {
                setProxyPort(3);
            } else if (newVal.equalsIgnoreCase("BACKBLAZE_B2")) {
                setProxyPort(4);
            } else if (newVal.equalsIgnoreCase("HUAWEI")) {
                setProxyPort(5);
            } else if (newVal.equalsIgnoreCase("ALIBABA")) {
                setProxyPort(6);
            } else if (newVal.equalsIgnoreCase("IBM")) {
                setProxyPort(7);
            } else if (newVal.equalsIgnoreCase("ORACLE")) {
                setProxyPort(8);
            } else if (newVal.equalsIgnoreCase("LINODE")) {
                setProxyPort(9);
            } else if (newVal.equalsIgnoreCase("CLOUDFLARE_R2")) {
                setProxyPort(10);
            } else if (newVal.equalsIgnoreCase("SEAGATE_LYVE_CLOUD")) {
                setProxyPort(11);
            } else if (newVal.equalsIgnoreCase("OORT_DSS")) {
                setProxyPort(12);
            } else if (newVal.equalsIgnoreCase("CUSTOM")) {
                setProxyPort(255);
            } else {
                throw new tla("The Enum string value '" + newVal + "' is invalid.");
            }
        } catch (tla proxyEx) {
            throw new gpe(proxyEx);
        }
    }

    public void setCustomEndpoint(String url) {
        try {
            this.client.a(new ir(url));
        } catch (tla proxyEx) {
            throw new gpe(proxyEx);
        }
    }

    public void setCustomEndpointParts(int authType, String endpoint, String bucket, String region) {
        try {
            this.client.a(new ir(authType, endpoint, bucket, region));
        } catch (tla proxyEx) {
            throw new gpe(proxyEx);
        }
    }

    public void setRetryCount(int count) {
        try {
            this.client.G(count);
        } catch (tla proxyEx) {
            throw new gpe(proxyEx);
        }
    }

    public void setMaxConnections(int newVal) {
        try {
            this.client.i(newVal);
        } catch (tla proxyEx) {
            throw new gpe(proxyEx);
        }
    }

    public String getSignedUrl(String bucket) {
        try {
            return this.client.aU(bucket);
        } catch (tla proxyEx) {
            throw new gpe(proxyEx);
        }
    }

    public void setRegion(String region) {
        try {
            this.client.u(region);
        } catch (tla proxyEx) {
            throw new gpe(proxyEx);
        }
    }

    public String getEndpoint() {
        try {
            return this.client.Y();
        } catch (tla proxyEx) {
            throw new gpe(proxyEx);
        }
    }

    public void setBucket(String inBytes) {
        try {
            this.client.v(inBytes);
        } catch (tla proxyEx) {
            throw new gpe(proxyEx);
        }
    }

    @Override
    public void onProgress(int percent) {
        if (this.listener != null) {
            this.listener.a(percent);
        }
    }

    @Override
    public void a(int cmdCode, String data) {
        if (this.listener != null) {
            this.listener.a(cmdCode, data);
        }
    }

    @Override
    public void a(int count, int code, boolean[] err) {
        if (this.listener != null) {
            this.listener.a(count, code, err);
        }
    }

    @Override
    public void a(String name, String data) {
        if (this.listener != null) {
            this.listener.a(name, data);
        }
    }

    @Override
    public void a(int cmdCode, String data, String err) {
        if (this.listener != null) {
            this.listener.a(cmdCode, data, err);
        }
    }

    @Override
    public void a(int cmdCode, String data, String err, long size, String execVersion, String opMsg, String dataVersion) {
        if (this.listener != null) {
            this.listener.a(cmdCode, data, err, size, execVersion, opMsg, dataVersion);
        }
    }

    @Override
    public void a(int id, long bytesSent, long totalBytes, int level) {
        if (this.listener != null) {
            this.listener.a(id, bytesSent, totalBytes, level);
        }
    }

    @Override
    public void a(byte[] buf, String strData, String charsetName, String errorLevel, boolean[] cancel) {
        if (this.listener != null) {
            this.listener.a(buf, strData, charsetName, errorLevel, cancel);
        }
    }

    @Override
    public void b_(String str) {
        if (this.listener != null) {
            this.listener.c(str);
        }
    }

    @Override
    public void h(int cmdCode) {
        if (this.listener != null) {
            this.listener.b(cmdCode);
        }
    }

    @Override
    public void a(int bytes, long level, int hash, byte[] bytesLimit) {
        if (this.listener != null) {
            this.listener.a(bytes, level, hash, bytesLimit);
        }
    }
}
