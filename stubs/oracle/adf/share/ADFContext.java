// Stand-in for Oracle ADF's context (not served by Maven Central): a session scope that the host fills at login.
package oracle.adf.share;

import java.util.HashMap;
import java.util.Map;

public class ADFContext {
    /**
     * One scope for the whole JVM in this stub; in ADF each user session has its own.
     */
    private static final ADFContext current = new ADFContext();
    private final Map<String, Object> sessionScope = new HashMap<>();

    public static ADFContext getCurrent() {
        return current;
    }

    public Map<String, Object> getSessionScope() {
        return sessionScope;
    }
}
