// Stand-in for the Flutter embedding: the fragment that hosts an engine. Once attached it creates the engine and
// lets the host activity configure it; its view reports the first frame once it is laid out and shows the
// platform views; the host cleans the engine up when the fragment is destroyed. A new intent's deep link goes to
// the Dart side as a route.
package io.flutter.embedding.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.fragment.app.Fragment;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterShellArgs;
import io.flutter.plugin.common.MethodChannel;
import java.util.Collections;

/**
 * Unlike Flutter's fragment, this one runs no Dart code: of the builder's arguments only the
 * deep-linking switch is ever read, and the view it makes is a plain FrameLayout rather than a
 * FlutterView.
 */
public class FlutterFragment extends Fragment {
    public static final String ARG_DART_ENTRYPOINT = "dart_entrypoint";
    public static final String ARG_INITIAL_ROUTE = "initial_route";
    public static final String ARG_HANDLE_DEEPLINKING = "handle_deeplinking";
    public static final String ARG_FLUTTER_INITIALIZATION_ARGS = "initialization_args";
    public static final String ARG_FLUTTERVIEW_RENDER_MODE = "flutterview_render_mode";
    public static final String ARG_FLUTTERVIEW_TRANSPARENCY_MODE = "flutterview_transparency_mode";
    public static final String ARG_SHOULD_ATTACH_ENGINE_TO_ACTIVITY = "should_attach_engine_to_activity";
    public static final String ARG_SHOULD_AUTOMATICALLY_HANDLE_ON_BACK_PRESSED = "should_automatically_handle_on_back_pressed";
    public static final String ARG_SHOULD_DELAY_FIRST_ANDROID_VIEW_DRAW = "should_delay_first_android_view_draw";

    private FlutterEngine flutterEngine;

    public static NewEngineFragmentBuilder withNewEngine() {
        return new NewEngineFragmentBuilder();
    }

    public static class NewEngineFragmentBuilder {
        private final Bundle args = new Bundle();

        public NewEngineFragmentBuilder dartEntrypoint(String dartEntrypoint) {
            args.putString(ARG_DART_ENTRYPOINT, dartEntrypoint);
            return this;
        }

        public NewEngineFragmentBuilder initialRoute(String initialRoute) {
            args.putString(ARG_INITIAL_ROUTE, initialRoute);
            return this;
        }

        public NewEngineFragmentBuilder flutterShellArgs(FlutterShellArgs shellArgs) {
            args.putStringArray(ARG_FLUTTER_INITIALIZATION_ARGS, shellArgs.toArray());
            return this;
        }

        public NewEngineFragmentBuilder handleDeeplinking(Boolean handleDeeplinking) {
            args.putBoolean(ARG_HANDLE_DEEPLINKING, handleDeeplinking);
            return this;
        }

        public NewEngineFragmentBuilder renderMode(RenderMode renderMode) {
            args.putString(ARG_FLUTTERVIEW_RENDER_MODE, renderMode.name());
            return this;
        }

        public NewEngineFragmentBuilder transparencyMode(TransparencyMode transparencyMode) {
            args.putString(ARG_FLUTTERVIEW_TRANSPARENCY_MODE, transparencyMode.name());
            return this;
        }

        public NewEngineFragmentBuilder shouldAttachEngineToActivity(boolean shouldAttach) {
            args.putBoolean(ARG_SHOULD_ATTACH_ENGINE_TO_ACTIVITY, shouldAttach);
            return this;
        }

        public NewEngineFragmentBuilder shouldAutomaticallyHandleOnBackPressed(boolean shouldHandle) {
            args.putBoolean(ARG_SHOULD_AUTOMATICALLY_HANDLE_ON_BACK_PRESSED, shouldHandle);
            return this;
        }

        public NewEngineFragmentBuilder shouldDelayFirstAndroidViewDraw(boolean shouldDelay) {
            args.putBoolean(ARG_SHOULD_DELAY_FIRST_ANDROID_VIEW_DRAW, shouldDelay);
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T extends FlutterFragment> T build() {
            FlutterFragment fragment = new FlutterFragment();
            fragment.setArguments(args);
            return (T) fragment;
        }
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        flutterEngine = new FlutterEngine(context);
        if (getActivity() instanceof FlutterEngineConfigurator) {
            ((FlutterEngineConfigurator) getActivity()).configureFlutterEngine(flutterEngine);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout flutterView = new FrameLayout(inflater.getContext());
        flutterEngine.getPlatformViewsController().attachToView(flutterView);
        flutterView.post(() -> flutterEngine.getRenderer().onFirstFrame());
        return flutterView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() instanceof FlutterEngineConfigurator) {
            ((FlutterEngineConfigurator) getActivity()).cleanUpFlutterEngine(flutterEngine);
        }
    }

    /**
     * Does nothing in this stub, where Flutter's fragment passes the resume on to the engine.
     */
    public void onPostResume() {
    }

    public void onNewIntent(Intent intent) {
        if (requireArguments().getBoolean(ARG_HANDLE_DEEPLINKING) && intent.getData() != null) {
            new MethodChannel(flutterEngine.getDartExecutor(), "flutter/navigation")
                .invokeMethod("pushRouteInformation", Collections.singletonMap("location", intent.getData().toString()));
        }
    }

    /**
     * Ignored in this stub, where Flutter's fragment tells the engine's plugins the user is
     * leaving.
     */
    public void onUserLeaveHint() {
    }

    /**
     * The level is dropped in this stub, where Flutter's fragment passes memory pressure on to the
     * engine.
     */
    public void onTrimMemory(int level) {
    }
}
