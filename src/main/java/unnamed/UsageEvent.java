/*
 * Describes an event whose every property depends on type: 0 reports sdk_init with timeMillis as
 * its value, 2 reports api_call with a fixed value of 1, and any other type reports
 * db_delay_interval. Each getter switches on type, and toJson hands the object to
 * ConfigReader.buildJson for every type.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class UsageEvent implements EventSpec {
    /**
     * Only 0 and 2 have their own cases; any other value, such as 1, uses the default branch
     * everywhere.
     */
    public final int type;
    /**
     * Zero when built with the one-argument constructor; it becomes the value for types other than
     * 2 and the api_time for type 2.
     */
    public long timeMillis;

    private void writeExtras(JSONObject json) {
    }

    private void writeDefaults(JSONObject json) {
    }

    @Override
    public final String getCategory() {
        // Type 2 is filed under data_statistics; every other type is filed under sdk_usage.
        switch (this.type) {
            case 0:
                return "sdk_usage";
            case 2:
                return "data_statistics";
            default:
                return "sdk_usage";
        }
    }

    @Override
    public final Object getValue() {
        switch (this.type) {
            case 0:
                return Long.valueOf(this.timeMillis);
            case 2:
                // Type 2 returns an Integer 1 while the other types return a Long, so consumers
                // see different boxed types.
                return 1;
            default:
                return Long.valueOf(this.timeMillis);
        }
    }

    @Override
    public final JSONObject toJson() {
        switch (this.type) {
            case 0:
                return ConfigReader.buildJson(this);
            case 2:
                return ConfigReader.buildJson(this);
            default:
                return ConfigReader.buildJson(this);
        }
    }

    @Override
    public final void fillPayload(JSONObject json) throws JSONException {
        // Only type 2 adds fields; for example, timeMillis 1500 adds api_name onEventV3 and
        // api_time 1500.
        switch (this.type) {
            case 0:
                return;
            case 2:
                json.put("api_name", "onEventV3");
                json.put("api_time", this.timeMillis);
                return;
            default:
                return;
        }
    }

    @Override
    public final String getEventName() {
        switch (this.type) {
            case 0:
                return "sdk_init";
            case 2:
                return "api_call";
            default:
                return "db_delay_interval";
        }
    }

    @Override
    public final int getPriority() {
        // Types 0 and 2 share priority 7; every other type gets 23.
        switch (this.type) {
            case 0:
                return 7;
            case 2:
                return 7;
            default:
                return 23;
        }
    }

    public UsageEvent(int type) {
        this.type = type;
    }

    @Override
    public final List getDependencies() {
        switch (this.type) {
            case 0:
                return ReflectionFilterHelper.defaultDependencies();
            case 2:
                return ReflectionFilterHelper.defaultDependencies();
            default:
                return ReflectionFilterHelper.defaultDependencies();
        }
    }

    @Override
    public final List getIntervals() {
        // Only the default type has intervals: eight ascending values from 0 to 21600000; types 0
        // and 2 return an empty list.
        switch (this.type) {
            case 0:
                return CollectionsKt.emptyList();
            case 2:
                return CollectionsKt.emptyList();
            default:
                return CollectionsKt.listOf(new Integer[]{0, 1000, 10000, 60000, 300000, 1200000, 3600000, 21600000});
        }
    }

    public UsageEvent(long timeMillis, int type) {
        this.type = type;
        this.timeMillis = timeMillis;
    }
}
