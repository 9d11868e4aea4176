/*
 * Paints the day cells of a month grid that supports range selection, using RangeMonthView's cell
 * size q by p and its paints. h() sets a radius shared by the other drawing methods and turns
 * paint h into an outline, so it must run before j() and k(). j() outlines a circle at the cell
 * centre, and k() fills shapes in paint i that join neighbouring selected days. l() writes the day
 * number with a paint chosen from the day's flags.
 */
package com.galviren.yqm.meizu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.RangeMonthView;

public class CustomRangeMonthView extends RangeMonthView {
   public int radius;

   public CustomRangeMonthView(Context context) {
      super(context);
   }

   @Override
   public final void h() {
      // Integer division truncates before the doubling: q = 100 and p = 90 give 90 / 5 = 18, then
      // 36. p = 94 also gives 36.
      this.radius = Math.min(this.q, this.p) / 5 * 2;
      this.h.setStyle(Paint.Style.STROKE);
   }

   @Override
   public final void j(Canvas canvas, int x, int y) {
      canvas.drawCircle((float)(x + this.q / 2), (float)(y + this.p / 2), (float)this.radius, this.h);
   }

   @Override
   public final void k(Canvas canvas, int x, int y, boolean selectedPre, boolean selectedNext) {
      int itemWidth = this.q;
      int centerX = x + itemWidth / 2;
      int centerY = y + this.p / 2;
      Paint paint = this.i;
      // Selected neighbours are joined by a band; the ends of a range are rounded.
      if (selectedPre) {
         if (selectedNext) {
            canvas.drawRect((float)x, (float)(centerY - this.radius), (float)(x + itemWidth), (float)(centerY + this.radius), paint);
         } else {
            // At the end of a run, the band covers only the left half and the circle rounds off
            // the right side.
            float cx = (float)centerX;
            canvas.drawRect((float)x, (float)(centerY - this.radius), cx, (float)(this.radius + centerY), paint);
            canvas.drawCircle(cx, (float)centerY, (float)this.radius, paint);
         }
      } else {
         if (selectedNext) {
            // The start of a run gets a right-half band. A day with neither neighbour selected
            // gets only the circle below.
            canvas.drawRect((float)centerX, (float)(centerY - this.radius), (float)(x + itemWidth), (float)(this.radius + centerY), paint);
         }

         canvas.drawCircle((float)centerX, (float)centerY, (float)this.radius, paint);
      }
   }

   @Override
   public final void l(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
      float baseline = this.r + y;
      int centerX = x + this.q / 2;
      boolean inRange = this.b(calendar);
      this.c();
      // Selection overrides every other flag, so the number is always drawn with k.
      if (isSelected) {
         canvas.drawText(String.valueOf(calendar.getDay()), (float)centerX, baseline, this.k);
      } else {
         // Precedence: today uses l. Otherwise, a current-month day for which b(calendar) is true
         // uses j with a scheme or b without. All other days keep c.
         Paint paint = this.c;
         Paint currentDayPaint = this.l;
         if (hasScheme) {
            String day = String.valueOf(calendar.getDay());
            if (calendar.isCurrentDay()) {
               paint = currentDayPaint;
            } else if (calendar.isCurrentMonth() && inRange) {
               paint = this.j;
            }

            canvas.drawText(day, (float)centerX, baseline, paint);
         } else {
            String day = String.valueOf(calendar.getDay());
            if (calendar.isCurrentDay()) {
               paint = currentDayPaint;
            } else if (calendar.isCurrentMonth() && inRange) {
               paint = this.b;
            }

            canvas.drawText(day, (float)centerX, baseline, paint);
         }
      }

   }
}
