package unnamed;

/** Holds the record of the activity the SDK started. */
public final class ActivityHolder {
    public final ActivityRecord record = new ActivityRecord();
}
