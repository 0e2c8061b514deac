/*
 * Wraps one int. Only the two-argument constructor sets it, getValue reads it, and it defaults to
 * 0.
 */
package vasco.papeldeparede.vikkynsnorth.models;

public class ValueHolder {
    private int value;

    public ValueHolder() {

    }

    public ValueHolder(int value, String name) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
