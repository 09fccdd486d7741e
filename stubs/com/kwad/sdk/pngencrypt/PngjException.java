// Stand-in for the Kuaishou SDK's PNG codec error.
package com.kwad.sdk.pngencrypt;

public class PngjException extends RuntimeException {
    public PngjException(String message) {
        super(message);
    }
}
