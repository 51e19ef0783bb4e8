package MiveRo;

/**
 * Allowed sizes in bits: min..max in steps of skip (skip 0: min and max only).
 */
public class SizeRange {
	public final int min, max, skip;

	public SizeRange(int min, int max, int skip) {
		this.min = min;
		this.max = max;
		this.skip = skip;
	}

	public static boolean contains(SizeRange[] ranges, int bits) {
		for (SizeRange r : ranges) {
			if (bits == r.min || bits == r.max || (r.skip > 0 && bits > r.min && bits < r.max && (bits - r.min) % r.skip == 0)) {
				return true;
			}
		}
		return false;
	}
}
