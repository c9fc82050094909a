/*
 * A Robolectric shadow of the system context that plays the system's part in binding. The first
 * bind to a component of the app's own package builds that service with Robolectric. It runs the
 * service's onCreate and registers the binder from onBind with the application's shadow. The super
 * call then hands that binder to the caller's connection. Later binds to the same class skip the
 * creation and go straight to the super call.
 */
package com.brivitro.pdaunity.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.HashMap;
import java.util.Map;

/** The system's part in binding: the first bind of one of the app's services creates it and hands on its binder. */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class BoundServices extends ShadowContextImpl {

    /**
     * Keyed by class name and static, so a service is built at most once for the life of this
     * class.
     */
    private static final Map<String, Service> created = new HashMap<>();

    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        ComponentName component = intent.getComponent();
        // Components of other packages, and intents with no component, fall through to the super
        // call unchanged.
        if (component != null && component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())
                && !created.containsKey(component.getClassName())) {
            try {
                @SuppressWarnings({"unchecked", "rawtypes"})
                Service service = (Service) Robolectric.buildService((Class) Class.forName(component.getClassName()), intent).create().get();
                created.put(component.getClassName(), service);
                shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(component, service.onBind(intent));
            } catch (ClassNotFoundException e) {
                // A component whose class cannot be loaded fails the bind loudly instead of
                // quietly.
                throw new IllegalStateException(e);
            }
        }
        // Connects the caller using the binder registered above.
        return super.bindService(intent, connection, flags);
    }
}
