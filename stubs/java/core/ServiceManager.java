// Stand-in for AppCenter's core (AppCenter.start): marks the named services started; nothing is sent anywhere.
package core;

import android.app.Application;
import android.util.Log;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceManager {

    private static final String TAG = "AppCenter";
    private static final ServiceManager INSTANCE = new ServiceManager();

    private final Set<Class<?>> startedServices = ConcurrentHashMap.newKeySet();

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    // Starts each named service once; a service started before is only logged.
    public synchronized void start(Application application, String appSecret, boolean startFromApp, Class<?>[] services) {
        for (Class<?> service : services) {
            if (startedServices.add(service)) {
                Log.i(TAG, service.getSimpleName() + " service started");
            } else {
                Log.w(TAG, service.getSimpleName() + " service has already been started");
            }
        }
    }

    public boolean isStarted(Class<?> service) {
        return startedServices.contains(service);
    }
}
