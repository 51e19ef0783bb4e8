package MiveRo;

public class EncryptingWriter implements EngineListener
{
    private CryptoEngine engine = null;
    private EngineListener delegate = null;

    public EncryptingWriter()
    {
        this(null);
    }

    public EncryptingWriter(EngineListener delegate)
    {
        this(delegate,null);
    }

    public EncryptingWriter(EngineListener delegate, Object resource)
    {
        this.delegate = delegate;
        try
        {
            engine = new CryptoEngine(this, (resource==null ? this : resource));
            engine.loadingDefaults = true;
            engine.setBusy(false);
            engine.setInputFormat(0);
            engine.setInputFile("");
            engine.setInputMessage("");
            engine.setOutputFile("");
            engine.setEncryptionAlgorithm("3DES");
            engine.setCertSubject("");
            engine.setCertStoreType(0);
            engine.setDetachedSignature(true);
            engine.setOverwrite(false);
            engine.setOutputMessage("");
            engine.setSignerSubject("");
            engine.setSignerStore("");
            engine.setIncludeCertificate(true);
            engine.setSignerStoreType(0);
            engine.setRecipientStore("");
            engine.setRecipientSubject("");
            engine.setStorePassword("");
            engine.setRecipientStoreType(0);
            engine.setSigningAlgorithm("SHA256");
            engine.setOutputFormat(0);
            engine.setRetryCount(3);
            engine.setKeyPassword("");
            engine.setTimeout(60);
        }
        catch (ComponentException e) {}
        engine.loadingDefaults = false;
    }

    /**
    Add a certificate entry built from the given string to the engine.
    @param header the certificate data
    **/
    public void writeHeader(String header)
    {
        try
        {
            engine.addCertificate(new Certificate(header));
        }
        catch (ComponentException e)
        {
            throw new ComponentRuntimeException(e);
        }
    }

    /**
    Add a certificate entry built from the given values to the engine.
    **/
    public void writeRecord(int storeType, String location, String password, String subject)
    {
        try
        {
            engine.addCertificate(new Certificate(storeType, location, password, subject));
        }
        catch (ComponentException e)
        {
            throw new ComponentRuntimeException(e);
        }
    }

    public String transformText(String text)
    {
        try
        {
            return engine.config(text);
        }
        catch (ComponentException e)
        {
            throw new ComponentRuntimeException(e);
        }
    }

    @Override
    public void onMessage(String data, int length, String key)
    {
        if (delegate != null)
        {
            delegate.onMessage(data, length, key);
        }
    }

    @Override
    public void onProgress(int length)
    {
        if (delegate != null)
        {
            delegate.onProgress(length);
        }
    }

    @Override
    public void onError(int length, String key)
    {
        if (delegate != null)
        {
            delegate.onError(length, key);
        }
    }

    @Override
    public void onLog(int option, String text)
    {
        if (delegate != null)
        {
            delegate.onLog(option, text);
        }
    }

    @Override
    public void onCertificate(byte[] data, String table, String operation, String key, boolean[] bitMask)
    {
        if (delegate != null)
        {
            delegate.onCertificate(data, table, operation, key, bitMask);
        }
    }

    @Override
    public void onNotice(String key)
    {
        if (delegate != null)
        {
            delegate.onNotice(key);
        }
    }

    @Override
    public void onStatus(int length)
    {
        if (delegate != null)
        {
            delegate.onStatus(length);
        }
    }

    @Override
    public void onData(int limit, long option, int length, byte [] input)
    {
        if (delegate != null)
        {
            delegate.onData(limit, option, length, input);
        }
    }
};
