/*
 * Provides equality and hashing helpers that accept nulls, plus a deprecated builder that renders
 * an object as ClassName{name=value, ...}. The builder keeps its entries in a singly linked list
 * behind an empty head node. It appends through a tail pointer, so each add keeps call order
 * without walking the list.
 */
package com.google.common.base;

import com.google.common.annotations.GwtCompatible;

import java.util.Arrays;

@GwtCompatible
public final class Objects {
    private Objects() {
    }

    /**
     * True for the same reference or for two nulls; a null first argument with a non-null second
     * gives false without calling equals.
     */
    public static boolean a(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Order matters, since Arrays.hashCode combines the elements in sequence.
     */
    public static int b(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Deprecated
    public static ToStringHelper c(Object self) {
        return new ToStringHelper(self.getClass().getSimpleName());
    }

    @Deprecated
    public static final class ToStringHelper {
        private final String a;
        private ValueHolder b;
        private ValueHolder c;
        private boolean d;

        private ToStringHelper(String className) {
            this.b = new ValueHolder();
            this.c = b;
            this.d = false;
            Preconditions.i(className);
            this.a = className;
        }

        public ToStringHelper a(String name, int value) {
            return d(name, String.valueOf(value));
        }

        public ToStringHelper b(String name, Object value) {
            return d(name, value);
        }

        /**
         * With d false every entry prints, nulls included: c(foo).a("x", 1).b("y", null) on a Foo
         * gives Foo{x=1, y=null}; an entry without a name prints only its value.
         */
        @Override
        public String toString() {
            boolean omitNullValuesSnapshot = d;
            String nextSeparator = "";
            StringBuilder builder = new StringBuilder(32);
            builder.append(a).append('{');
            for (ValueHolder valueHolder = b.c; valueHolder != null; valueHolder = valueHolder.c) {
                if (!omitNullValuesSnapshot || valueHolder.b != null) {
                    builder.append(nextSeparator);
                    nextSeparator = ", ";
                    if (valueHolder.a != null) {
                        builder.append(valueHolder.a).append('=');
                    }
                    builder.append(valueHolder.b);
                }
            }
            return builder.append('}').toString();
        }

        /**
         * Links a fresh node after the tail and makes it the new tail; the head b never changes,
         * and toString starts from b.c.
         */
        private ValueHolder c() {
            ValueHolder valueHolder = new ValueHolder();
            c.c = valueHolder;
            c = valueHolder;
            return valueHolder;
        }

        private ToStringHelper d(String name, Object value) {
            ValueHolder valueHolder = c();
            valueHolder.b = value;
            Preconditions.i(name);
            valueHolder.a = name;
            return this;
        }

        private static final class ValueHolder {
            String a;
            Object b;
            ValueHolder c;

            private ValueHolder() {
            }
        }
    }
}
