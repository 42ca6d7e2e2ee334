package hec.dashboard.iface;

import java.util.function.Function;

/**
 * TextMapping functional interface provides an easy way to add custom functionality to text.
 */
@FunctionalInterface
public interface TextMapping extends Function<String, String> {}
