/*
 * Carries the objects one query execution needs: the global and local contexts, engine settings,
 * session and cache info, and two flags.
 */
package MiveRo;

/**
 * Container class that holds the context related objects of a query execution.
 */
class ContextHolder 
{
    public ExecutionContext globalContext;
    public ExecutionContext localContext;
    public EngineSettings engineSettings;
    public SessionInfo sessionInfo;
    public CacheInfo cacheInfo;
    public boolean filterFlag;
    public boolean mirrorFlag;

    public ExecutionContext resolveContext(String tempContext) {
        // "GLOBAL", compared ignoring case, picks globalContext; any other name, including null,
        // gives localContext.
        if (tempContext != null && tempContext.equalsIgnoreCase("GLOBAL")) {
            return globalContext;
        } else {
            return localContext;
        }
    }

    /**
     * Static, so one value is shared across every holder.
     */
    public static byte[] cachedBytes = null;
}
