package MiveRo;

public class LocateFunction extends whb {
    private static final ewe finder = new ewe();

    public LocateFunction() {
        super("LOCATE", 4, 2, 3);
    }

    @Override
    public Object a(lnb fn, Object[] vals) throws Exception {
        b(vals);
        String str1 = null;
        if (a(vals[0]) || a(vals[1])) {
            return null;
        }
        String needle = a_3.a(vals[0], (String) null);
        String haystack = a_3.a(vals[1], (String) null);
        if (vals.length == 2) {
            str1 = finder.a(haystack, new String[]{needle});
        } else {
            int startIndex = a_3.a(vals[2], 0) - 1;
            str1 = finder.a(haystack, new String[]{needle, startIndex + ""});
        }
        return Integer.valueOf(a_3.a(str1, -1) + 1);
    }
}
