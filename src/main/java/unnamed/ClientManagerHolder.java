package unnamed;

/** Delivers a task's result to its listener under lock. */
public final class ClientManagerHolder {
    public final Object lock = new Object();
    public Object listener;
}
