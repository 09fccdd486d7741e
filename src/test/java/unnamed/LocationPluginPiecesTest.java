/*
 * Checks the location plugin's callbacks one at a time, recording results instead of running an
 * app. The cases are the settings check answer, a failed last-position request, and fused location
 * results with and without a receiver. Also covered are settings failures the user can or cannot
 * resolve, and the client chosen without Play services. Robolectric supplies the Activity, the
 * PendingIntent and the intent-sender shadow. Play services Tasks supply finished results, so
 * onComplete can be called directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationPluginPiecesTest {

    /**
     * Wraps the given states in a successful settings response; null states give a response that
     * carries no states.
     */
    private static LocationSettingsResponse settings(LocationSettingsStates states) {
        return new LocationSettingsResponse(new LocationSettingsResult(Status.RESULT_SUCCESS, states));
    }

    private static LocationSettingsStates usable(boolean gps, boolean network) {
        // Only the first two flags vary between calls, while the other four stay fixed.
        return new LocationSettingsStates(gps, network, false, true, true, false);
    }

    @Test
    public void settingsCheckAnswersWhetherGpsOrNetworkIsUsable() {
        FlutterPluginPiecesTest.RecordingResult result = new FlutterPluginPiecesTest.RecordingResult();
        // Mode 0 routes onComplete to the service status request.
        DispatchingHandler check = new DispatchingHandler(new ServiceStatusRequest(result), 0);

        check.onComplete(Tasks.forResult(settings(usable(true, false))));
        check.onComplete(Tasks.forResult(settings(usable(false, true))));
        check.onComplete(Tasks.forResult(settings(usable(false, false))));
        check.onComplete(Tasks.forResult(settings(null)));

        // If either GPS or network is usable the answer is true; neither, or a response with no
        // states, answers false.
        assertEquals(Arrays.asList(true, true, false, false), result.answers);
    }

    @Test
    public void settingsCheckFailureOrNoResponseAnswersServicesDisabled() {
        FlutterPluginPiecesTest.RecordingResult result = new FlutterPluginPiecesTest.RecordingResult();
        DispatchingHandler check = new DispatchingHandler(new ServiceStatusRequest(result), 0);

        // A failed task and a successful task with a null response both answer with the same
        // disabled error.
        check.onComplete(Tasks.forException(new ApiException(new Status(8502))));
        check.onComplete(Tasks.forResult(null));

        String disabled = "LOCATION_SERVICES_DISABLED: Location services are turned off on the device.";
        assertEquals(Arrays.asList(disabled, disabled), result.answers);
    }

    /**
     * RecordingListener stands in for all three listener types and keeps locations and error codes
     * in the order they arrive.
     */
    static final class RecordingListener implements LocationListener, ErrorListener, LocationCallback {
        final List<Object> events = new ArrayList<>();

        @Override
        public void onLocation(Location location) {
            events.add(location);
        }

        @Override
        public void onLocationChanged(Location location) {
            events.add(location);
        }

        @Override
        public void onError(int errorCode) {
            events.add(errorCode);
        }
    }

    @Test
    public void lastKnownPositionFailureReportsPositionFailed() {
        RecordingListener listener = new RecordingListener();
        // A failure of the last-position request, here an IllegalStateException, is reported as
        // POSITION_FAILED.
        new DispatchingHandler(listener, 0).onFailure(new IllegalStateException("no fix"));
        assertEquals(Arrays.asList(LocationErrorCodes.POSITION_FAILED), listener.events);
    }

    private static Location location(double latitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        return location;
    }

    @Test
    public void fusedResultDeliversItsLatestPositionEnriched() {
        List<Location> enriched = new ArrayList<>();
        // No provider is given; with a receiver set, the result is handled without calling the
        // provider.
        GmsLocationClient client = new GmsLocationClient(null, enriched::add);
        RecordingListener listener = new RecordingListener();
        client.positionChangedCallback = listener;

        // The result holds latitudes 1.0 then 2.0; only the last is delivered, once, and that same
        // object is passed to the enrich consumer.
        client.locationCallback.onLocationResult(LocationResult.create(Arrays.asList(location(1.0), location(2.0))));

        Location delivered = (Location) listener.events.get(0);
        assertEquals(1, listener.events.size());
        assertEquals(2.0, delivered.getLatitude(), 0.0);
        assertEquals(Arrays.asList(delivered), enriched);
    }

    @Test
    public void fusedResultWithoutReceiverStopsUpdatesAndReportsPositionFailed() {
        List<Object> removed = new ArrayList<>();
        // The proxy records each method name and first argument and returns null, so the test sees
        // which call the client makes on the provider.
        FusedLocationProviderClient provider = (FusedLocationProviderClient) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {FusedLocationProviderClient.class}, (proxy, method, args) -> {
                    removed.add(method.getName());
                    removed.add(args[0]);
                    return null;
                });
        GmsLocationClient client = new GmsLocationClient(provider, location -> { });
        RecordingListener errors = new RecordingListener();
        client.errorCallback = errors;

        // positionChangedCallback is left unset, so the client removes its own updates and reports
        // the failure instead.
        client.locationCallback.onLocationResult(LocationResult.create(Arrays.asList(location(1.0))));

        assertEquals(Arrays.asList("removeLocationUpdates", client.locationCallback), removed);
        assertEquals(Arrays.asList(LocationErrorCodes.POSITION_FAILED), errors.events);
    }

    /**
     * RecordingFlow records the request codes passed to retrySignIn and leaves finish empty.
     */
    static final class RecordingFlow extends AuthFlow {
        final List<Integer> retries = new ArrayList<>();

        @Override
        public void finish(List<String> scopes) {
        }

        @Override
        public void retrySignIn(int requestCode) {
            retries.add(requestCode);
        }
    }

    @Test
    public void resolvableSettingsFailureIsHandedToTheUser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordingFlow flow = new RecordingFlow();
        // The resolution is started with this request code, which the intent-sender shadow reports
        // back.
        flow.resolutionRequestCode = 77;
        RecordingListener errors = new RecordingListener();
        PendingIntent resolution = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent("resolve"), PendingIntent.FLAG_IMMUTABLE);

        new ShortDramaPlayerBinder(flow, activity, errors, 0).onFailure(new ResolvableApiException(new Status(6, "resolve", resolution)));
        assertEquals(77, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        assertEquals(resolution.getIntentSender(), shadowOf(activity).getLastIntentSenderRequest().intentSender);

        // When starting the intent sender throws, or when there is no activity, the failure is
        // reported as error code 3 instead.
        shadowOf(activity).setThrowIntentSenderException(true);
        new ShortDramaPlayerBinder(flow, activity, errors, 0).onFailure(new ResolvableApiException(new Status(6, "resolve", resolution)));
        new ShortDramaPlayerBinder(flow, null, errors, 0).onFailure(new ResolvableApiException(new Status(6, "resolve", resolution)));
        assertEquals(Arrays.asList(3, 3), errors.events);
    }

    @Test
    public void unresolvableSettingsFailureRetriesOn8502ElseReportsDisabled() {
        RecordingFlow flow = new RecordingFlow();
        flow.retryRequestCode = 41;
        RecordingListener errors = new RecordingListener();

        // Status 8502 asks the flow to retry sign-in with retryRequestCode 41; the other code, 17,
        // is reported as SERVICES_DISABLED.
        new ShortDramaPlayerBinder(flow, null, errors, 0).onFailure(new ApiException(new Status(8502)));
        new ShortDramaPlayerBinder(flow, null, errors, 0).onFailure(new ApiException(new Status(17)));

        assertEquals(Arrays.asList(41), flow.retries);
        assertEquals(Arrays.asList(LocationErrorCodes.SERVICES_DISABLED), errors.events);
    }

    @Test
    public void withoutPlayServicesTheFallbackClientIsChosen() {
        // With the second argument false, the fallback client is chosen.
        LocationClient client = ActivityResultDispatcher.createLocationClient(RuntimeEnvironment.getApplication(), false, new RecordingListener());
        assertTrue(client instanceof FallbackLocationClient);
    }
}
