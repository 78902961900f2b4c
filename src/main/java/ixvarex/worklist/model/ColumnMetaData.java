package ixvarex.worklist.model;

/**
 * A class that specifies layout data of an expandable column 
 * in the WorkListTable class.
 *
 */
public class ColumnMetaData {
	
	/**
	 * All four values are set only in the constructor and have no setters, so a changed layout
	 * needs a new instance.
	 */
	private boolean isCollapsed;
	private int columnWidth;
	/**
	 * order is the column's position in the entry row; columnIdent refers to the column's
	 * parameter.
	 */
	private int order;
	private int columnIdent;

	/**
	 * A constructor class for the ColumnMetaData class.
	 * @param isCollapsed - a boolean indicating whether the column
	 * is collapsed.
	 * @param columnWidth - a width in pixels of the column.
	 * @param order - the index in the entry row, where the column is 
	 * placed.
	 * @param columnIdent - the column's parameter referred ID. 
	 */
	public ColumnMetaData(boolean isCollapsed, int columnWidth,
			int order, int columnIdent) {
		this.isCollapsed = isCollapsed;
		this.columnWidth = columnWidth;
		this.order = order;
		this.columnIdent = columnIdent;
	}

	
	public boolean isCollapsed() {
		return isCollapsed;
	}

	public int getColumnWidth() {
		return columnWidth;
	}

	public int getOrder() {
		return order;
	}

	public int getColumnIdent() {
		return columnIdent;
	}
	
	
}
