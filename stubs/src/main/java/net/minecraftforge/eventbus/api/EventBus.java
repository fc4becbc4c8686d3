// Stand-in for Forge 47 (not Forge itself): the bus: listeners run in EventPriority order, and a cancelled
// event skips those that do not ask to receive it.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

/**
 * Keeps listeners in one list; each post runs, in priority order, those whose parameter type
 * matches the event.
 */
public class EventBus implements IEventBus {
    private record Listener(EventPriority priority, boolean receiveCancelled, Class<?> type, Consumer<Event> call) {
    }

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        for (Method m : cls.getMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            // A method with a wrong parameter count is skipped here, where Forge throws
            // IllegalArgumentException.
            if (sub == null || Modifier.isStatic(m.getModifiers()) != isClass || m.getParameterCount() != 1) continue;
            Object receiver = isClass ? null : target;
            listeners.add(new Listener(sub.priority(), sub.receiveCanceled(), m.getParameterTypes()[0], e -> {
                try {
                    m.invoke(receiver, e);
                } catch (ReflectiveOperationException ex) {
                    // A listener's exception arrives wrapped in a RuntimeException, where Forge
                    // rethrows it unwrapped.
                    throw new RuntimeException(ex.getCause() != null ? ex.getCause() : ex);
                }
            }));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        listeners.add(new Listener(priority, receiveCancelled, eventType, e -> consumer.accept((T) e)));
    }

    @Override
    public boolean post(Event event) {
        List<Listener> order = new ArrayList<>(listeners);
        order.sort(Comparator.comparing(Listener::priority));
        for (Listener l : order) {
            if (l.type().isInstance(event) && (!event.isCanceled() || l.receiveCancelled())) {
                l.call().accept(event);
            }
        }
        return event.isCanceled();
    }

    /** True when a listener for this event type is on the bus. */
    public boolean hasListener(Class<? extends Event> type) {
        return listeners.stream().anyMatch(l -> l.type().isAssignableFrom(type));
    }
}
