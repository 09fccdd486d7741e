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
    public final void println(String str) {
        int size;
        ArrayList arrayList = pendingPrinters;
        ArrayList arrayList2 = printers;
        // Null or empty lines are dropped first, so the later charAt(0) calls never go out of
        // range.
        if (TextUtils.isEmpty(str)) return;
        // Pending printers are only merged in when a message dispatch starts.
        if (str.charAt(0) == '>' && hasPendingPrinters) {
            size = arrayList.size();
            for (int i = 0; i < size; i++) {
                Printer printer = (Printer) arrayList.get(i);
                // The contains check keeps a printer from being added twice, which would make it
                // print every line twice.
                if (!arrayList2.contains(printer)) {
                    arrayList2.add(printer);
                }
            }
            arrayList.clear();
            hasPendingPrinters = false;
        }
        // Past five printers only a warning is logged, and every printer still gets the line.
        if (arrayList2.size() > 5) {
            Log.e("LooperPrinterUtils", "wrapper contains too many printer,please check if the useless printer have been removed");
        }
        size = arrayList2.size();
        for (int j = 0; j < size; j++) {
            Printer printer2 = (Printer) arrayList2.get(j);
            if (printer2 != null) {
                printer2.println(str);
            }
        }
        if (str.charAt(0) == '<') {
        }
    }
}
