package unnamed;

/**
 * Result handed to a ResultDataCallback.
 */
public class ResultData {
}
