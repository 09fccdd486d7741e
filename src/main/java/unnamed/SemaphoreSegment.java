/*
 * A kotlinx.coroutines Segment that keeps one slot per waiting acquirer in an atomic array;
 * cancelling a waiter overwrites its slot with a marker and then lets the base class count the
 * slot as cleaned.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.Segment;
import kotlinx.coroutines.internal.Symbol;

/**
 * One segment of a semaphore's waiter queue: SEGMENT_SIZE slots for suspended acquirers; a
 * cancelled acquirer's slot is marked CANCELLED.
 */
public final class SemaphoreSegment extends Segment<SemaphoreSegment> {
    private static final int SEGMENT_SIZE = 16;
    private static final Symbol CANCELLED = new Symbol("CANCELLED");
    public final AtomicReferenceArray<Object> acquirers = new AtomicReferenceArray<>(SEGMENT_SIZE);

    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
        super(id, prev, pointers);
    }

    @Override
    public int getNumberOfSlots() {
        // Must equal the length of acquirers, since the slot index given to onCancellation is used
        // directly on that array.
        return SEGMENT_SIZE;
    }

    @Override
    public void onCancellation(int index, Throwable cause, CoroutineContext context) {
        acquirers.set(index, CANCELLED);
        // Runs after the marker is stored, so the base class counts the slot as cleaned only once
        // it holds CANCELLED.
        onSlotCleaned();
    }

    @Override
    public String toString() {
        return "SemaphoreSegment[id=" + id + ", hashCode=" + hashCode() + "]";
    }
}
