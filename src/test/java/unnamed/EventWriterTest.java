/*
 * Tests EventWriter.writeEvent against a ChannelEventQueue that is registered under a session name
 * in the static sessions map. It checks the queue's size cap and the cases where a write is
 * refused. It also checks the flusher thread, which appends queued events to a file named after
 * the channel inside the queue's folder.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventWriterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void queueKeepsTheNewest2000Events() throws Exception {
        ChannelEventQueue queue = new ChannelEventQueue(folder.getRoot());
        EventWriter.sessions.put("capped", new ChannelHolder(new Channel(queue, "events")));
        // 2001 writes go into a queue capped at 2000, so e0 is dropped and e1 through e2000
        // remain.
        for (int i = 0; i < 2001; i++) {
            assertTrue(EventWriter.writeEvent("capped", "e" + i));
        }
        assertEquals(2000, queue.events.size());
        assertEquals("e1", new String(queue.events.getFirst().data, StandardCharsets.UTF_8));
        assertEquals("e2000", new String(queue.events.getLast().data, StandardCharsets.UTF_8));
        // An empty event is refused, and after close() every write is refused.
        assertFalse(EventWriter.writeEvent("capped", ""));
        queue.close();
        assertFalse(EventWriter.writeEvent("capped", "late"));
    }

    @Test
    public void flusherWritesQueuedEventsToTheChannelFile() throws Exception {
        ChannelEventQueue queue = new ChannelEventQueue(folder.getRoot());
        EventWriter.sessions.put("flushed", new ChannelHolder(new Channel(queue, "log")));
        // The flusher runs on its own thread. close() lets it finish, and join waits up to 5 s, so
        // the file is complete before it is read.
        queue.flusher.start();
        assertTrue(EventWriter.writeEvent("flushed", "{\"a\":1}"));
        assertTrue(EventWriter.writeEvent("flushed", "页面"));
        queue.close();
        queue.flusher.join(5000);
        // Each event is written as UTF-8 and followed by a newline, and non-ASCII text is kept
        // intact.
        assertEquals("{\"a\":1}\n页面\n", new String(Files.readAllBytes(new File(folder.getRoot(), "log").toPath()), StandardCharsets.UTF_8));
    }
}
