/*
 * The week-row counterpart of the range month view, following the same radius, outline, band and
 * text rules. Every cell sits in one row, so the vertical centre is mItemHeight / 2 and the text
 * baseline is mTextBaseLine with no y offset. onPreviewHook() computes the shared radius and turns
 * mSchemePaint to stroke, and it must run before onDrawScheme() and onDrawSelected() use them.
 * onDrawSelected() joins selected neighbours with bands in mSelectedPaint, and onDrawText() writes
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
   public final void onPreviewHook() {
      // Example: mItemWidth = 80 and mItemHeight = 120 give a minimum of 80, then 80 / 5 = 16, so
      // the radius is 32.
      // The truncation happens before the multiply.
      this.radius = Math.min(this.mItemWidth, this.mItemHeight) / 5 * 2;
      this.mSchemePaint.setStyle(Paint.Style.STROKE);
   }

   @Override
   public final void onDrawScheme(Canvas canvas, int x) {
      canvas.drawCircle((float)(x + this.mItemWidth / 2), (float)(this.mItemHeight / 2), (float)this.radius, this.mSchemePaint);
   }

   @Override
   public final void onDrawSelected(Canvas canvas, int x, boolean selectedPre, boolean selectedNext) {
      int itemWidth = this.mItemWidth;
      int centerX = x + itemWidth / 2;
      int centerY = this.mItemHeight / 2;
      Paint paint = this.mSelectedPaint;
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
   public final void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
      float baseline = this.mTextBaseLine;
      int centerX = x + this.mItemWidth / 2;
      boolean inRange = this.isInRange(calendar);
      this.c();
      if (isSelected) {
         // Selected days always use mSelectTextPaint, ignoring the scheme and today flags.
         canvas.drawText(String.valueOf(calendar.getDay()), (float)centerX, baseline, this.mSelectTextPaint);
      } else {
         // Unselected: today gets mCurDayTextPaint, and a current-month day with
         // isInRange(calendar) true gets mSchemeTextPaint if it has a scheme, else
         // mCurMonthTextPaint. The rest, including current-month days with isInRange(calendar)
         // false, stay on mOtherMonthTextPaint.
         Paint paint = this.mOtherMonthTextPaint;
         Paint currentDayPaint = this.mCurDayTextPaint;
         if (hasScheme) {
            String day = String.valueOf(calendar.getDay());
            if (calendar.isCurrentDay()) {
               paint = currentDayPaint;
            } else if (calendar.isCurrentMonth() && inRange) {
               paint = this.mSchemeTextPaint;
            }

            canvas.drawText(day, (float)centerX, baseline, paint);
         } else {
            String day = String.valueOf(calendar.getDay());
            if (calendar.isCurrentDay()) {
               paint = currentDayPaint;
            } else if (calendar.isCurrentMonth() && inRange) {
               paint = this.mCurMonthTextPaint;
            }

            canvas.drawText(day, (float)centerX, baseline, paint);
         }
      }

   }
}
