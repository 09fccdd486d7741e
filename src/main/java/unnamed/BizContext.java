package unnamed;

/**
 * The business context a signing-key check and its event log run in.
 */
public final class BizContext {
}
