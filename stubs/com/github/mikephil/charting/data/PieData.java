/*
 * Stand-in for MPAndroidChart's PieData (not served): the data set a pie chart shows;
 * getEntryCount() counts its entries.
 */
package com.github.mikephil.charting.data;

public class PieData {
    public final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public int getEntryCount() {
        return dataSet.entries.size();
    }
}
