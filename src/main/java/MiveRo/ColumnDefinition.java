package MiveRo;

public class ColumnDefinition {
}
