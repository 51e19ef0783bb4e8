/*
 * Reads and writes a DER algorithm identifier, which is a sequence holding an OID and optional
 * parameters. Decoding always keeps the parameter bytes raw. For four OID groups it also parses
 * those bytes into a typed object in parameterObject. Encoding rebuilds the bytes from that object
 * for three of those groups before writing them. The parameters field has three states: null means
 * absent, an empty array means an explicit NULL, and any other array is written back verbatim.
 */
package MiveRo;

class AlgorithmIdentifier {
  public String algorithm = "";
  public byte[] parameters = null;
  public Object parameterObject = null;

  /**
   * Uses the universal SEQUENCE tag 0x30. decodeWithTag lets a caller supply another tag, such as
   * an implicit context tag.
   */
  public void decode(DerDecoder dec) {
    decodeWithTag(dec, 0x30);
  }

  public void decodeWithTag(DerDecoder dec, int tag) {
    dec.beginSequence(tag);
    algorithm = dec.readOid();
    if (dec.hasMore()) {
      // tag 5: NULL parameters
      if (dec.peekTag() == 5) {
        dec.readNull();
        // The shared empty array marks an explicit NULL, so encodeWithTag writes a NULL back
        // instead of leaving the parameters out.
        parameters = SystemInfo.EMPTY_BYTES;
      }
      else {
        // The raw element is kept even when it is parsed below, so PBES1 and any unlisted OID
        // round-trip with their original bytes.
        parameters = dec.readRaw();

        if (algorithm.equals("1.2.840.113549.1.1.10")) {
          // RSASSA-PSS-params
          PssParameters pp = new PssParameters();
          pp.decode(new DerDecoder(parameters));
          parameterObject = pp;
        }
        else if (algorithm.equals("1.2.840.113549.1.5.13")) {
          // PBES2-params
          Pbes2Parameters pbes2p = new Pbes2Parameters();
          pbes2p.decode(new DerDecoder(parameters));
          parameterObject = pbes2p;
        }
        else if (algorithm.equals("1.2.840.113549.1.12.1.1") ||
            algorithm.equals("1.2.840.113549.1.12.1.2") ||
            algorithm.equals("1.2.840.113549.1.12.1.3") ||
            algorithm.equals("1.2.840.113549.1.12.1.4") ||
            algorithm.equals("1.2.840.113549.1.12.1.5") ||
            algorithm.equals("1.2.840.113549.1.12.1.6")) {
          // PBES1-params
          Pbes1Parameters pbes1p = new Pbes1Parameters();
          pbes1p.decode(new DerDecoder(parameters));
          parameterObject = pbes1p;
        }
        else if (algorithm.equals("1.2.840.10046.2.1")) {
          // DSA parameters
          DsaParameters dsap = new DsaParameters();
          dsap.decode(new DerDecoder(parameters));
          parameterObject = dsap;
        }
      }
    }
    else {
      // With no element after the OID, parameters stays null and encoding emits only the OID.
      parameters = null;
    }
    dec.endSequence();
  }

  public void encode(DerEncoder enc) {
    encodeWithTag(enc, 0x30);
  }

  public void encodeWithTag(DerEncoder enc, int tag) {
    enc.beginSequence(tag);

    enc.writeOid(algorithm);
    // Encoding overwrites the parameters field from the typed object, so it changes the instance's
    // state. PBES1 and unlisted OIDs skip this block and keep their decoded bytes.
    if (parameterObject != null) {
      DerEncoder e = new DerEncoder();
      if (algorithm.equals("1.2.840.113549.1.1.10")) {
        // RSASSA-PSS-params
        if (parameterObject instanceof PssParameters) {
          PssParameters pp = (PssParameters)parameterObject;
          pp.encode(e);
        }
        parameters = e.toByteArray();
      }
      else if (algorithm.equals("1.2.840.10046.2.1")) {
        // DSA parameters
        if (parameterObject instanceof DsaParameters) {
          DsaParameters dsap = (DsaParameters)parameterObject;
          dsap.encode(e);
        }
        parameters = e.toByteArray();
      }
      else if (algorithm.equals("1.2.840.113549.1.5.13")) {
        // PBES2 parameters
        if (parameterObject instanceof Pbes2Parameters) {
          Pbes2Parameters pbes2p = (Pbes2Parameters)parameterObject;
          pbes2p.encode(e);
        }
        parameters = e.toByteArray();
      }
    }

    // A null array writes nothing, a zero-length array writes NULL, and anything else is copied
    // raw into the sequence.
    if (parameters != null) {
      if (parameters.length == 0) {
        enc.writeNull();
      }
      else {
        enc.writeRaw(parameters);
      }
    }
    enc.endSequence();
  }
}
