/*
 * Enumerates display modes, each tied to a fixed integer code, and decodes a raw code back to its
 * entry through the companion valueOf.
 */
package com.jaltatia.render.common

enum class DisplayMode(val value: Int) {
    Invalid(-1),
    Origin(0),
    Fisheye360D(1),
    Fisheye180D(2),
    FisheyeCylinder(3),
    FisheyeLongitude(4),
    FisheyeCalib(5),
    FisheyeWinPlaneTopQuad(6),
    FisheyeWinPlaneTop(7),
    FisheyeWinPlaneWall(8),
    FisheyeWinLatitude(9),
    OriginSplit(10),
    OriginSplitHorizontal(11),
    ;

    companion object {
        /**
         * Overloads the enum's generated valueOf(String) by parameter type; codes 0 to 11 map by
         * hard-coded literals and any other code, -1 included, returns Invalid, so a new entry
         * needs its own branch here.
         */
        fun valueOf(value: Int): DisplayMode {
            return when(value) {
                0 -> Origin
                1 -> Fisheye360D
                2 -> Fisheye180D
                3 -> FisheyeCylinder
                4 -> FisheyeLongitude
                5 -> FisheyeCalib
                6 -> FisheyeWinPlaneTopQuad
                7 -> FisheyeWinPlaneTop
                8 -> FisheyeWinPlaneWall
                9 -> FisheyeWinLatitude
                10 -> OriginSplit
                11 -> OriginSplitHorizontal
                else -> Invalid
            }
        }
    }
}
