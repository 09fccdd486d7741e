/*
 * Function0 whose invoke runs one of eight unrelated tasks on a target object. The task is picked
 * by the id fixed at construction, and the target's type must suit that id. Most branches hand the
 * target to another class or wrap it, one reports the GroMore SDK's init state, and any id above 6
 * reads a site id from a bundled JSON asset.
 */
package unnamed;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.result.ActivityResultCallerLauncher;
import androidx.datastore.core.InterProcessCoordinatorKt;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class TaskInvoker implements Function0 {
    public final int taskId;
    /**
     * Its runtime type must match taskId; a mismatched pair fails with ClassCastException inside
     * invoke.
     */
    public final Object target;

    public TaskInvoker(Object target, int taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.taskId) {
            case 0:
                return ((ActivityResultCallerLauncher) this.target).getContract();
            case 1:
                AdRiskHandler handler = (AdRiskHandler) this.target;
                // The device id is passed as a function reference to AdRiskHandler.installationId,
                // not as a value worked out here.
                return new KeyAttestationHelper(handler.getActivity(), new FunctionReferenceAdapter(0, handler, AdRiskHandler.class, "installationId", "installationId()Ljava/lang/String;", 0));
            case 2:
                try {
                    return InterProcessCoordinatorKt.createSingleProcessCoordinator(((File) this.target).getCanonicalFile().getAbsolutePath());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            case 3:
                GroMoreHandler groMoreHandler = (GroMoreHandler) this.target;
                // The in-progress flag is cleared before the callbacks run, and the status string
                // reflects whether the SDK is ready at this moment.
                GroMoreHandler.initInProgress = false;
                groMoreHandler.notifyInitCallbacks(TTAdSdk.isSdkReady() ? "initialized" : "init_failed");
                return Unit.INSTANCE;
            case 4:
                ClassReference classReference;
                Object type = ((TypeHolder) this.target).type;
                Object javaClass = null;
                // A type that is not a ClassReference, null included, makes this branch return
                // null.
                if (type instanceof ClassReference) {
                    classReference = (ClassReference) type;
                } else {
                    classReference = null;
                }
                if (classReference != null) {
                    javaClass = classReference.containedClass();
                }
                return javaClass;
            case 5:
                ((OnBackPressedDispatcher) this.target).onBackPressed();
                return Unit.INSTANCE;
            case 6:
                return this.target;
            default:
                // Reads the site id from the bundled settings; a blank id or any failure yields null.
                Object outcome;
                ShortDramaHandler dramaHandler = (ShortDramaHandler) this.target;
                try {
                    InputStream stream = dramaHandler.activity.getAssets().open("short_drama_settings.json");
                    InputStreamReader streamReader = new InputStreamReader(stream, Charsets.UTF_8);
                    BufferedReader bufferedReader = new BufferedReader(streamReader, 8192);
                    String siteId;
                    try {
                        JSONObject settings = new JSONObject(TextStreamsKt.readText(bufferedReader));
                        String rawSiteId = settings.getJSONObject("init").getString("site_id");
                        // A site id made only of whitespace counts as absent, so "  " becomes
                        // null.
                        siteId = StringsKt.isBlank(rawSiteId) ? null : rawSiteId;
                    } catch (Throwable th) {
                        CloseableKt.closeFinally(bufferedReader, th);
                        throw th;
                    }
                    CloseableKt.closeFinally(bufferedReader, null);
                    outcome = siteId;
                } catch (Throwable th2) {
                    // A missing asset, malformed JSON or a missing "init" object or "site_id" key
                    // all end up here as a failed Result.
                    outcome = ResultKt.createFailure(th2);
                }
                // On success the string is returned, which may already be null from the blank
                // check; on failure null is returned.
                if (!(outcome instanceof Result.Failure)) {
                    return (String) outcome;
                }
                return null;
        }
    }
}
