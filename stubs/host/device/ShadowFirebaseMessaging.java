package device;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the push-token service (Firebase Cloud Messaging), which can't be had here: the
 * real FirebaseMessaging needs an initialised FirebaseApp and Google's servers. A Robolectric
 * shadow, used by the tests and the start command (@Config(shadows = ...)): getInstance() gives
 * one instance per test, getToken() completes at once with {@link #token} (so the launcher stores
 * it and registers the device with the backend stand-in), subscribeToTopic() records the topic.
 * No messages are ever pushed.
 */
@Implements(FirebaseMessaging.class)
public class ShadowFirebaseMessaging {

    /** The device's push token; a test may set another (or null: the token request then fails). */
    public static String token = "stand-in-push-token-0001";
    /** Whether auto-init was switched on, and the topics subscribed to. */
    public static boolean autoInitEnabled;
    public static final List<String> topics = new ArrayList<>();

    private static FirebaseMessaging instance;

    @Implementation
    protected static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = ReflectionHelpers.callConstructor(FirebaseMessaging.class,
                    ClassParameter.from(loaded("com.google.firebase.FirebaseApp"), null),
                    ClassParameter.from(loaded("com.google.firebase.iid.internal.FirebaseInstanceIdInternal"), null),
                    ClassParameter.from(loaded("com.google.firebase.installations.FirebaseInstallationsApi"), null),
                    ClassParameter.from(loaded("com.google.android.datatransport.TransportFactory"), null),
                    ClassParameter.from(loaded("com.google.firebase.events.Subscriber"), null),
                    ClassParameter.from(loaded("com.google.firebase.messaging.Metadata"), null),
                    ClassParameter.from(loaded("com.google.firebase.messaging.GmsRpc"), null),
                    ClassParameter.from(java.util.concurrent.Executor.class, null),
                    ClassParameter.from(java.util.concurrent.Executor.class, null));
        }
        return instance;
    }

    /** The real constructor wires Firebase's components; here there are none. */
    @Implementation
    protected void __constructor__(@ClassName("com.google.firebase.FirebaseApp") Object app,
            @ClassName("com.google.firebase.iid.internal.FirebaseInstanceIdInternal") Object iid,
            @ClassName("com.google.firebase.installations.FirebaseInstallationsApi") Object installations,
            @ClassName("com.google.android.datatransport.TransportFactory") Object transportFactory,
            @ClassName("com.google.firebase.events.Subscriber") Object subscriber,
            @ClassName("com.google.firebase.messaging.Metadata") Object metadata,
            @ClassName("com.google.firebase.messaging.GmsRpc") Object rpc,
            java.util.concurrent.Executor taskExecutor,
            java.util.concurrent.Executor initExecutor) {
    }

    @Implementation
    protected void setAutoInitEnabled(boolean enable) {
        autoInitEnabled = enable;
    }

    @Implementation
    protected boolean isAutoInitEnabled() {
        return autoInitEnabled;
    }

    @Implementation
    protected Task<String> getToken() {
        return token != null ? Tasks.forResult(token) : Tasks.forException(new java.io.IOException("SERVICE_NOT_AVAILABLE"));
    }

    @Implementation
    protected Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return Tasks.forResult(null);
    }

    @Resetter
    public static void reset() {
        instance = null;
        token = "stand-in-push-token-0001";
        autoInitEnabled = false;
        topics.clear();
    }

    private static Class<?> loaded(String name) {
        try {
            return Class.forName(name, false, FirebaseMessaging.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
