package unnamed;

/**
 * Result handed to a ResultCallback3.
 */
public class ResultData {
}
