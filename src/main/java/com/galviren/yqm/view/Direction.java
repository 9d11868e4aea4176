/*
 * A direction the pan-tilt rudder is pushed to.
 */
package com.galviren.yqm.view;

public enum Direction {
    Left, Right, Up, Down
}
