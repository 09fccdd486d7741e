// Stand-in for the Flutter embedding: no frames are drawn; the host reports when the first one would show.
package io.flutter.embedding.engine.renderer;

import java.util.ArrayList;
import java.util.List;

public class FlutterRenderer {
    private final List<FlutterUiDisplayListener> listeners = new ArrayList<>();
    private boolean displayingFlutterUi;

    public void addIsDisplayingFlutterUiListener(FlutterUiDisplayListener listener) {
        listeners.add(listener);
        if (displayingFlutterUi) listener.onFlutterUiDisplayed();
    }

    public void removeIsDisplayingFlutterUiListener(FlutterUiDisplayListener listener) {
        listeners.remove(listener);
    }

    /** The first frame is on screen: every listener hears it once. */
    public void onFirstFrame() {
        if (displayingFlutterUi) return;
        displayingFlutterUi = true;
        for (FlutterUiDisplayListener listener : new ArrayList<>(listeners)) listener.onFlutterUiDisplayed();
    }
}
