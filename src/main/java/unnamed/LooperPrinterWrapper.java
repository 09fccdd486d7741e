/*
 * Printer that sends each looper log line on to a list of registered printers. Printers waiting in
 * the pending list are merged into that list only when a dispatch line beginning with '>' arrives.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;
import android.util.Printer;

import java.util.ArrayList;

public final class LooperPrinterWrapper implements Printer {
    public ArrayList<Printer> printers = new ArrayList<>();

    public ArrayList<Printer> pendingPrinters = new ArrayList<>();

    public boolean hasPendingPrinters;

    @Override
    public final void println(String line) {
        int size;
        ArrayList<Printer> pending = pendingPrinters;
        ArrayList<Printer> active = printers;
        // Null or empty lines are dropped first, so the later charAt(0) calls never go out of
        // range.
        if (TextUtils.isEmpty(line)) return;
        // Pending printers are only merged in when a message dispatch starts.
        if (line.charAt(0) == '>' && hasPendingPrinters) {
            size = pending.size();
            for (int i = 0; i < size; i++) {
                Printer printer = pending.get(i);
                // The contains check keeps a printer from being added twice, which would make it
                // print every line twice.
                if (!active.contains(printer)) {
                    active.add(printer);
                }
            }
            pending.clear();
            hasPendingPrinters = false;
        }
        // Past five printers only a warning is logged, and every printer still gets the line.
        if (active.size() > 5) {
            Log.e("LooperPrinterUtils", "wrapper contains too many printer,please check if the useless printer have been removed");
        }
        size = active.size();
        for (int j = 0; j < size; j++) {
            Printer printer = active.get(j);
            if (printer != null) {
                printer.println(line);
            }
        }
    }
}
