/*
 * Stand-in for React Native's runtime (its JavaScript engine and native bridge), which can't run on
 * this machine; for tests and the example run only. It does the runtime's part for the packages of
 * an application's React Native host: React contexts with the runtime's queue threads, the
 * packages' modules and view managers, views created with props as JavaScript sets them, view
 * commands sent as the old architecture sends them, and a record of the events that
 * JavaScript receives.
 */
package stubs;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.queue.MessageQueueThreadSpec;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.bridge.queue.ReactQueueConfigurationImpl;
import com.facebook.react.bridge.queue.ReactQueueConfigurationSpec;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * Runs the packages' native side as React Native would, on the main thread: every queue (UI,
 * native modules, JavaScript) is the main looper's.
 */
public final class ReactRuntimeStandIn {

    /**
     * An event as JavaScript receives it: the view's tag, the event's name and its body.
     */
    public static final class JsEvent {
        public final int viewTag;
        public final String name;
        public final WritableMap body;

        JsEvent(int viewTag, String name, WritableMap body) {
            this.viewTag = viewTag;
            this.name = name;
            this.body = body;
        }

        @Override
        public String toString() {
            return name + " (view " + viewTag + "): " + body;
        }
    }

    public final ReactApplicationContext context;
    public final List<NativeModule> modules = new ArrayList<>();
    public final List<ViewManager> viewManagers = new ArrayList<>();
    public final List<JsEvent> events = new CopyOnWriteArrayList<>();
    private final List<TurboReactPackage> turboPackages = new ArrayList<>();
    private final Map<View, ViewManager> managerOfView = new HashMap<>();
    private final ReactQueueConfiguration queues = ReactQueueConfigurationImpl.create(
            ReactQueueConfigurationSpec.builder()
                    .setNativeModulesQueueThreadSpec(MessageQueueThreadSpec.mainThreadSpec())
                    .setJSQueueThreadSpec(MessageQueueThreadSpec.mainThreadSpec())
                    .build(),
            e -> { throw new RuntimeException(e); });
    private final RCTEventEmitter javaScript = new RCTEventEmitter() {
        @Override
        public void receiveEvent(int targetTag, String eventName, WritableMap event) {
            events.add(new JsEvent(targetTag, eventName, event));
        }

        @Override
        public void receiveTouches(String eventName, WritableArray touches, WritableArray changedIndices) {
            throw new UnsupportedOperationException("receiveTouches");
        }
    };

    /**
     * Takes the packages of the application's React Native host and creates their native modules
     * and view managers in a new React context, as the runtime does at start. A TurboReactPackage's
     * modules are created by name when first asked for (see module).
     */
    public ReactRuntimeStandIn(Application application) throws ReflectiveOperationException {
        Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
        getPackages.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<ReactPackage> packages = (List<ReactPackage>) getPackages.invoke(
                ((ReactApplication) application).getReactNativeHost());
        context = new ReactApplicationContext(application);
        context.initializeMessageQueueThreads(queues);
        for (ReactPackage reactPackage : packages) {
            if (reactPackage instanceof TurboReactPackage) {
                turboPackages.add((TurboReactPackage) reactPackage);
            } else {
                modules.addAll(reactPackage.createNativeModules(context));
            }
            viewManagers.addAll(reactPackage.createViewManagers(context));
        }
        for (NativeModule module : modules) {
            module.initialize();
        }
    }

    /**
     * Returns the module of that class (a Class) or name (a String), or null. A name that no
     * created module has is asked of the TurboReactPackages, as the runtime does when JavaScript
     * first asks for that module.
     */
    public NativeModule module(Object classOrName) {
        for (NativeModule module : modules) {
            if (classOrName instanceof Class ? ((Class<?>) classOrName).isInstance(module) : module.getName().equals(classOrName)) {
                return module;
            }
        }
        if (classOrName instanceof String) {
            for (TurboReactPackage turboPackage : turboPackages) {
                NativeModule module = turboPackage.getModule((String) classOrName, context);
                if (module != null) {
                    modules.add(module);
                    module.initialize();
                    return module;
                }
            }
        }
        return null;
    }

    /**
     * Creates a view of the named view manager with its tag and first props, and adds it to the
     * host's content, as the runtime does when JavaScript first renders it.
     */
    public View createView(Activity host, String viewManagerName, int tag, Map<String, ?> props) {
        ViewManager manager = viewManagers.stream()
                .filter(m -> m.getName().equals(viewManagerName)).findFirst().orElseThrow();
        ThemedReactContext viewContext = new ThemedReactContext(context, host) {
            @Override
            public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
                if (jsInterface != RCTEventEmitter.class) {
                    throw new UnsupportedOperationException(jsInterface.getName());
                }
                return jsInterface.cast(javaScript);
            }

            @Override
            public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
                return moduleInterface.cast(module(moduleInterface));
            }
        };
        viewContext.initializeMessageQueueThreads(queues);
        View view = manager.createView(tag, viewContext,
                new ReactStylesDiffMap((ReadableMap) fromJs(props)), null, null);
        managerOfView.put(view, manager);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(view);
        return view;
    }

    /**
     * Sends a view command as JavaScript's UIManager.dispatchViewManagerCommand does in the old
     * architecture: by the numeric id that the view manager's commands map gives the name.
     */
    public void dispatchCommand(View view, String commandName, List<?> args) {
        ViewManager manager = managerOfView.get(view);
        int commandId = (Integer) manager.getCommandsMap().get(commandName);
        manager.receiveCommand(view, commandId, (ReadableArray) fromJs(args));
    }

    /**
     * Turns a JavaScript value (maps, lists, strings, numbers, booleans, null) into what the
     * bridge hands to native code: numbers become doubles, objects and arrays the bridge's maps and
     * arrays.
     */
    public static Object fromJs(Object value) {
        if (value instanceof Map) {
            return new JsObject((Map<?, ?>) value);
        }
        if (value instanceof List) {
            return JavaOnlyArray.from(((List<?>) value).stream()
                    .map(ReactRuntimeStandIn::fromJs).collect(Collectors.toList()));
        }
        return value instanceof Number ? ((Number) value).doubleValue() : value;
    }

    private static Object toJava(Object value) {
        if (value instanceof ReadableMap) {
            return ((ReadableMap) value).toHashMap();
        }
        if (value instanceof ReadableArray) {
            return ((ReadableArray) value).toArrayList().stream()
                    .map(ReactRuntimeStandIn::toJava).collect(Collectors.toCollection(ArrayList::new));
        }
        return value;
    }

    /**
     * A JavaScript object as the bridge hands it over: like the native map, toHashMap() also
     * turns the objects and arrays inside it into maps and lists.
     */
    private static final class JsObject extends JavaOnlyMap {
        JsObject(Map<?, ?> values) {
            values.forEach((key, value) -> {
                Object converted = fromJs(value);
                if (converted == null) {
                    putNull((String) key);
                } else if (converted instanceof ReadableMap) {
                    putMap((String) key, (ReadableMap) converted);
                } else if (converted instanceof ReadableArray) {
                    putArray((String) key, (ReadableArray) converted);
                } else if (converted instanceof Boolean) {
                    putBoolean((String) key, (Boolean) converted);
                } else if (converted instanceof Double) {
                    putDouble((String) key, (Double) converted);
                } else {
                    putString((String) key, (String) converted);
                }
            });
        }

        @Override
        public HashMap<String, Object> toHashMap() {
            HashMap<String, Object> map = super.toHashMap();
            map.replaceAll((key, value) -> toJava(value));
            return map;
        }
    }
}
