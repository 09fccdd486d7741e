// Stand-in for the Flutter embedding.
package io.flutter.embedding.android;

public enum RenderMode {
    surface,
    texture,
    image
}
