/*
 * Paints the day cells of a month grid that supports range selection, using RangeMonthView's cell
 * size mItemWidth by mItemHeight and its paints. onPreviewHook() sets a radius shared by the other
 * drawing methods and turns mSchemePaint into an outline, so it must run before onDrawScheme() and
 * onDrawSelected(). onDrawScheme() outlines a circle at the cell centre, and onDrawSelected() fills
 * shapes in mSelectedPaint that join neighbouring selected days. onDrawText() writes the day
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
   public final void onPreviewHook() {
      // Integer division truncates before the doubling: mItemWidth = 100 and mItemHeight = 90 give
      // 90 / 5 = 18, then 36. mItemHeight = 94 also gives 36.
      this.radius = Math.min(this.mItemWidth, this.mItemHeight) / 5 * 2;
      this.mSchemePaint.setStyle(Paint.Style.STROKE);
   }

   @Override
   public final void onDrawScheme(Canvas canvas, int x, int y) {
      canvas.drawCircle((float)(x + this.mItemWidth / 2), (float)(y + this.mItemHeight / 2), (float)this.radius, this.mSchemePaint);
   }

   @Override
   public final void onDrawSelected(Canvas canvas, int x, int y, boolean selectedPre, boolean selectedNext) {
      int itemWidth = this.mItemWidth;
      int centerX = x + itemWidth / 2;
      int centerY = y + this.mItemHeight / 2;
      Paint paint = this.mSelectedPaint;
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
   public final void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
      float baseline = this.mTextBaseLine + y;
      int centerX = x + this.mItemWidth / 2;
      boolean inRange = this.isInRange(calendar);
      this.c();
      // Selection overrides every other flag, so the number is always drawn with mSelectTextPaint.
      if (isSelected) {
         canvas.drawText(String.valueOf(calendar.getDay()), (float)centerX, baseline, this.mSelectTextPaint);
      } else {
         // Precedence: today uses mCurDayTextPaint. Otherwise, a current-month day for which
         // isInRange(calendar) is true uses mSchemeTextPaint with a scheme or mCurMonthTextPaint
         // without. All other days keep mOtherMonthTextPaint.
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
