/*
 * Single-method callback that implementers use to remove a border.
 */
package com.melbera.boysphotoeditor.Model;

public interface OnTouch {
    void removeBorder();
}
