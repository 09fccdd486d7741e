package unnamed;

/** Reads and stores the AppLog openudid. */
public interface ValueAccessor {
    String getOpenUdid();

    void setOpenUdid(Object value);
}
