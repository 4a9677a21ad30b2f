/*
 * Holds a list of matrix slots with a count that nothing here ties to the list size.
 */
package com.zendeto.androidlelibrary.model;

import java.util.List;

public final class SummaryMatrixListModel {
    public int recordCount;
    public List<SummaryItemMatrixModel> records;
}
