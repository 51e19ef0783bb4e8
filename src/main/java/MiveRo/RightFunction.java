package MiveRo;

public class RightFunction extends whb {
    public RightFunction() {
        super("RIGHT", 12, 2, 2);
    }

    @Override
    public Object a(lnb fn, Object[] vals) throws Exception {
        b(vals);
        if (a(vals[0]) || a(vals[1])) {
            return null;
        }
        String text = a_3.a(vals[0], (String) null);
        int offset = -1;
        int digits = a_3.a(vals[1], 0);
        if (digits < 0) {
            throw mib.a("Function", mib.a("You must provide a positive number for the characters to count."), new Object[0]);
        }
        return text.substring(Math.max(0, text.length() - digits), text.length());
    }
}
