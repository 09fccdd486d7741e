/*
 * Exercises pieces of a location plugin and a webview plugin under Robolectric, using its shadows
 * of the location manager, main looper and binder parcels. The one-shot tests build a listener
 * that forwards into an OneShotLocationCallback held in a one-element array. They then feed fixes
 * or errors and inspect both the RecordingResult and which registrations were cleared. Other tests
 * build GnssStatus values, binder parcels and Pigeon messages by hand. Those tests check the
 * counts, the values delivered, and the order in which handler indices select API method names.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcel;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.location.LocationResult;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.webviewflutter.FlutterError;
import io.flutter.plugins.webviewflutter.PigeonApiFlutterAssetManager;
import io.flutter.plugins.webviewflutter.PigeonApiHttpAuthHandler;
import io.flutter.plugins.webviewflutter.PigeonApiSslCertificate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlutterPluginPiecesTest {

    /**
     * Keeps every answer in call order, so a test can check both how many replies were sent and
     * what they were. Errors become "code: message" strings and notImplemented becomes a marker
     * string, so all three kinds of answer share one list.
     */
    static final class RecordingResult implements MethodChannel.Result {
        final List<Object> answers = new ArrayList<>();

        @Override
        public void success(Object result) {
            answers.add(result);
        }

        @Override
        public void error(String code, String message, Object details) {
            answers.add(code + ": " + message);
        }

        @Override
        public void notImplemented() {
            answers.add("notImplemented");
        }
    }

    /**
     * Every fix carries the same time of 1000 ms, so the timestamp asserted in the one-shot test
     * is known in advance.
     */
    private static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(1000L);
        return location;
    }

    /**
     * A one-shot request must answer only the first fix and then tear itself down. The second fix
     * and the later error must add nothing, and the client, the pending request and the platform
     * registration must all be gone.
     */
    @Test
    public void oneShotPositionIsAnsweredOnceThenNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // Permission and an enabled GPS provider let startUpdates register with the shadow
        // manager, so the last assertion really shows that the registration was removed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        ActivityResultDispatcher dispatcher = new ActivityResultDispatcher();
        LocationService service = new LocationService(dispatcher);
        RecordingResult result = new RecordingResult();
        // The array is needed because the anonymous listener must reach the callback, yet the
        // callback's constructor takes the client built from that listener.
        OneShotLocationCallback[] callback = new OneShotLocationCallback[1];
        LocationClient client = ActivityResultDispatcher.createLocationClient(app, true, new LocationListener() {
            @Override
            public void onLocation(Location location) {
                callback[0].onLocationChanged(location);
            }

            @Override
            public void onError(int errorCode) {
                callback[0].onError(errorCode);
            }
        });
        callback[0] = new OneShotLocationCallback(service, new boolean[1], client, "r1", result);
        // Registering the client and the request before starting gives the callback something to
        // remove; the assertions below expect both collections to be empty after the first answer.
        dispatcher.listeners.add(client);
        service.pendingRequests.put("r1", callback[0]);
        client.startUpdates();

        shadowOf(manager).simulateLocation(location(52.5, 13.4));
        // Idling the main looper lets the shadow deliver this fix before the next one is
        // simulated.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(manager).simulateLocation(location(48.1, 11.6));
        shadowOf(Looper.getMainLooper()).idle();
        // An error arriving after the answer must be ignored, so the answer list stays at one
        // entry.
        callback[0].onError(LocationErrorCodes.POSITION_FAILED);

        assertEquals(1, result.answers.size());
        // 52.5, 13.4 and 1000 come from the first fix, which shows that the second fix at 48.1,
        // 11.6 was dropped.
        Map<?, ?> position = (Map<?, ?>) result.answers.get(0);
        assertEquals(52.5, position.get("latitude"));
        assertEquals(13.4, position.get("longitude"));
        assertEquals(1000L, position.get("timestamp"));
        assertTrue(dispatcher.listeners.isEmpty());
        assertTrue(service.pendingRequests.isEmpty());
        assertTrue(shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    /**
     * With both GPS and network disabled, startUpdates on FallbackLocationClient is expected to
     * end the request at once with LOCATION_SERVICES_DISABLED and the description for code 3.
     */
    @Test
    public void positionErrorsAnswerWithTheirCodes() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ActivityResultDispatcher dispatcher = new ActivityResultDispatcher();
        RecordingResult result = new RecordingResult();
        OneShotLocationCallback[] callback = new OneShotLocationCallback[1];
        LocationClient client = new FallbackLocationClient(app, new LocationListener() {
            @Override
            public void onLocation(Location location) {
                callback[0].onLocationChanged(location);
            }

            @Override
            public void onError(int errorCode) {
                callback[0].onError(errorCode);
            }
        });
        callback[0] = new OneShotLocationCallback(new LocationService(dispatcher), new boolean[1], client, "r2", result);

        client.startUpdates();
        // This error is sent after the disabled-services answer, so it must not add a second
        // entry.
        callback[0].onError(LocationErrorCodes.POSITION_FAILED);

        assertEquals(Arrays.asList("LOCATION_SERVICES_DISABLED: " + LocationErrorCodes.description(3)), result.answers);
        // Nothing was started through the dispatcher here, and request code 1 is expected to be
        // reported as not handled.
        assertFalse(dispatcher.onActivityResult(1, 0, null));
    }

    /**
     * The eighth argument of addSatellite is usedInFix: it is true for satellites 1 and 3 and
     * false for 2, so the counter must report 3 seen and 2 used. The empty status that follows
     * must reset both counts to 0 rather than keep the old totals.
     */
    @Test
    public void satellitesAreCountedWithThoseUsedInTheFix() {
        SatelliteStats stats = new SatelliteStats();
        GnssSatelliteCounter counter = new GnssSatelliteCounter(stats);
        GnssStatus.Builder builder = new GnssStatus.Builder();
        builder.addSatellite(GnssStatus.CONSTELLATION_GPS, 1, 30f, 10f, 20f, true, true, true, false, 0f, false, 0f);
        builder.addSatellite(GnssStatus.CONSTELLATION_GPS, 2, 20f, 10f, 20f, true, true, false, false, 0f, false, 0f);
        builder.addSatellite(GnssStatus.CONSTELLATION_GALILEO, 3, 25f, 10f, 20f, true, true, true, false, 0f, false, 0f);

        counter.onSatelliteStatusChanged(builder.build());
        assertEquals(3, stats.satelliteCount);
        assertEquals(2, stats.usedInFixCount);

        counter.onSatelliteStatusChanged(new GnssStatus.Builder().build());
        assertEquals(0, stats.satelliteCount);
        assertEquals(0, stats.usedInFixCount);
    }

    /**
     * Builds the binder transactions by hand. Code 1 carries a present marker int of 1 followed by
     * a LocationResult parcel, and code 2 carries only the interface token. The stub must route
     * them to onLocationResult and onLocationAvailability, in that order.
     */
    @Test
    public void fusedCallbackStubDeliversALocationResultTransaction() throws Exception {
        List<Object> received = new ArrayList<>();
        FusedLocationCallbackStub stub = new FusedLocationCallbackStub() {
            @Override
            public void onLocationResult(LocationResult result) {
                received.add(result.getLastLocation().getLatitude());
            }

            @Override
            public void onLocationAvailability() {
                received.add("availability");
            }
        };
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
        data.writeInt(1);
        LocationResult.create(Collections.singletonList(location(1.5, 2.5))).writeToParcel(data, 0);
        // Rewinding before transact makes the stub read from the interface token, not from the end
        // of the written data.
        data.setDataPosition(0);
        assertTrue(stub.transact(1, data, Parcel.obtain(), 0));

        Parcel empty = Parcel.obtain();
        empty.writeInterfaceToken("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
        empty.setDataPosition(0);
        assertTrue(stub.transact(2, empty, Parcel.obtain(), 0));

        assertEquals(Arrays.asList(1.5, "availability"), received);
    }

    /**
     * Records each handler name together with its argument list, and throws FlutterError on an
     * empty list, so the test can see how a handler turns a thrown error into a reply.
     */
    static class RecordingApi extends PigeonApiFlutterAssetManager {
        final List<String> calls = new ArrayList<>();

        @Override
        public Object onMessage(String handler, List<?> args) {
            calls.add(handler + args);
            if (args.isEmpty()) {
                throw new FlutterError("bad-args", "no arguments", null);
            }
            return "ok:" + args.get(0);
        }
    }

    @Test
    public void pigeonMessagesAreRoutedToTheirApiAndAnswered() {
        RecordingApi assets = new RecordingApi();
        List<Object> replies = new ArrayList<>();
        // Indices 0 and 1 reach handlers a and b, and the returned value arrives wrapped in a
        // one-element list. Index 7 reaches c, and the thrown FlutterError arrives as a list of
        // code, message and details.
        new AssetManagerMessageHandler(assets, 0).onMessage(Arrays.asList("a.png"), replies::add);
        new AssetManagerMessageHandler(assets, 1).onMessage(Arrays.asList("dir"), replies::add);
        new AssetManagerMessageHandler(assets, 7).onMessage(Collections.emptyList(), replies::add);
        assertEquals(Arrays.asList("a[a.png]", "b[dir]", "c[]"), assets.calls);
        assertEquals(Arrays.asList(Arrays.asList("ok:a.png"), Arrays.asList("ok:dir"), Arrays.asList("bad-args", "no arguments", null)), replies);

        List<String> authCalls = new ArrayList<>();
        PigeonApiHttpAuthHandler auth = new PigeonApiHttpAuthHandler() {
            @Override
            public Object onMessage(String handler, List<?> args) {
                authCalls.add(handler);
                return null;
            }
        };
        // Indices 0, 1, 2 are expected to reach a, c, b, so the index order does not follow the
        // name order.
        for (int op = 0; op < 3; op++) {
            new HttpAuthMessageHandler(auth, op).onMessage(Collections.emptyList(), reply -> { });
        }
        assertEquals(Arrays.asList("a", "c", "b"), authCalls);

        List<String> certCalls = new ArrayList<>();
        PigeonApiSslCertificate certificates = new PigeonApiSslCertificate() {
            @Override
            public Object onMessage(String handler, List<?> args) {
                certCalls.add(handler);
                return null;
            }
        };
        // Indices 0 to 4 map to e, c, b, d, a. The replies are discarded because only the routing
        // is checked.
        for (int index = 0; index < 5; index++) {
            new SslCertificateMessageHandler(certificates, index).onMessage(Collections.emptyList(), reply -> { });
        }
        assertEquals(Arrays.asList("e", "c", "b", "d", "a"), certCalls);
    }
}
