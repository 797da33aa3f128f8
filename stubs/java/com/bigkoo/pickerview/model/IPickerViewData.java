/*
 * Small stand-in for the Android-PickerView library (com.bigkoo.pickerview), which no package
 * registry serves. Only the members this app calls.
 */
package com.bigkoo.pickerview.model;

/**
 * An option that gives its own label in the picker.
 */
public interface IPickerViewData {
    String getPickerViewText();
}
