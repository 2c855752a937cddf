/*
 * Part of the stand-in for the chart library (com.github.mikephil.charting), which no registry here
 * serves. It holds the charts' settings and data under the names the app calls; it draws plain bars.
 */
package com.github.mikephil.charting.interfaces.datasets;

/** A set of bars, as bar data holds it. */
public interface IBarDataSet extends IDataSet {
}
