/*
 * Holds a year, month and day as three mutable ints, reachable both as public fields and through
 * getters and setters, with value equality over all three and no range checks on any of them.
 */
package com.galviren.yqm.net.result;

import java.util.Objects;

public class FileDate {
    public int year;
    public int month;
    public int dat;

    public FileDate(int year, int month, int dat) {
        this.year = year;
        this.month = month;
        this.dat = dat;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain FileDate, even when all three numbers match.
        if (o == null || getClass() != o.getClass()) return false;
        FileDate date = (FileDate) o;
        return year == date.year &&
                month == date.month &&
                dat == date.dat;
    }

    @Override
    public int hashCode() {
        return Objects.hash(year, month, dat);
    }

    public int getDat() {
        return dat;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public void setDat(int dat) {
        this.dat = dat;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
