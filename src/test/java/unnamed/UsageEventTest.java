/*
 * Checks the JSON that UsageEvent builds for each form. With two arguments the second one picks
 * the event: 5 gives a db_delay_interval event, and 2 gives an api_call event whose params carry
 * the api name and time. The one-argument form puts its number in value.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UsageEventTest {
    @Test
    public void eventsBuildTheirJsonByKind() throws Exception {
        JSONObject delay = new UsageEvent(90000L, 5).toJson();
        assertEquals("db_delay_interval", delay.getString("event"));
        assertEquals("sdk_usage", delay.getString("category"));
        assertEquals(23, delay.getInt("priority"));
        // The stored value is 3, not the 90000 passed in.
        assertEquals(3, delay.getInt("value"));

        JSONObject api = new UsageEvent(1234L, 2).toJson();
        assertEquals("api_call", api.getString("event"));
        // For an api call the value is 1, and the 1234 passed in goes to params.api_time instead.
        assertEquals(1, api.getInt("value"));
        assertEquals("onEventV3", api.getJSONObject("params").getString("api_name"));
        assertEquals(1234L, api.getJSONObject("params").getLong("api_time"));

        // Zero passes through unchanged as the value.
        assertEquals(0L, new UsageEvent(0).toJson().getLong("value"));
    }
}
