/*
 * The week-row counterpart of the range month view, following the same radius, outline, band and
 * text rules. Every cell sits in one row, so the vertical centre is p / 2 and the text baseline is
 * r with no y offset. g() computes the shared radius and turns paint h to stroke, and it must run
 * before j() and k() use them. k() joins selected neighbours with bands in paint i, and l() writes
 * the day number.
 */
package com.galviren.yqm.meizu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.RangeWeekView;

public class CustomRangeWeekView extends RangeWeekView {
   public int radius;

   public CustomRangeWeekView(Context context) {
      super(context);
   }

   @Override
   public final void g() {
      // Example: q = 80 and p = 120 give a minimum of 80, then 80 / 5 = 16, so the radius is 32.
      // The truncation happens before the multiply.
      this.radius = Math.min(this.q, this.p) / 5 * 2;
      this.h.setStyle(Paint.Style.STROKE);
   }

   @Override
   public final void j(Canvas canvas, int x) {
      canvas.drawCircle((float)(x + this.q / 2), (float)(this.p / 2), (float)this.radius, this.h);
   }

   @Override
   public final void k(Canvas canvas, int x, boolean selectedPre, boolean selectedNext) {
      int itemWidth = this.q;
      int centerX = x + itemWidth / 2;
      int centerY = this.p / 2;
      Paint paint = this.i;
      // Selected neighbours are joined by a band; the ends of a range are rounded.
      if (selectedPre) {
         if (selectedNext) {
            // When both neighbours are selected, a bar 2 * radius tall spans the full cell width,
            // so adjacent bars meet edge to edge.
            canvas.drawRect((float)x, (float)(centerY - this.radius), (float)(x + itemWidth), (float)(centerY + this.radius), paint);
         } else {
            float cx = (float)centerX;
            // At the range end, a left-half bar is capped by the circle.
            canvas.drawRect((float)x, (float)(centerY - this.radius), cx, (float)(this.radius + centerY), paint);
            canvas.drawCircle(cx, (float)centerY, (float)this.radius, paint);
         }
      } else {
         if (selectedNext) {
            // At the range start, a right-half bar is drawn. The circle below is drawn whether or
            // not the next day is selected.
            canvas.drawRect((float)centerX, (float)(centerY - this.radius), (float)(x + itemWidth), (float)(this.radius + centerY), paint);
         }

         canvas.drawCircle((float)centerX, (float)centerY, (float)this.radius, paint);
      }

   }

   @Override
   public final void l(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
      float baseline = this.r;
      int centerX = x + this.q / 2;
      boolean inRange = this.b(calendar);
      this.c();
      if (isSelected) {
         // Selected days always use k, ignoring the scheme and today flags.
         canvas.drawText(String.valueOf(calendar.getDay()), (float)centerX, baseline, this.k);
      } else {
         // Unselected: today gets l, and a current-month day with b(calendar) true gets j if it
         // has a scheme, else b. The rest, including current-month days with b(calendar) false,
         // stay on c.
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
