package components;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Firebase components' LazySet (not public): a set filled lazily from providers, which
 * wait in {@link #providers} until {@link #actualSet} holds the resolved values.
 */
public class LazySet {
    public final Set<Object> providers = Collections.newSetFromMap(new ConcurrentHashMap<>());
    public volatile Set<Object> actualSet = null;
}
