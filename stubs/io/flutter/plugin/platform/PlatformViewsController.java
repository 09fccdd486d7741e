// Stand-in for the Flutter embedding: keeps the view factories and, on the "flutter/platform_views" channel,
// creates ("create" {id, viewType, params}) and disposes ("dispose" id) platform views for the Dart side.
package io.flutter.plugin.platform;

import android.content.Context;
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

    public PlatformViewsController(Context context, BinaryMessenger messenger) {
        new MethodChannel(messenger, "flutter/platform_views").setMethodCallHandler((call, result) -> {
            if (call.method.equals("create")) {
                Integer id = call.argument("id");
                PlatformViewFactory factory = factories.get(call.<String>argument("viewType"));
                if (factory == null || views.containsKey(id)) {
                    result.error("error", "Cannot create platform view " + call.arguments, null);
                } else {
                    views.put(id, factory.create(context, id, call.argument("params")));
                    result.success(id);
                }
            } else if (call.method.equals("dispose")) {
                PlatformView view = views.remove((Integer) call.arguments);
                if (view != null) view.dispose();
                result.success(null);
            } else {
                result.notImplemented();
            }
        });
    }

    public PlatformViewRegistry getRegistry() {
        return registry;
    }

    public PlatformView getPlatformViewById(int id) {
        return views.get(id);
    }
}
