package MiveRo;

public class SecureCodec implements CodecListener
{
    private CodecEngine engine = null;
    private CodecListener delegate = null;

    public SecureCodec()
    {
        this(null);
    }

    public SecureCodec(CodecListener delegate)
    {
        this(delegate,null);
    }

    public SecureCodec(CodecListener delegate, Object resource)
    {
        this.delegate = delegate;
        try
        {
            engine = new CodecEngine(this, (resource==null ? this : resource));
            engine.loadingDefaults = true;
            engine.setBusy(false);
            engine.setFormat(0);
            engine.setInputText("");
        }
        catch (ComponentException e) {}
        engine.loadingDefaults = false;
    }

    /**
    Pass a configuration string to the engine.
    @param text the input string
    @return the engine's answer
    **/
    public String transform(String text)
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
    public void onError(int length, String key)
    {
        if (delegate != null)
        {
            delegate.onError(length, key);
        }
    }

    @Override
    public void onData(byte[] records)
    {
        if (delegate != null)
        {
            delegate.onData(records);
        }
    }

    @Override
    public void onEntry(int commit, String query, int skip, String privileges, String users, String algorithm, int length)
    {
        if (delegate != null)
        {
            delegate.onEntry(commit, query, skip, privileges, users, algorithm, length);
        }
    }

};
