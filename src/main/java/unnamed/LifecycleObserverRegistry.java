/*
 * Indexes observer methods by the lifecycle event they handle and invokes them through reflection.
 * The constructor turns a method-to-event map into event-to-method lists. dispatch then calls each
 * method in one list on a target, passing zero, one or two arguments by the method's kind.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LifecycleObserverRegistry {
    public final HashMap handlerMethods;
    public final HashMap eventHandlers;

    /**
     * The given map is kept as passed; eventHandlers is derived from it once, here.
     */
    public LifecycleObserverRegistry(HashMap handlerList) {
        super();
        this.handlerMethods = handlerList;
        this.eventHandlers = new HashMap();

        // Group the observer methods by the event they handle.
        for (Map.Entry entry : (Set<Map.Entry>) this.handlerMethods.entrySet()) {
            LifecycleListener event = (LifecycleListener)entry.getValue();
            HashMap handlersByEvent = this.eventHandlers;
            // A list is created with the first method seen for an event, so an event with no
            // methods has no entry and lookups return null.
            List handlers = (List)handlersByEvent.get(event);
            if (handlers == null) {
                handlers = (List)(new ArrayList());
                handlersByEvent.put(event, handlers);
            }

            handlers.add((ObserverMethod) entry.getKey());
        }

    }

    public static void dispatch(List handlers, LifecycleOwner source, LifecycleListener event, Object target) {
        // A null list, as looked up for an event with no methods, means nothing is called.
        if (handlers != null) {

            // Handlers run from the end of the list to the start.
            for(int index = handlers.size() - 1; index >= 0; --index) {
                ObserverMethod handler = (ObserverMethod)handlers.get(index);
                Method method = handler.method;

                try {
                    // kind picks the signature: 0 takes no arguments, 1 the owner, 2 the owner and
                    // event; any other kind is skipped without error.
                    switch ((int)handler.kind) {
                        case 0:
                            method.invoke(target);
                            break;
                        case 1:
                            method.invoke(target, source);
                            break;
                        case 2:
                            method.invoke(target, source, event);
                    }
                } catch (InvocationTargetException e) {
                    // The exception thrown by the observer itself is unwrapped and passed on as
                    // the cause.
                    throw new RuntimeException("Failed to call observer method", e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }

    }
}
