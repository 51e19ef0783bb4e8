package MiveRo;

public class CacheInfo {
}
