/*
 * Maps each player state to an integer code from 0 to 5, and fromCode turns a code back into a
 * state.
 */
package com.jaltatia.smbcloudsdk

/**
 * 播放器状态
 */
enum class PlayerState(val code: Int) {
    /** 闲置 */
    Idle(0),
    /** 播放 */
    Play(1),
    /** 暂停 */
    Pause(2),
    /** 跳播 */
    Skip(3),
    /** 停止 */
    Stop(4),
    /** 停止直到完成 */
    StopUntilFinish(5);

    companion object Factory {
        /**
         * Any code outside 0 to 5, such as -1 or 6, falls back to Idle rather than failing, so an
         * unknown code cannot be told apart from a real 0.
         */
        fun fromCode(code: Int): PlayerState = when (code) {
            0 -> Idle
            1 -> Play
            2 -> Pause
            3 -> Skip
            4 -> Stop
            5 -> StopUntilFinish
            else -> Idle
        }
    }
}
