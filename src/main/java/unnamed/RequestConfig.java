package unnamed;

import java.util.List;
import java.util.Map;

/**
 * The variable parts of a DJX API request: headers, form parameters, files, string parameters
 * and cookies.
 */
public final class RequestConfig {
    public Map headers;
    public Map postParams;
    public Map files;
    public Map stringParams;
    public List cookies;
}
