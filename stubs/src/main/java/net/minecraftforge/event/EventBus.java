/*
 * Stand-in for Forge 1.5.2's EventBus. Forge 1.5.2 is served by no registry here; this plain
 * version posts an event to each @ForgeSubscribe method whose parameter takes it.
 */
package net.minecraftforge.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
    private final List<Object> targets = new ArrayList<Object>();
    private final List<Method> methods = new ArrayList<Method>();

    /** Registers the object's @ForgeSubscribe methods that take one event. */
    public void register(Object target) {
        for (Method method : target.getClass().getMethods()) {
            Class<?>[] parameters = method.getParameterTypes();
            if (!method.isAnnotationPresent(ForgeSubscribe.class) || parameters.length != 1
                    || !Event.class.isAssignableFrom(parameters[0])) continue;
            this.targets.add(target);
            this.methods.add(method);
        }
    }

    /** Posts the event; returns whether it ended cancelled. */
    public boolean post(Event event) {
        // Every listener runs in registration order, even after cancelling; Forge orders by
        // priority and skips cancelled events by default.
        for (int index = 0; index < this.methods.size(); index++) {
            Method method = this.methods.get(index);
            if (!method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                method.invoke(this.targets.get(index), event);
            } catch (InvocationTargetException exception) {
                Throwable cause = exception.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                if (cause instanceof Error) throw (Error) cause;
                throw new RuntimeException(cause);
            } catch (IllegalAccessException exception) {
                throw new RuntimeException(exception);
            }
        }
        return event.isCanceled();
    }

    /** Host: forgets every listener. */
    public void reset() {
        this.targets.clear();
        this.methods.clear();
    }
}
