package MiveRo;

final class StringList extends java.util.ArrayList<String> {
}
