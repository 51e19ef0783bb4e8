package MiveRo;

public class AuthenticatedCipherFactory extends vj {
    private long startCounter = 0;
    private boolean ivInclusive = false;
    private int ivLength = 0;

    public AuthenticatedCipherFactory() throws ama {
        this.h = new rza[]{new rza(128, 128, 0)};
        this.i = new rza[]{new rza(256, 256, 0)};
        this.b = new rza[]{new rza(128, 128, 64)};
        this.c_2 = 256;
        this.d = 128;
        this.e = 128;
        this.ivInclusive = false;
        a(128);
    }

    @Override
    public void a() throws ama {
        c(zla.a(this.c_2 / 8));
    }

    @Override
    public void b() throws ama {
        b(zla.a(12));
    }

    public void setIvLength(int inVal) {
        this.ivLength = inVal;
    }

    public void setStartCounter(long inCounter) {
        this.startCounter = inCounter;
    }

    public void setIvInclusive(boolean inIvInclusive) {
        this.ivInclusive = inIvInclusive;
    }

    @Override
    public mpa a(byte[] keyBytes, byte[] data, byte[] additionalHeader) throws ama {
        return new Encryptor(keyBytes, data, additionalHeader, h(), this.startCounter, this.ivInclusive, this.ivLength);
    }

    @Override
    public mpa a(byte[] keyBytes, byte[] data, byte[] additionalHeader, byte[] tag) throws ama {
        return new Decryptor(keyBytes, data, additionalHeader, tag, this.startCounter, this.ivInclusive, this.ivLength);
    }

    class Decryptor extends ula implements mpa {
        private gbb engine = new gbb();

        Decryptor(byte[] keyBytes, byte[] data, byte[] additionalHeader, byte[] inTag, long inStartCounter, boolean inIvInclusive, int inIvLength) throws ama {
            super(data, 16, 16, 1, 1, 16);
            this.b = true;
            this.c_2 = true;
            this.k = true;
            this.engine.a(keyBytes, data, additionalHeader, inTag, 16, inStartCounter, false);
            this.engine.a(inIvInclusive);
            this.engine.a(inIvLength);
        }

        @Override
        public void a(byte[] keyBytes, byte[] data, byte[] additionalHeader, int startCounter) throws ama {
            this.engine.a(keyBytes, data, additionalHeader, startCounter);
        }

        @Override
        protected void a() throws Exception {
            this.g = this.engine.c(this.g);
        }

        @Override
        public byte[] a(byte[] inData, int inIndex, int inLen) throws Exception {
            return this.engine.a(inData, inIndex, inLen);
        }

        @Override
        public byte[] b() {
            return this.engine.b();
        }

        @Override
        public void a(byte[] inData) {
            this.engine.a(inData);
        }
    }

    class Encryptor extends vla implements mpa {
        private gbb engine = new gbb();

        Encryptor(byte[] keyBytes, byte[] data, byte[] additionalHeader, int tagLen, long startCounter, boolean inIvInclusive, int inIvLength) throws ama {
            super(data, 16, 16, 1, 1, 16);
            this.b = true;
            this.c_2 = true;
            this.k = true;
            this.engine.a(keyBytes, data, additionalHeader, null, tagLen, startCounter, true);
            this.engine.a(inIvInclusive);
            this.engine.a(inIvLength);
        }

        @Override
        protected void a() throws Exception {
            this.g = this.engine.b(this.g);
        }

        @Override
        public byte[] a(byte[] inData, int inIndex, int inLen) throws Exception {
            return this.engine.a(inData, inIndex, inLen);
        }

        @Override
        public byte[] b() {
            return this.engine.b();
        }

        @Override
        public void a(byte[] inData) {
            throw new tla("Encrypt cannot set tag.");
        }
    }
}
