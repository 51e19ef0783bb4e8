/*
 * Adapts Bouncy Castle's CAST5 engine to the 8-byte block base. It holds one instance keyed for
 * encryption and one keyed for decryption, so each block can be sent in either direction depending
 * on the mode.
 */
package MiveRo;

import org.bouncycastle.crypto.engines.CAST5Engine;
import org.bouncycastle.crypto.params.KeyParameter;

class CipherWrapper extends BlockDecryptor {
    private final CAST5Engine forward = new CAST5Engine();
    private final CAST5Engine inverse = new CAST5Engine();

    CipherWrapper(byte[] inKey, byte[] inIv, int inMode, int inPadding, int inBits) {
        super(inIv, 8, 8, inMode, inPadding, inBits);
        forward.init(true, new KeyParameter(inKey));
        inverse.init(false, new KeyParameter(inKey));
        this.canTransformMultipleBlocks = true;
        this.canReuseTransform = true;
    }

    @Override
    protected void processBlock() throws Exception {
        // Modes 3 and 4 run the encrypting engine even when decrypting, and every other mode uses
        // the decrypting engine. Either engine works in place on the current block.
        if (this.mode == 4 || this.mode == 3) {
            forward.processBlock(this.block, 0, this.block, 0);
        } else {
            inverse.processBlock(this.block, 0, this.block, 0);
        }
    }
}
