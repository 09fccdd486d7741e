/*
 * Covers TaskInvoker, whose integer kind chooses what invoke does with the object it wraps. Kinds
 * 0 to 5 are each tested by invoking a TaskInvoker directly, with the owner object that kind
 * expects: a caller launcher, an AdRiskHandler, a file, a GroMoreHandler, a type holder or a
 * back-press dispatcher. Results are checked through the object each kind yields or the side
 * effect it has, such as callbacks run or a flag cleared. The last test reaches a remaining kind
 * only through ShortDramaHandler's lazy state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.Intent;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.result.ActivityResultCallerLauncher;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityOptionsCompat;
import androidx.datastore.core.InterProcessCoordinator;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ixmelio.digitalselection.make.MainActivity;

import io.flutter.embedding.engine.FlutterEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each kind of TaskInvoker, invoked as the lazy value or callback its owner builds from it (job B7). */
@RunWith(RobolectricTestRunner.class)
public class TaskInvokerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void kind0GivesTheContractThatBuildsTheCallersIntent() {
        ActivityResultContract<String, Boolean> permission = new ActivityResultContracts.RequestPermission();
        ActivityResultLauncher<String> registered = new ActivityResultLauncher<String>() {
            @Override
            public void launch(String input, ActivityOptionsCompat options) {
            }

            @Override
            public void unregister() {
            }

            @Override
            public ActivityResultContract<String, ?> getContract() {
                return permission;
            }
        };
        // The launcher fixes the input to the camera permission, so the contract it yields takes
        // Unit and still builds the permission request.
        ActivityResultCallerLauncher<String, Boolean> launcher =
                new ActivityResultCallerLauncher<>(registered, permission, "android.permission.CAMERA");
        ActivityResultContract<Unit, Boolean> contract =
                (ActivityResultContract<Unit, Boolean>) new TaskInvoker(launcher, 0).invoke();
        // RequestPermission builds its intent as a multiple-permission request, so the single
        // permission is read from the EXTRA_PERMISSIONS array.
        Intent intent = contract.createIntent(context, Unit.INSTANCE);
        assertEquals("android.permission.CAMERA",
                intent.getStringArrayExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSIONS)[0]);
    }

    @Test
    public void kind1BindsTheAttestationHelperToTheInstallationId() {
        // The activity is only created, not set up, which is enough for the helper to hold it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        AdRiskHandler handler = new AdRiskHandler(activity);
        KeyAttestationHelper helper = (KeyAttestationHelper) new TaskInvoker(handler, 1).invoke();
        assertSame(activity, helper.getAdActivity());
        // The helper's id provider is a function, and calling it must give the same value as the
        // handler's installationId.
        assertEquals(handler.installationId(), helper.getDeviceIdProvider().invoke());
    }

    @Test
    public void kind2CoordinatesTheCanonicalFile() throws Exception {
        // The sub/.. segment resolves away, so the coordinator works on the canonical store.pb
        // path.
        File file = new File(context.getFilesDir(), "sub/../store.pb");
        InterProcessCoordinator coordinator = (InterProcessCoordinator) new TaskInvoker(file, 2).invoke();
        // incrementAndGetVersion is a suspend function, so it runs inside runBlocking. The first
        // increment on this file gives 1.
        Object version = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> coordinator.incrementAndGetVersion(continuation));
        assertEquals(1, version);
    }

    @Test
    public void kind3TellsTheInitWaitersTheSdkState() {
        // After the reset the SDK has not started, so invoking kind 3 reports init_failed to the
        // registered waiter.
        TTAdSdk.reset();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GroMoreHandler handler = new GroMoreHandler(activity, new FlutterEngine(activity).getDartExecutor());
        List<String> answers = new ArrayList<>();
        handler.getInitCallbacks().add(status -> {
            answers.add(status);
            return Unit.INSTANCE;
        });
        // The flag is set by hand so the test can show that kind 3 clears it.
        GroMoreHandler.initInProgress = true;
        new TaskInvoker(handler, 3).invoke();
        assertEquals(List.of("init_failed"), answers);
        assertFalse(GroMoreHandler.initInProgress);
    }

    @Test
    public void kind4GivesTheJavaClassOfAClassReferenceOnly() {
        // Only a ClassReference inside the holder yields a class. A class name given as a string
        // yields null and is not looked up.
        assertSame(String.class, new TaskInvoker(new TypeHolder(new ClassReference(String.class, "m")), 4).invoke());
        assertNull(new TaskInvoker(new TypeHolder("java.lang.String"), 4).invoke());
    }

    @Test
    public void kind5PressesBack() {
        List<String> pressed = new ArrayList<>();
        // The null fallback is accepted, and the enabled callback added below is the one that
        // receives the press.
        OnBackPressedDispatcher dispatcher = new OnBackPressedDispatcher(null);
        dispatcher.addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                pressed.add("back");
            }
        });
        new TaskInvoker(dispatcher, 5).invoke();
        assertEquals(List.of("back"), pressed);
    }

    @Test
    public void otherKindsReadTheSiteIdFromTheBundledSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FlutterEngine engine = new FlutterEngine(activity);
        ShortDramaHandler handler = new ShortDramaHandler(activity, engine.getDartExecutor(),
                new GroMoreHandler(activity, engine.getDartExecutor()));
        // The lazy state's value is the site id read from the bundled settings.
        assertEquals("5461000", handler.getLazyState().getValue());
    }
}
