package unnamed;

import java.util.Iterator;
import java.util.UUID;

public final class ReqIdHolder {
    /** Endless request ids, each a new random UUID. */
    public static final Iterator<String> generator = new Iterator<String>() {
        @Override
        public boolean hasNext() {
            return true;
        }

        @Override
        public String next() {
            return UUID.randomUUID().toString();
        }
    };
}
