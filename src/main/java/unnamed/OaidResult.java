package unnamed;

/**
 * An OAID read from a vendor; code 0 marks a successful read.
 */
public class OaidResult extends OaidInfo {
    public final int code;
    public String oaid;

    public OaidResult(int code) {
        this.code = code;
    }
}
