package unnamed;

import java.util.List;

/**
 * A sign-in flow asking for scopes: a failed attempt is retried or handed to the user to resolve,
 * under the request codes the flow chose. Its sign-in itself is the implementer's.
 */
public abstract class AuthFlow {
    public List<String> pendingScopes;
    public int retryRequestCode;
    public int resolutionRequestCode;

    public abstract void finish(List<String> scopes);

    public abstract void retrySignIn(int requestCode);
}
