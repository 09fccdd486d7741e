// Stand-in for the Flutter embedding: keeps the view factories and, on the "flutter/platform_views" channel,
// creates ("create" {id, viewType, params}; width, height, left and top in logical pixels where given) and
// disposes ("dispose" id) platform views for the Dart side. Each created view is shown in the Flutter view.
package io.flutter.plugin.platform;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import java.util.HashMap;
import java.util.Map;

public class PlatformViewsController {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Map<Integer, PlatformView> views = new HashMap<>();
    private final PlatformViewRegistry registry = (viewTypeId, factory) -> {
        if (factories.containsKey(viewTypeId)) return false;
        factories.put(viewTypeId, factory);
        return true;
    };

    private ViewGroup flutterView;

    public PlatformViewsController(Context context, BinaryMessenger messenger) {
        new MethodChannel(messenger, "flutter/platform_views").setMethodCallHandler((call, result) -> {
            if (call.method.equals("create")) {
                Integer id = call.argument("id");
                PlatformViewFactory factory = factories.get(call.<String>argument("viewType"));
                if (factory == null || views.containsKey(id)) {
                    result.error("error", "Cannot create platform view " + call.arguments, null);
                } else {
                    PlatformView view = factory.create(context, id, call.argument("params"));
                    views.put(id, view);
                    if (flutterView != null) flutterView.addView(view.getView(), layout(context, call.argument("width"),
                        call.argument("height"), call.argument("left"), call.argument("top")));
                    result.success(id);
                }
            } else if (call.method.equals("dispose")) {
                PlatformView view = views.remove((Integer) call.arguments);
                if (view != null) {
                    if (flutterView != null) flutterView.removeView(view.getView());
                    view.dispose();
                }
                result.success(null);
            } else {
                result.notImplemented();
            }
        });
    }

    /** The view's place in the Flutter view: its size where Dart gives it, else its own. */
    private static FrameLayout.LayoutParams layout(Context context, Number width, Number height, Number left, Number top) {
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            width == null ? ViewGroup.LayoutParams.WRAP_CONTENT : Math.round(width.floatValue() * density),
            height == null ? ViewGroup.LayoutParams.WRAP_CONTENT : Math.round(height.floatValue() * density));
        params.leftMargin = left == null ? 0 : Math.round(left.floatValue() * density);
        params.topMargin = top == null ? 0 : Math.round(top.floatValue() * density);
        return params;
    }

    /** Platform views from now on show in flutterView. */
    public void attachToView(ViewGroup flutterView) {
        this.flutterView = flutterView;
    }

    public PlatformViewRegistry getRegistry() {
        return registry;
    }

    public PlatformView getPlatformViewById(int id) {
        return views.get(id);
    }
}
