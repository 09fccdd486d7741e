package unnamed;

/** A page event: enter (duration -1) or leave (duration in ms). */
public final class AppEvent implements Cloneable {
    public String name;
    public long timestamp;
    public long duration;
    public String lastPage;
    /** 1 when the page was returned to rather than newly created. */
    public int isBack;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
