/*
 * An immutable holder of one theme's four drawable ids, read back in key order A to D by
 * ThemeAdapter.
 */
package com.zalbero.knocklockscreen.zalbero_until;

/**
 * The four drawable ids of one theme, in key order A to D.
 */
public class Quadruple {

    /**
     * Final and set only in the constructor, so a theme cannot change after it is built.
     */
    private final int first, second, third, fourth;

    public Quadruple(int first, int second, int third, int fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

    public int getThird() {
        return third;
    }

    public int getFourth() {
        return fourth;
    }
}
