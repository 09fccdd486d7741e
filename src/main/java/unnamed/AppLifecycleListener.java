package unnamed;

/** Receives the app's foreground and background changes. */
public interface AppLifecycleListener {
    void notifyBackground();

    void notifyForeground();
}
