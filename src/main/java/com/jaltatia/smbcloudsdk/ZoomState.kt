/*
 * Lists zoom states with integer codes and decodes a code into its state.
 */
package com.jaltatia.smbcloudsdk

enum class ZoomState(val value: Int) {
    Invalid(-1),
    Idle(0),
    ZoomedGeneral(1),
    ZoomedLeftMost(2),
    ZoomedRightMost(3);

    companion object {
        /**
         * Matches against each entry's own value, so any unlisted code, -1 included, yields
         * Invalid.
         */
        fun fromValue(value: Int): ZoomState {
            return when(value) {
                Idle.value -> Idle
                ZoomedGeneral.value -> ZoomedGeneral
                ZoomedLeftMost.value -> ZoomedLeftMost
                ZoomedRightMost.value -> ZoomedRightMost
                else -> Invalid
            }
        }
    }
}
