package t4;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A set filled lazily from providers (Firebase components' LazySet, which is not public):
 * providers wait in {@link #a} until {@link #b} holds the resolved values.
 */
public class p_2 {
    public final Set<Object> a = Collections.newSetFromMap(new ConcurrentHashMap<>());
    public volatile Set<Object> b = null;
}
