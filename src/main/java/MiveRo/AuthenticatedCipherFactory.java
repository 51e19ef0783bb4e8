/*
 * Configures a cipher with a 256-bit key and 128-bit blocks, and creates encrypting and decrypting
 * transforms, each of which owns its own ChaCha20Poly1305Engine. The start counter, IV-inclusive
 * flag, IV length and tag length are read from the factory only when a transform is created.
 * Setters called later don't affect transforms that already exist. Each transform passes its block
 * processing, final block and tag handling to its engine.
 */
package MiveRo;

public class AuthenticatedCipherFactory extends AeadCipherFactory {
    private long startCounter = 0;
    private boolean ivInclusive = false;
    private int ivLength = 0;

    public AuthenticatedCipherFactory() throws CryptoException {
        this.blockSizes = new SizeRange[]{new SizeRange(128, 128, 0)};
        this.keySizes = new SizeRange[]{new SizeRange(256, 256, 0)};
        this.tagSizes = new SizeRange[]{new SizeRange(128, 128, 64)};
        this.keyBits = 256;
        this.blockBits = 128;
        this.nonceBits = 128;
        this.ivInclusive = false;
        setTagBits(128);
    }

    @Override
    public void setRandomKey() throws CryptoException {
        // The key length comes from keyBits, so 256 / 8 gives a 32-byte random key.
        setKey(RandomBytes.generate(this.keyBits / 8));
    }

    @Override
    public void setRandomNonce() throws CryptoException {
        // The nonce length is fixed at 12 bytes here.
        setNonce(RandomBytes.generate(12));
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
    public AeadTransform createEncryptor(byte[] keyBytes, byte[] data, byte[] additionalHeader) throws CryptoException {
        // The encryptor gets the factory's tag length (128 bits unless setTagBits is called
        // again), but it gets no tag, because it produces one.
        return new Encryptor(keyBytes, data, additionalHeader, getTagLength(), this.startCounter, this.ivInclusive, this.ivLength);
    }

    @Override
    public AeadTransform createDecryptor(byte[] keyBytes, byte[] data, byte[] additionalHeader, byte[] tag) throws CryptoException {
        // The decryptor gets the expected tag instead of a tag length, and uses a fixed length of
        // 16 bytes when it sets up its engine.
        return new Decryptor(keyBytes, data, additionalHeader, tag, this.startCounter, this.ivInclusive, this.ivLength);
    }

    class Decryptor extends BlockDecryptor implements AeadTransform {
        private ChaCha20Poly1305Engine engine = new ChaCha20Poly1305Engine();

        Decryptor(byte[] keyBytes, byte[] data, byte[] additionalHeader, byte[] inTag, long inStartCounter, boolean inIvInclusive, int inIvLength) throws CryptoException {
            // The same data array goes to both the 16-byte block base and the engine.
            super(data, 16, 16, 1, 1, 16);
            this.canTransformMultipleBlocks = true;
            this.canReuseTransform = true;
            this.authenticated = true;
            // The final argument false selects decryption, and the tag length is fixed at 16 here.
            this.engine.init(keyBytes, data, additionalHeader, inTag, 16, inStartCounter, false);
            // The IV settings are applied after init, so they change an engine that is already
            // initialised.
            this.engine.setIvInclusive(inIvInclusive);
            this.engine.setIvLength(inIvLength);
        }

        @Override
        public void reinit(byte[] keyBytes, byte[] data, byte[] additionalHeader, int startCounter) throws CryptoException {
            // Reuses the same engine with a new key, data and counter, in line with
            // canReuseTransform.
            this.engine.reinit(keyBytes, data, additionalHeader, startCounter);
        }

        @Override
        protected void processBlock() throws Exception {
            this.block = this.engine.decryptBlock(this.block);
        }

        @Override
        public byte[] transformFinalBlock(byte[] inData, int inIndex, int inLen) throws Exception {
            // The trailing bytes skip the block buffer and go straight to the engine's doFinal.
            return this.engine.doFinal(inData, inIndex, inLen);
        }

        @Override
        public byte[] getTag() {
            return this.engine.getTag();
        }

        @Override
        public void setTag(byte[] inData) {
            this.engine.setTag(inData);
        }
    }

    class Encryptor extends BlockEncryptor implements AeadTransform {
        private ChaCha20Poly1305Engine engine = new ChaCha20Poly1305Engine();

        Encryptor(byte[] keyBytes, byte[] data, byte[] additionalHeader, int tagLen, long startCounter, boolean inIvInclusive, int inIvLength) throws CryptoException {
            super(data, 16, 16, 1, 1, 16);
            this.canTransformMultipleBlocks = true;
            this.canReuseTransform = true;
            this.authenticated = true;
            // The tag is null and true selects encryption, so the engine computes the tag, which
            // getTag later returns.
            this.engine.init(keyBytes, data, additionalHeader, null, tagLen, startCounter, true);
            this.engine.setIvInclusive(inIvInclusive);
            this.engine.setIvLength(inIvLength);
        }

        @Override
        protected void processBlock() throws Exception {
            this.block = this.engine.encryptBlock(this.block);
        }

        @Override
        public byte[] transformFinalBlock(byte[] inData, int inIndex, int inLen) throws Exception {
            return this.engine.doFinal(inData, inIndex, inLen);
        }

        @Override
        public byte[] getTag() {
            return this.engine.getTag();
        }

        @Override
        public void setTag(byte[] inData) {
            // An encryptor only produces a tag, so it rejects any attempt to supply one.
            throw new ComponentException("Encrypt cannot set tag.");
        }
    }
}
