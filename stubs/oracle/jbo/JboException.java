// Stand-in for Oracle ADF Business Components (not served by Maven Central): the members this project calls.
package oracle.jbo;

public class JboException extends RuntimeException {
    public JboException(Throwable cause) {
        super(cause);
    }
}
