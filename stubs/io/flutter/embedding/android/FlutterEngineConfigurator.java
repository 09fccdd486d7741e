// Stand-in for the Flutter embedding.
package io.flutter.embedding.android;

import io.flutter.embedding.engine.FlutterEngine;

public interface FlutterEngineConfigurator {
    void configureFlutterEngine(FlutterEngine flutterEngine);

    default void cleanUpFlutterEngine(FlutterEngine flutterEngine) {
    }
}
