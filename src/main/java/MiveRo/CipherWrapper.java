package MiveRo;

class CipherWrapper extends ula {
    private int[] intKeys = new int[16];
    private byte[] byteKeys = new byte[16];
    private int rounds = 16;

    CipherWrapper(byte[] inKey, byte[] inIv, int inMode, int inPadding, int inBits) {
        super(inIv, 8, 8, inMode, inPadding, inBits);
        this.rounds = nk.a(inKey, this.intKeys, this.byteKeys);
        this.b = true;
        this.c_2 = true;
    }

    @Override
    protected void a() throws Exception {
        if (this.i == 4 || this.i == 3) {
            nk.a(this.g, this.intKeys, this.byteKeys, this.rounds);
        } else {
            nk.b(this.g, this.intKeys, this.byteKeys, this.rounds);
        }
    }
}
