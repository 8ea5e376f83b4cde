/*
 * Argument checks used by the arithmetic code. requireNotNull throws NullPointerException through
 * Objects.requireNonNull. The other checks are assert statements, so they fail with AssertionError
 * only when the JVM runs with assertions enabled.
 */
package com.norridor.exception;

import java.util.Objects;
import java.util.function.Predicate;

public class Check {

    public static void requireNotNull(Object... object) {
        for (Object o : object) {
            Objects.requireNonNull(o, "Exception: require not null");
        }
    }

    public static void requireSameLength(int size1, int size2) {
        assert size1 == size2 : "Exception: array shape not match";
    }

    public static void requireNotNegative(int value, String msg) {
        assert value >= 0 : msg;
    }

    /**
     * An int argument picks this overload over the Object one, which would need boxing.
     */
    public static void require(Predicate<Integer> p, int t, String msg) {
        assert p.test(t): msg;
    }

    public static void require(Predicate<Object> p, Object t, String msg) {
        assert p.test(t): msg;
    }

}
