package unnamed;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.json.JSONObject;

import java.util.Map;

/**
 * The extra data of a GDT native ad as JSON text, or null when it has none.
 */
public final class GdtDataReader {
    private GdtDataReader() {
    }

    public static String readExtraData(NativeUnifiedADData data) {
        Map<String, Object> extra = data.getExtraInfo();
        return extra == null ? null : new JSONObject(extra).toString();
    }
}
