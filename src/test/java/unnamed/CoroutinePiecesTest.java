/*
 * Exercises the coroutine support classes against the real kotlinx.coroutines runtime under
 * Robolectric, so work posted to the main looper runs only when the test drains it. Flow tests
 * share collect(), which runs FlowKt.toList inside runBlocking and returns the gathered list.
 * Continuation tests share recorder(), which stores whatever a continuation is resumed with.
 * Job-node tests build JobRef states by hand, either a single node or a ring linked through next
 * and prev under a ChildNode head; both link directions and each node's job must be set before
 * dispose or a children walk.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.channels.ChannelSegment;
import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 26: the kotlinx.coroutines pieces, run with real coroutines. */
@RunWith(RobolectricTestRunner.class)
public class CoroutinePiecesTest {

    /**
     * runBlocking holds the test thread until the flow completes; the raw Continuation cast lets
     * the Java lambda satisfy toList's suspend signature.
     */
    @SuppressWarnings("unchecked")
    private static List<Object> collect(Flow flow) throws InterruptedException {
        return (List<Object>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> FlowKt.toList(flow, new ArrayList<>(), (Continuation) cont));
    }

    @Test
    public void cancellationExceptionCarriesItsJobAndComparesByParts() {
        Job job = JobKt.Job(null);
        Throwable cause = new RuntimeException("cause");
        JobCancellationException exception = new JobCancellationException("cancelled", cause, job);
        assertSame(job, exception.getJob());
        assertSame(cause, exception.getCause());
        assertEquals(0, exception.getStackTrace().length);
        // Equality and hash code come from message, cause and job, so two exceptions built from
        // the same parts are equal, while a different job makes them unequal.
        assertEquals(new JobCancellationException("cancelled", cause, job), exception);
        assertEquals(new JobCancellationException("cancelled", cause, job).hashCode(), exception.hashCode());
        assertNotEquals(new JobCancellationException("cancelled", cause, JobKt.Job(null)), exception);
        // The hash code must also be stable when message and cause are both null.
        assertEquals(new JobCancellationException(null, null, job).hashCode(),
                new JobCancellationException(null, null, job).hashCode());
    }

    @Test
    public void distinctFlowDropsRepeatsOfTheNonNullValues() throws Exception {
        // mapNotNull with an identity block removes the nulls first, so MapNotNullFlow sees 1, 1,
        // 2, 2, 1 and drops only consecutive repeats, leaving 1, 2, 1.
        Flow source = FlowKt.mapNotNull(FlowKt.flowOf(1, null, 1, 2, 2, null, 1), (value, cont) -> value);
        assertEquals(Arrays.asList(1, 2, 1), collect(new MapNotNullFlow(source)));
    }

    @Test
    public void transformFlowStartsDropsWhileAndTakesWhile() throws Exception {
        Flow upstream = FlowKt.flowOf(1, 2, 3, 1);
        // The two-argument form runs its block before the upstream, so 0 is emitted ahead of 1, 2,
        // 3, 1.
        TransformFlow onStart = new TransformFlow(
                (collector, cont) -> ((FlowCollector) collector).emit(0, (Continuation) cont), upstream);
        assertEquals(Arrays.asList(0, 1, 2, 3, 1), collect(onStart));
        // Mode 1 drops values while the predicate holds, then passes everything after: 1 is
        // dropped, 2 ends the dropping, and the trailing 1 survives even though 1 < 2.
        TransformFlow dropWhile = new TransformFlow(upstream, (value, cont) -> (Integer) value < 2, 1);
        assertEquals(Arrays.asList(2, 3, 1), collect(dropWhile));
        // Mode 2 passes values while the predicate holds and stops at the first failure: 3 ends
        // the flow, so the trailing 1 never arrives.
        TransformFlow takeWhile = new TransformFlow(upstream, (value, cont) -> (Integer) value < 3, 2);
        assertEquals(Arrays.asList(1, 2), collect(takeWhile));
    }

    @Test
    public void lambdaFlowEmitsItsValueOrRunsItsBlock() throws Exception {
        // Mode 0 emits the stored value once; mode 1 treats the first argument as a block run
        // against the collector.
        assertEquals(Arrays.asList("only"), collect(new LambdaFlow("only", 0)));
        LambdaFlow block = new LambdaFlow((kotlin.jvm.functions.Function2<Object, Object, Object>) (collector, cont) ->
                ((FlowCollector) collector).emit("emitted", (Continuation) cont), 1);
        assertEquals(Arrays.asList("emitted"), collect(block));
    }

    @Test
    public void callbackFlowDeliversSentValuesAndRejectsAnOpenChannel() throws Exception {
        CallbackFlowBuilder closing = new CallbackFlowBuilder((scope, cont) -> {
            ProducerScope producer = (ProducerScope) scope;
            // The default buffer takes both values without suspending.
            producer.send(1, (Continuation) cont);
            producer.send(2, (Continuation) cont);
            // Closing the channel ends the flow normally, so collection returns both sent values.
            producer.close(null);
            return Unit.INSTANCE;
        }, EmptyCoroutineContext.INSTANCE, -2, BufferOverflow.SUSPEND);
        assertEquals(Arrays.asList(1, 2), collect(closing));

        // A block that returns without closing the channel makes collection fail with an
        // IllegalStateException whose message begins with the awaitClose hint.
        CallbackFlowBuilder leftOpen = new CallbackFlowBuilder((scope, cont) -> Unit.INSTANCE,
                EmptyCoroutineContext.INSTANCE, -2, BufferOverflow.SUSPEND);
        IllegalStateException error = assertThrows(IllegalStateException.class, () -> collect(leftOpen));
        assertTrue(error.getMessage().startsWith("'awaitClose { yourCallbackOrListener.cancel() }'"));
    }

    @Test
    public void mainDispatcherRunsOnTheMainLooper() {
        Thread[] ranOn = new Thread[1];
        // dispatch only posts the task; idling the shadow main looper runs it, and the recorded
        // thread must be the looper's thread.
        MainDispatcherLoader.mainDispatcher.dispatch(EmptyCoroutineContext.INSTANCE,
                () -> ranOn[0] = Thread.currentThread());
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), ranOn[0]);
    }

    @Test
    public void emptyContextFoldsToItsInitialValueAndFindsNothing() {
        // Folding over no elements returns the initial value untouched, plus hands back the other
        // context itself, and minusKey returns the empty context unchanged.
        assertEquals("initial", EmptyContext.INSTANCE.fold("initial", (acc, element) -> "changed"));
        assertNull(EmptyContext.INSTANCE.get(Job.Key));
        CoroutineContext job = JobKt.Job(null);
        assertSame(job, EmptyContext.INSTANCE.plus(job));
        assertSame(EmptyContext.INSTANCE, EmptyContext.INSTANCE.minusKey(Job.Key));
    }

    @Test
    public void threadExecutorRunsInlineOrPostsToTheMainLooper() {
        List<String> ran = new ArrayList<>();
        // Mode 0 runs the task at once on the calling thread; mode 1 posts it to the main looper,
        // so it shows up only after the looper is idled.
        new ThreadExecutor(0).execute(() -> ran.add("inline"));
        new ThreadExecutor(1).execute(() -> ran.add("posted"));
        assertEquals(Arrays.asList("inline"), ran);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("inline", "posted"), ran);
    }

    @Test
    public void lazyCoroutineRunsItsBlockOnlyWhenStarted() {
        boolean[] ran = new boolean[1];
        // The block must not run at construction; start() runs it here before returning true,
        // after which the runner reports itself completed.
        CoroutineRunner runner = new CoroutineRunner(EmptyCoroutineContext.INSTANCE, (scope, cont) -> {
            ran[0] = true;
            return Unit.INSTANCE;
        });
        assertFalse(ran[0]);
        assertTrue(runner.start());
        assertTrue(ran[0]);
        assertTrue(runner.isCompleted());
    }

    @Test
    public void disposedNodeLeavesTheJobStateOrItsRing() {
        // A lone node held directly as the job state: disposing it resets the state to
        // CoroutineResult.EMPTY_STATE.
        JobRef job = new JobRef(JobKt.Job(null));
        SuspendMarker<String> single = new SuspendMarker<>("child");
        single.job = job;
        job.nodeState = single;
        single.dispose();
        assertSame(CoroutineResult.EMPTY_STATE, job.state());

        // Builds the ring head -> first -> second -> head by hand; every link in both directions
        // and each node's job must be set, or dispose cannot find and unlink the node.
        ChildNode head = new ChildNode();
        SuspendMarker<String> first = new SuspendMarker<>("first");
        SuspendMarker<String> second = new SuspendMarker<>("second");
        head.next = first;
        first.prev = head;
        first.next = second;
        second.prev = first;
        second.next = head;
        head.prev = second;
        first.job = job;
        second.job = job;
        job.nodeState = head;
        // Disposing first splices it out of the ring, its next link becomes a Removed marker
        // wrapping second, and it still reports the job as its parent.
        first.dispose();
        assertSame(second, head.next);
        assertSame(head, second.prev);
        assertEquals("Removed[" + second + "]", first.next.toString());
        assertSame(job, first.getParent());
    }

    @Test
    public void segmentCreatorsLinkANewSegmentAfterThePreviousOne() {
        // Each creator makes segment id 1 after the given segment and keeps that segment as prev;
        // the channel creator also carries the channel over.
        BufferedChannel channel = new BufferedChannel(1, null);
        ChannelSegment first = new ChannelSegment(0L, null, channel, 3);
        ChannelSegment next = (ChannelSegment) ChannelSegmentCreator.instance.invoke(1L, first);
        assertEquals(1L, next.id);
        assertSame(first, next.getPrev());
        assertSame(channel, next.getChannel());

        SemaphoreSegment head = new SemaphoreSegment(0L, null, 2);
        // The semaphore creator receives the id as an Integer yet the new segment stores it as the
        // long 1.
        SemaphoreSegment following = (SemaphoreSegment) CreateSegmentFunction.CREATE_SEGMENT.invoke(1, head);
        assertEquals(1L, following.id);
        assertSame(head, following.getPrev());
    }

    @Test
    public void closedStatesCompareByCause() {
        Throwable cause = new RuntimeException("x");
        assertEquals(new ClosedState(cause), new ClosedState(cause));
        assertEquals(new ClosedState(null), new ClosedState(null));
        // Two distinct exceptions with the same message are unequal, since Throwable keeps
        // identity equality.
        assertNotEquals(new ClosedState(cause), new ClosedState(new RuntimeException("x")));
        assertEquals("Closed(null)", new ClosedState(null).toString());
    }

    /** A continuation that keeps what it is resumed with in delivered[0]. */
    static Continuation<Object> recorder(Object[] delivered) {
        // Runs in the empty context, so nothing from a job or dispatcher affects the recorded
        // value.
        return new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                delivered[0] = result;
            }
        };
    }

    @Test
    public void scopedContinuationRunsItsBlockAndPassesTheResumedValueOn() {
        Object[] delivered = new Object[1];
        Continuation[] blockContinuation = new Continuation[1];
        // Resuming with Unit starts the block with "receiver" and the wrapper itself as the
        // block's continuation; the block suspends, so nothing reaches the recorder until that
        // continuation is resumed with "value", which is passed on.
        ScopedContinuation continuation = new ScopedContinuation(recorder(delivered), EmptyCoroutineContext.INSTANCE,
                (receiver, cont) -> {
                    assertEquals("receiver", receiver);
                    blockContinuation[0] = cont;
                    return IntrinsicsKt.getCOROUTINE_SUSPENDED();
                }, "receiver");
        continuation.resumeWith(Unit.INSTANCE);
        assertSame(continuation, blockContinuation[0]);
        assertNull(delivered[0]);
        blockContinuation[0].resumeWith("value");
        assertEquals("value", delivered[0]);
    }

    @Test
    public void childrenWalkYieldsTheSingleChildOrEveryChildOfTheRing() {
        JobRef job = new JobRef(JobKt.Job(null));
        List<Object> children = new ArrayList<>();
        Continuation[] suspended = new Continuation[1];
        // Suspends on the second emit of every walk and saves the continuation, letting the test
        // drive the walk one step at a time.
        StateCollector<Object> collector = new StateCollector<Object>() {
            @Override
            public Object emit(Object value, Continuation<? super Unit> continuation) {
                children.add(value);
                if (children.size() == 2) {
                    suspended[0] = continuation;
                    return IntrinsicsKt.getCOROUTINE_SUSPENDED();
                }
                return Unit.INSTANCE;
            }
        };
        Object[] delivered = new Object[1];

        // With a single node as the state, the walk emits just that node's value and finishes
        // without suspending.
        job.nodeState = new SuspendMarker<>("only");
        new ChainedCollectLambda(job, null).invoke(collector, (Continuation) recorder(delivered));
        assertEquals(Arrays.asList("only"), children);

        children.clear();
        ChildNode head = new ChildNode();
        JobNode previous = head;
        // Builds the ring head -> a -> b -> c -> head; the head itself is never emitted.
        for (String child : new String[] {"a", "b", "c"}) {
            SuspendMarker<String> node = new SuspendMarker<>(child);
            previous.next = node;
            node.prev = previous;
            previous = node;
        }
        previous.next = head;
        head.prev = previous;
        job.nodeState = head;
        Object first = new ChainedCollectLambda(job, null).invoke(collector, (Continuation) recorder(delivered));
        // The walk returns COROUTINE_SUSPENDED after "b"; resuming continues with "c" and finally
        // resumes the recorder with Unit.
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), first);
        assertEquals(Arrays.asList("a", "b"), children);
        suspended[0].resumeWith(Unit.INSTANCE);
        assertEquals(Arrays.asList("a", "b", "c"), children);
        assertSame(Unit.INSTANCE, delivered[0]);

        // An emit resumed with a failure ends the walk with that failure.
        children.clear();
        // children was cleared first, so this walk again suspends at "b" and overwrites
        // suspended[0].
        new ChainedCollectLambda(job, null).invoke(collector, (Continuation) recorder(delivered));
        IllegalStateException downstream = new IllegalStateException("downstream");
        // Resuming with a failure stops the walk before "c" and hands the same exception on to the
        // recorder inside a Result.Failure.
        suspended[0].resumeWith(ResultKt.createFailure(downstream));
        assertEquals(Arrays.asList("a", "b"), children);
        assertSame(downstream, ((Result.Failure) delivered[0]).exception);
    }

    @Test
    public void sharedEmitFunctionEmitsIntoTheGivenCollector() {
        List<Object> received = new ArrayList<>();
        FlowCollector<Object> collector = (value, cont) -> {
            received.add(value);
            return Unit.INSTANCE;
        };
        Object[] delivered = new Object[1];
        // The function emits the value into the given collector and returns the collector's Unit
        // directly because nothing suspends.
        assertSame(Unit.INSTANCE, FunctionHolder.transform.invoke(collector, "value", recorder(delivered)));
        assertEquals(Arrays.asList("value"), received);
    }

    @Test
    public void continuationWrapperResumesItsDelegateInItsOwnContext() {
        Object[] delivered = new Object[1];
        CoroutineContext context = JobKt.Job(null);
        // The wrapper reports the context it was given rather than its delegate's empty one, and
        // has no caller frame.
        ContinuationWrapper wrapper = new ContinuationWrapper(recorder(delivered), context);
        wrapper.resumeWith("value");
        assertEquals("value", delivered[0]);
        assertSame(context, wrapper.getContext());
        assertNull(wrapper.getCallerFrame());
    }
}
