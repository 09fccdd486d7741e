/*
 * Checks that a printer waiting in pendingPrinters of LooperPrinterWrapper joins the active
 * printers only at the next ">>>>> Dispatching" line, not at a "<<<<< Finished" line. It also
 * checks that a printer queued while already active still gets each line once.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.util.Printer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LooperPrinterWrapperTest {
    @Test
    public void pendingPrinterJoinsAtTheNextDispatchAndSeesEveryLineOnce() {
        LooperPrinterWrapper wrapper = new LooperPrinterWrapper();
        List<String> first = new ArrayList<>();
        List<String> late = new ArrayList<>();
        Printer firstPrinter = first::add;
        wrapper.printers.add(firstPrinter);
        wrapper.pendingPrinters.add(late::add);
        // firstPrinter is queued while already active, so the last asserts show it is not added a
        // second time.
        wrapper.pendingPrinters.add(firstPrinter);
        // The lists are filled directly, so the flag is raised here by hand along with them.
        wrapper.hasPendingPrinters = true;
        wrapper.println("<<<<< Finished to x");
        // A finished line does not bring the pending printers in.
        assertEquals(0, late.size());
        wrapper.println(">>>>> Dispatching to y");
        wrapper.println("<<<<< Finished to y");

        // late sees the dispatch line and the finished line after it, 2 in all.
        assertEquals(2, late.size());
        assertEquals(">>>>> Dispatching to y", late.get(0));
        assertEquals(first.size() - 1, first.lastIndexOf("<<<<< Finished to y"));
        // The dispatch line reaches firstPrinter once, though it sat in both lists.
        assertEquals(1, first.stream().filter(">>>>> Dispatching to y"::equals).count());
        // The pending list is emptied once its printers have joined.
        assertEquals(0, wrapper.pendingPrinters.size());
    }
}
