/*
 * Paints month cells like the index month view, but centres the scheme dot at the bottom edge of
 * the cell. onPreviewHook() fixes the selection circle radius from the cell size mItemWidth by
 * mItemHeight, and onDrawSelected() fills that circle in mSelectedPaint at the cell centre.
 * onDrawScheme() recolours schemePaint for each day and draws the dot. onDrawText() writes the day
 * number with a paint chosen from the selection, scheme, today and month flags.
 */
package com.galviren.yqm.meizu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

public class MarkMonthView extends MonthView {
   public final float dotRadius;
   public int radius;
   public final Paint schemePaint = new Paint();

   public MarkMonthView(Context context) {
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
      dpToPx(4.0F, this.getContext());
      dpToPx(2.0F, this.getContext());
      dpToPx(8.0F, this.getContext());
      // The dot radius is fixed once here in pixels: 3 dp at density 3 gives 9.5, truncated to 9.
      this.dotRadius = (float)dpToPx(3.0F, this.getContext());
      float descent = this.schemePaint.getFontMetrics().descent;
      dpToPx(1.0F, this.getContext());
   }

   public static int dpToPx(float dp, Context context) {
      Resources resources = context.getResources();
      float density = resources.getDisplayMetrics().density;
      // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 1 dp at
      // density 2.625 is 3.125, giving 3 px.
      return (int)(dp * density + 0.5F);
   }

   @Override
   public final void onPreviewHook() {
      // Division truncates first: a shorter side of 120 gives 120 / 11 = 10, so the radius is 50,
      // roughly 45% of the side.
      this.radius = Math.min(this.mItemWidth, this.mItemHeight) / 11 * 5;
   }

   @Override
   public final void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
      // Each call recolours the single schemePaint before drawing, so a dot never keeps the
      // previous day's colour.
      this.schemePaint.setColor(calendar.getSchemeColor());
      float centerX = (float)(x + this.mItemWidth / 2);
      // With dotRadius 9 and a cell at y = 0 of height 100, the centre is at 91, so the circle's
      // lowest point touches 100.
      float bottom = (float)(y + this.mItemHeight);
      float dotRadius = this.dotRadius;
      // Dot sits at the bottom edge of the cell.
      canvas.drawCircle(centerX, bottom - dotRadius, dotRadius, this.schemePaint);
   }

   @Override
   public final void onDrawSelected(Canvas canvas, int x, int y) {
      canvas.drawCircle((float)(x + this.mItemWidth / 2), (float)(y + this.mItemHeight / 2), (float)this.radius, this.mSelectedPaint);
   }

   @Override
   public final void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
      float baseline = this.mTextBaseLine + y;
      int centerX = x + this.mItemWidth / 2;
      // Selection overrides other flags and draws with mSelectTextPaint. Otherwise, today uses
      // mCurDayTextPaint, current-month days use mSchemeTextPaint with a scheme or
      // mCurMonthTextPaint without, and out-of-month days use mOtherMonthTextPaint.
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
