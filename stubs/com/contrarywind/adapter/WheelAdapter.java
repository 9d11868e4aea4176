/*
 * Stand-in for Android-PickerView's WheelAdapter (the library is not served): the items a
 * WheelView turns through.
 */
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T item);
}
