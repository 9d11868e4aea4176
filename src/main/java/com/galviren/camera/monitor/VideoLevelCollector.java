/*
 * Consumer that adds each quality entry's video level to a shared list and skips levels already
 * present. For example, levels 2, 1, 2 leave the list as [2, 1], in first-seen order.
 */
package com.galviren.camera.monitor;

import com.videogo.openapi.bean.EZVideoQualityInfo;

import java.util.ArrayList;
import java.util.function.Consumer;

public final class VideoLevelCollector implements Consumer<EZVideoQualityInfo> {
    public final int kind;

    public final ArrayList levels;

    public VideoLevelCollector(OblatixMethodHandler handler, ArrayList levels, int kind) {
      this.kind = kind;
      this.levels = levels;
    }

    @Override
    public final void accept(EZVideoQualityInfo value) {
      int level = value.getVideoLevel();
      Integer boxed = level;
      ArrayList<Integer> levels = this.levels;
      if (!levels.contains(boxed)) {
        levels.add(level);
      }
    }
}
