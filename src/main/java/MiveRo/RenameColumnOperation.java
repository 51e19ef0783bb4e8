/*
 * Describes a schema change that renames one column by keeping its source and target column
 * elements. It gives the superclass the RENAME_COLUMN kind, an empty column-definition list and
 * three false flags.
 */
package MiveRo;

public final class RenameColumnOperation extends SchemaChange
{
  private final SqlElement sourceColumn;
  private final SqlElement targetColumn;
  
  public RenameColumnOperation(SqlElement sourceColumn, SqlElement targetColumn)
  {
    super(OperationKind.RENAME_COLUMN, new NodeList<ColumnDefinition>(), false, false, false);
    this.sourceColumn = sourceColumn;
    this.targetColumn = targetColumn;
  }
  
  public SqlElement getSourceColumn() {
    return this.sourceColumn;
  }
  
  public SqlElement getTargetColumn() {
    return this.targetColumn;
  }
}
