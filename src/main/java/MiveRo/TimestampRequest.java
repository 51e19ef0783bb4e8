/*
 * An ASN.1 node for a timestamp request. Element 0 holds the hash algorithm as an OID. Element 1
 * is text written by setCertReq and read by getNonce. Element 2 holds extensions read as a
 * Hashtable. Both constructors set the same type and tag class.
 */
package MiveRo;

import java.util.Hashtable;

class TimestampRequest
    extends Asn1Node
{
    public
    TimestampRequest()
    {
        super();
        setType(typeFor(29L));
        setTagClass(192);
    }

    public
    TimestampRequest(String hashAlgorithm, String hashValue)
    {
        super();
        setType(typeFor(29L));
        setTagClass(192);
        setHashAlgorithm(hashAlgorithm);
        setCertReq(hashValue);
    }
    public String getHashAlgorithm()
    {
        return readOid(getElement(0), null);
    }
    public String getNonce()
    {
        String nonce = this.readText(getElement(1), "");
        return nonce;
    }
    public Hashtable getExtensions()
    {
        return toHashtable(getElement(2));
    }

	/**
	 * True whenever element 1 is present, the same element setCertReq writes.
	 */
	public boolean isCertReqRequested() {
		return hasElement(1);
	}

	public boolean hasExtensions() {
		return hasElement(2);
	}

	public void setHashAlgorithm(String hashAlgorithm) {
		setElement(encodeOid(hashAlgorithm), 0);
	}

	public void setCertReq(String certReq) {
		setElement(encodeText(certReq), 1);
	}

	/**
	 * A null or empty node yields null. Otherwise its contents are copied into a fresh request.
	 */
	public static TimestampRequest fromAsn1(Asn1Node request) {
		if (request != null && !request.isEmpty()) {
			TimestampRequest tsRequest = new TimestampRequest();
			tsRequest.copyFrom(request);
			return tsRequest;
		} else {
			return null;
		}
	}

}
