/*
 * Paints one week row: an inset filled rectangle in mSelectedPaint for selection, a short bar in
 * schemePaint under days with a scheme, and each day number with its lunar text below it. The gap
 * and bar sizes are converted from dp once in the constructor with round-to-nearest. All vertical
 * positions are relative to the row, using its height mItemHeight and baseline mTextBaseLine.
 */
package com.galviren.yqm.meizu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

public class IndexWeekView extends WeekView {
   public final int smallGap;
   public final int tinyGap;
   public final int dotWidth;
   public final Paint schemePaint = new Paint();

   public IndexWeekView(Context context) {
      super(context);
      this.schemePaint.setAntiAlias(true);
      this.schemePaint.setStyle(Paint.Style.FILL);
      this.schemePaint.setTextAlign(Paint.Align.CENTER);
      this.schemePaint.setColor(-13421773);
      this.schemePaint.setFakeBoldText(true);
      // Uses the same rounding as dpToPx: 4 dp at density 1.5 gives 6.5, which becomes 6 px.
      this.smallGap = (int)(4.0F * this.getContext().getResources().getDisplayMetrics().density + 0.5F);
      this.tinyGap = (int)(2.0F * this.getContext().getResources().getDisplayMetrics().density + 0.5F);
      this.dotWidth = (int)(8.0F * this.getContext().getResources().getDisplayMetrics().density + 0.5F);
   }

   @Override
   public final void onPreviewHook() {
   }

   @Override
   public final void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
      // schemePaint is recoloured from the day before every bar, so each bar shows its own scheme
      // colour.
      this.schemePaint.setColor(calendar.getSchemeColor());
      int centerX = x + this.mItemWidth / 2;
      int halfWidth = this.dotWidth / 2;
      // The bar is dotWidth wide and tinyGap tall, ending smallGap + tinyGap above the row's
      // bottom. At density 2 with mItemHeight = 100 and centerX = 50, it spans (42, 84) to
      // (58, 88).
      canvas.drawRect((float)(centerX - halfWidth), (float)(this.mItemHeight - this.tinyGap * 2 - this.smallGap), (float)(halfWidth + centerX), (float)(this.mItemHeight - this.tinyGap - this.smallGap), this.schemePaint);
   }

   @Override
   public final void onDrawSelected(Canvas canvas, int x) {
      Paint paint = this.mSelectedPaint;
      // The style is set on mSelectedPaint each time so the rectangle is filled. The rectangle is
      // inset by smallGap from all four cell edges.
      paint.setStyle(Paint.Style.FILL);
      int gap = this.smallGap;
      canvas.drawRect((float)(x + gap), (float)gap, (float)(x + this.mItemWidth - gap), (float)(this.mItemHeight - gap), paint);
   }

   @Override
   public final void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
      int centerX = x + this.mItemWidth / 2;
      // (-mItemHeight) / 6 truncates toward zero, so mItemHeight = 100 places the number 16 px
      // above baseline mTextBaseLine. The lunar text sits mItemHeight / 10 below mTextBaseLine.
      int dayOffset = -this.mItemHeight / 6;
      Paint currentDayLunarPaint = this.mCurDayLunarTextPaint;
      Paint lunarPaint = this.mCurMonthLunarTextPaint;
      Paint currentDayPaint = this.mCurDayTextPaint;
      Paint dayPaint = this.mCurMonthTextPaint;
      // With a scheme, the day uses mCurDayTextPaint for today, mSchemeTextPaint in the current
      // month and mCurMonthTextPaint otherwise. Without a scheme, it uses mCurDayTextPaint for
      // today and mCurMonthTextPaint otherwise. Lunar text uses mCurDayLunarTextPaint for today and
      // mCurMonthLunarTextPaint for other days.
      if (hasScheme) {
         String day = String.valueOf(calendar.getDay());
         float textX = (float)centerX;
         float dayY = this.mTextBaseLine + dayOffset;
         Paint paint = currentDayPaint;
         if (!calendar.isCurrentDay()) {
            if (calendar.isCurrentMonth()) {
               paint = this.mSchemeTextPaint;
            } else {
               paint = dayPaint;
            }
         }

         canvas.drawText(day, textX, dayY, paint);
         canvas.drawText(calendar.getLunar(), textX, this.mTextBaseLine + this.mItemHeight / 10, !calendar.isCurrentDay() ? lunarPaint : currentDayLunarPaint);
      } else {
         String day = String.valueOf(calendar.getDay());
         float textX = (float)centerX;
         float dayY = this.mTextBaseLine + dayOffset;
         Paint paint = currentDayPaint;
         if (!calendar.isCurrentDay()) {
            calendar.isCurrentMonth();
            paint = dayPaint;
         }

         canvas.drawText(day, textX, dayY, paint);
         canvas.drawText(calendar.getLunar(), textX, this.mTextBaseLine + this.mItemHeight / 10, !calendar.isCurrentDay() ? lunarPaint : currentDayLunarPaint);
      }

   }
}
