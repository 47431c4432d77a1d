/* Stand-in for Forge/FML 10.13.4 (host); no part of the mod. Written from the mod's calls. */
package cpw.mods.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Calls each @SubscribeEvent method whose parameter accepts the posted event, in priority order.
 */
public class EventBus {
    private final List<Listener> listeners = new ArrayList<Listener>();
    private final List<Object> targets = new ArrayList<Object>();

    /**
     * Registering the same object twice adds its handlers again, so each one runs twice on every
     * post, unlike FML, which ignores an object that is already registered.
     */
    public void register(Object target) {
        targets.add(target);
        for (Method m : target.getClass().getMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub != null && m.getParameterTypes().length == 1) {
                listeners.add(new Listener(target, m, sub.priority()));
            }
        }
    }

    /** What has been registered, in order (the host's view, for its console and tests). */
    public List<Object> registeredTargets() {
        return Collections.unmodifiableList(targets);
    }

    /**
     * This post returns nothing and has no cancellation, unlike FML's, which returns whether the
     * event was cancelled.
     */
    public void post(Event event) {
        List<Listener> matching = new ArrayList<Listener>();
        for (Listener l : listeners) {
            if (l.method.getParameterTypes()[0].isInstance(event)) matching.add(l);
        }
        Collections.sort(matching, new Comparator<Listener>() {
            public int compare(Listener a, Listener b) {
                return a.priority.compareTo(b.priority);
            }
        });
        for (Listener l : matching) {
            try {
                l.method.invoke(l.target, event);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static final class Listener {
        final Object target;
        final Method method;
        final EventPriority priority;

        Listener(Object target, Method method, EventPriority priority) {
            this.target = target;
            this.method = method;
            this.priority = priority;
        }
    }
}
