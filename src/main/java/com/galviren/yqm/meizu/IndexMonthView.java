/*
 * Paints month cells with a filled circle for the selected day, a small coloured dot for days with
 * a scheme, and the day number. onPreviewHook() sets the selection radius from the cell size
 * mItemWidth by mItemHeight. onDrawScheme() draws the dot in schemePaint, recolouring it for each
 * day, and onDrawText() chooses the text paint. Pixel sizes come from dpToPx and are fixed at
 * construction.
 */
package com.galviren.yqm.meizu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

public class IndexMonthView extends MonthView {
   public final int dotOffset;
   public final float dotRadius;
   public int radius;
   public final Paint schemePaint = new Paint();

   public IndexMonthView(Context context) {
      super(context);
      Paint textPaint = new Paint();
      textPaint.setTextSize((float)dpToPx(8.0F, context));
      textPaint.setColor(-1);
      textPaint.setAntiAlias(true);
      textPaint.setFakeBoldText(true);
      this.schemePaint.setAntiAlias(true);
      this.schemePaint.setStyle(Paint.Style.FILL);
      this.schemePaint.setTextAlign(Paint.Align.CENTER);
      this.schemePaint.setColor(-13421773);
      this.schemePaint.setFakeBoldText(true);
      this.dotOffset = dpToPx(4.0F, this.getContext());
      dpToPx(2.0F, this.getContext());
      dpToPx(8.0F, this.getContext());
      this.dotRadius = (float)dpToPx(3.0F, this.getContext());
      float descent = this.schemePaint.getFontMetrics().descent;
      dpToPx(1.0F, this.getContext());
   }

   public static int dpToPx(float dp, Context context) {
      Resources resources = context.getResources();
      float density = resources.getDisplayMetrics().density;
      // Rounds to the nearest pixel by adding 0.5 before truncation. 3 dp at density 2.75 is 8.25,
      // and adding 0.5 gives 8.75, so 8 px. At density 3 the sum is 9.5, giving 9.
      return (int)(dp * density + 0.5F);
   }

   @Override
   public final void onPreviewHook() {
      // Integer division comes first: a shorter side of 90 gives 90 / 11 = 8, then 40. A side of
      // 100 gives 9, then 45.
      this.radius = Math.min(this.mItemWidth, this.mItemHeight) / 11 * 5;
   }

   @Override
   public final void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
      // The single shared paint takes this day's scheme colour before drawing, so each dot shows
      // its own day's colour.
      this.schemePaint.setColor(calendar.getSchemeColor());
      int centerX = x + this.mItemWidth / 2;
      int offset = this.dotOffset;
      float dotRadius = this.dotRadius;
      // The dot's bounding box starts dotOffset right of the cell centre and dotOffset below y. At
      // density 2, an offset of 8 and a radius of 6 put the centre at (centerX + 14, y + 14).
      canvas.drawCircle((float)(centerX + offset) + dotRadius, (float)(y + offset) + dotRadius, dotRadius, this.schemePaint);
   }

   @Override
   public final void onDrawSelected(Canvas canvas, int x, int y) {
      canvas.drawCircle((float)(x + this.mItemWidth / 2), (float)(y + this.mItemHeight / 2), (float)this.radius, this.mSelectedPaint);
   }

   @Override
   public final void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
      float baseline = this.mTextBaseLine + y;
      int centerX = x + this.mItemWidth / 2;
      // Selected days use mSelectTextPaint. Otherwise, today uses mCurDayTextPaint, other
      // current-month days use mSchemeTextPaint with a scheme or mCurMonthTextPaint without, and
      // days outside the current month use mOtherMonthTextPaint.
      if (isSelected) {
         canvas.drawText(String.valueOf(calendar.getDay()), (float)centerX, baseline, this.mSelectTextPaint);
      } else {
         Paint paint = this.mOtherMonthTextPaint;
         Paint currentDayPaint = this.mCurDayTextPaint;
         if (hasScheme) {
            String day = String.valueOf(calendar.getDay());
            if (calendar.isCurrentDay()) {
               paint = currentDayPaint;
            } else if (calendar.isCurrentMonth()) {
               paint = this.mSchemeTextPaint;
            }

            canvas.drawText(day, (float)centerX, baseline, paint);
         } else {
            String day = String.valueOf(calendar.getDay());
            if (calendar.isCurrentDay()) {
               paint = currentDayPaint;
            } else if (calendar.isCurrentMonth()) {
               paint = this.mCurMonthTextPaint;
            }

            canvas.drawText(day, (float)centerX, baseline, paint);
         }
      }

   }
}
