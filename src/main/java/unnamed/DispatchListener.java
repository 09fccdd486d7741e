package unnamed;

import android.util.Printer;

/** Looper printer that turns the ">>>>> Dispatching" and "<<<<< Finished" lines into dispatch events. */
public final class DispatchListener implements Printer {
    @Override
    public void println(String line) {
        if (line == null || line.isEmpty()) {
            return;
        }
        if (line.charAt(0) == '>') {
            LooperDispatchHub.dispatchStart(line);
        } else if (line.charAt(0) == '<') {
            LooperDispatchHub.dispatchEnd(line);
        }
    }
}
