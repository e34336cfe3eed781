/*
 * Keys a method by both its name and descriptor, so overloads that share a name stay apart; equals
 * and hashCode agree, so instances work as hash-map keys.
 */
package me.evtanex.cooldownfix.transformer;

import java.util.Objects;

/**
 * A method's name and descriptor, the key of a transformer's method handlers.
 */
public class MethodRef {
    private final String name;
    private final String desc;

    public MethodRef(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }

    public String getName() {
        return this.name;
    }

    public String getDesc() {
        return this.desc;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when both strings match exactly.
        if (!(o instanceof MethodRef)) return false;
        MethodRef other = (MethodRef) o;
        return this.name.equals(other.name) && this.desc.equals(other.desc);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.name, this.desc);
    }
}
