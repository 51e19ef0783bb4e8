package MiveRo;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.ChaCha20ParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.ocsp.OCSPResponse;
import org.bouncycastle.asn1.ocsp.OCSPResponseStatus;
import org.bouncycastle.asn1.pkcs.EncryptionScheme;
import org.bouncycastle.asn1.pkcs.KeyDerivationFunc;
import org.bouncycastle.asn1.pkcs.PBES2Parameters;
import org.bouncycastle.asn1.pkcs.PBKDF2Params;
import org.bouncycastle.asn1.pkcs.PKCS12PBEParams;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.RSASSAPSSparams;
import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.DefaultBufferedBlockCipher;
import org.bouncycastle.crypto.engines.CAST5Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.modes.CFBBlockCipher;
import org.bouncycastle.crypto.modes.OFBBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.util.encoders.Hex;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

class CryptoAsn1Test {
	static byte[] h(String hex) {
		return Hex.decode(hex);
	}

	static String x(byte[] b) {
		return Hex.toHexString(b).toUpperCase();
	}

	@Nested
	class Cast128 {
		final byte[] key = h("0123456712345678234567893456789A");
		final byte[] pt = h("0123456789ABCDEF");
		final byte[] iv = h("0001020304050607");

		@Test
		void rfc2144VectorsBothWays() throws Exception {
			AesCipherFactory f = new AesCipherFactory();
			String[][] vectors = { { "0123456712345678234567893456789A", "238B4FE5847E44B2" },
					{ "01234567123456782345", "EB6A711A2C02271B" }, { "0123456712", "7AC816D16E9B302E" } };
			for (String[] v : vectors) {
				byte[] ct = f.createEncryptor(h(v[0]), null).transformFinalBlock(pt, 0, 8);
				assertEquals(v[1], x(ct));
				assertArrayEquals(pt, f.createDecryptor(h(v[0]), null).transformFinalBlock(ct, 0, 8));
			}
		}

		@Test
		void chainingModesMatchBouncyCastleAndReverse() throws Exception {
			byte[] data = h("0123456789ABCDEF0123456789ABCDEF");
			BlockCipher[] oracles = { CBCBlockCipher.newInstance(new CAST5Engine()), null, null,
					CFBBlockCipher.newInstance(new CAST5Engine(), 64), new OFBBlockCipher(new CAST5Engine(), 64) };
			AesCipherFactory f = new AesCipherFactory();
			for (int mode : new int[] { 0, 3, 4 }) {
				BufferedBlockCipher bc = new DefaultBufferedBlockCipher(oracles[mode]);
				bc.init(true, new ParametersWithIV(new KeyParameter(key), iv));
				byte[] expected = new byte[16];
				bc.doFinal(expected, bc.processBytes(data, 0, 16, expected, 0));
				f.setCipherMode(mode);
				CipherTransform enc = f.createEncryptor(key, iv);
				assertArrayEquals(expected, enc.transformFinalBlock(data, 0, 16));
				assertArrayEquals(expected, enc.transformFinalBlock(data, 0, 16), "reused from the IV");
				assertArrayEquals(data, f.createDecryptor(key, iv).transformFinalBlock(expected, 0, 16));
			}
		}

		@Test
		void cbcWithPkcs7ChosenOnTheFactoryStreamedAndChecked() throws Exception {
			byte[] text = "the quick brown fox!!".getBytes(StandardCharsets.US_ASCII);
			PaddedBufferedBlockCipher bc = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new CAST5Engine()), new PKCS7Padding());
			bc.init(true, new ParametersWithIV(new KeyParameter(key), iv));
			byte[] expected = new byte[24];
			bc.doFinal(expected, bc.processBytes(text, 0, 21, expected, 0));
			AesCipherFactory f = new AesCipherFactory();
			f.setCipherMode(0);
			f.setPaddingMode(0);
			byte[] ct = f.createEncryptor(key, iv).transformFinalBlock(text, 0, 21);
			assertArrayEquals(expected, ct);
			CipherTransform dec = f.createDecryptor(key, iv);
			assertEquals("the quick brown ", new String(dec.transformBlock(ct, 0, 24), StandardCharsets.US_ASCII));
			assertEquals("fox!!", new String(dec.transformFinalBlock(ct, 0, 0), StandardCharsets.US_ASCII));
			CryptoException e = assertThrows(CryptoException.class, () -> f.createDecryptor(key, iv).transformFinalBlock(ct, 0, 8));
			assertEquals("Invalid padding.", e.getMessage());
		}

		@Test
		void keySizePolicy() throws Exception {
			AesCipherFactory f = new AesCipherFactory();
			assertEquals("Invalid key size: 40 bits.", assertThrows(CryptoException.class, () -> f.setKey(new byte[5])).getMessage());
			assertEquals("Invalid key size: 104 bits.", assertThrows(CryptoException.class, () -> f.setKey(new byte[13])).getMessage());
			assertThrows(CryptoException.class, () -> f.setKey(new byte[17]));
			f.setKey(new byte[14]);
			f.setKey(new byte[16]);
			CryptoSettings.allowWeakKeys = true;
			try {
				new AesCipherFactory().setKey(new byte[5]);
			} finally {
				CryptoSettings.allowWeakKeys = false;
			}
		}

		@Test
		void badDataModeAndIv() {
			AesCipherFactory f = new AesCipherFactory();
			assertEquals("Data length is not a multiple of the block size.", assertThrows(CryptoException.class,
					() -> f.createEncryptor(key, null).transformFinalBlock(pt, 0, 5)).getMessage());
			f.setCipherMode(2);
			assertEquals("Unsupported cipher mode: 2",
					assertThrows(CryptoException.class, () -> f.createEncryptor(key, iv).transformBlock(pt, 0, 8)).getMessage());
			f.setCipherMode(0);
			assertEquals("IV must be 8 bytes.",
					assertThrows(CryptoException.class, () -> f.createDecryptor(key, null).transformBlock(pt, 0, 8)).getMessage());
		}

		@Test
		void randomKeysAndNoncesEncryptAndDecrypt() throws Exception {
			AesCipherFactory f = new AesCipherFactory();
			f.setRandomKey();
			f.setRandomNonce();
			f.setCipherMode(0);
			byte[] ct = f.createEncryptor(f.getKey(), f.getNonce()).transformFinalBlock(pt, 0, 8);
			assertArrayEquals(pt, f.createDecryptor(f.getKey(), f.getNonce()).transformFinalBlock(ct, 0, 8));
			AuthenticatedCipherFactory a = new AuthenticatedCipherFactory();
			a.setRandomKey();
			a.setRandomNonce();
			AeadTransform enc = a.createEncryptor(a.getKey(), a.getNonce(), new byte[0]);
			byte[] sealed = enc.transformFinalBlock(pt, 0, 8);
			assertArrayEquals(pt, a.createDecryptor(a.getKey(), a.getNonce(), new byte[0], enc.getTag()).transformFinalBlock(sealed, 0, 8));
		}
	}

	@Nested
	class ChaChaPoly {
		final byte[] key = h("808182838485868788898a8b8c8d8e8f909192939495969798999a9b9c9d9e9f");
		final byte[] nonce = h("070000004041424344454647");
		final byte[] aad = h("50515253c0c1c2c3c4c5c6c7");
		final byte[] text = ("Ladies and Gentlemen of the class of '99: If I could offer you only one tip for the future,"
				+ " sunscreen would be it.").getBytes(StandardCharsets.US_ASCII);

		byte[] seal(AeadTransform enc) throws Exception {
			return concat(enc.transformBlock(text, 0, 112), enc.transformFinalBlock(text, 112, 2));
		}

		@Test
		void rfc8439SealAndOpen() throws Exception {
			AuthenticatedCipherFactory f = new AuthenticatedCipherFactory();
			AeadTransform enc = f.createEncryptor(key, nonce, aad);
			byte[] ct = seal(enc);
			assertEquals("1AE10B594F09E26A7E902ECBD0600691", x(enc.getTag()));
			assertTrue(x(ct).startsWith("D31A8D34648E60DB7B86") && x(ct).endsWith("6116"));
			Cipher jdk = Cipher.getInstance("ChaCha20-Poly1305");
			jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ChaCha20"), new IvParameterSpec(nonce));
			jdk.updateAAD(aad);
			byte[] sealed = jdk.doFinal(text);
			assertArrayEquals(sealed, concat(ct, enc.getTag()));
			assertArrayEquals(text, f.createDecryptor(key, nonce, aad, enc.getTag()).transformFinalBlock(ct, 0, ct.length));
			AeadTransform later = f.createDecryptor(key, nonce, aad, null);
			assertEquals("Tag is not set.", assertThrows(CryptoException.class, () -> later.transformFinalBlock(ct, 0, 114)).getMessage());
			later.setTag(enc.getTag());
			assertArrayEquals(text, later.transformFinalBlock(ct, 0, 114));
			ct[0] ^= 1;
			assertEquals("Authentication tag mismatch.", assertThrows(CryptoException.class,
					() -> f.createDecryptor(key, nonce, aad, enc.getTag()).transformFinalBlock(ct, 0, 114)).getMessage());
		}

		@Test
		void misuseFails() throws Exception {
			AuthenticatedCipherFactory f = new AuthenticatedCipherFactory();
			assertEquals("Invalid key size: 128 bits.", assertThrows(CryptoException.class, () -> f.setKey(new byte[16])).getMessage());
			AeadTransform enc = f.createEncryptor(key, nonce, aad);
			assertEquals("Encrypt cannot set tag.", assertThrows(ComponentException.class, () -> enc.setTag(new byte[16])).getMessage());
			assertThrows(CryptoException.class, () -> enc.reinit(key, nonce, aad, 0));
			AeadTransform dec = f.createDecryptor(new byte[32], nonce, aad, h("1AE10B594F09E26A7E902ECBD0600691"));
			dec.reinit(key, nonce, aad, 0);
			assertArrayEquals(text, dec.transformFinalBlock(seal(f.createEncryptor(key, nonce, aad)), 0, 114));
		}

		@Test
		void startCounterMovesTheKeystream() throws Exception {
			AuthenticatedCipherFactory f = new AuthenticatedCipherFactory();
			f.setStartCounter(5);
			AeadTransform enc = f.createEncryptor(key, nonce, aad);
			byte[] ct = seal(enc);
			Cipher jdk = Cipher.getInstance("ChaCha20");
			jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ChaCha20"), new ChaCha20ParameterSpec(nonce, 6));
			assertArrayEquals(jdk.doFinal(text), ct);
			// Poly1305 key from JDK ChaCha20 block 5 over aad|pad|ct|pad|lengths
			assertEquals("EA5B586E018E69FF3B217D7F785EAB22", x(enc.getTag()));
			assertArrayEquals(text, f.createDecryptor(key, nonce, aad, enc.getTag()).transformFinalBlock(ct, 0, 114));
		}

		@Test
		void nonceInsideTheOutputAndShortNonce() throws Exception {
			AuthenticatedCipherFactory f = new AuthenticatedCipherFactory();
			f.setIvInclusive(true);
			AeadTransform enc = f.createEncryptor(key, nonce, aad);
			byte[] ct = seal(enc);
			assertEquals(126, ct.length);
			assertArrayEquals(nonce, Arrays.copyOf(ct, 12));
			assertArrayEquals(text, f.createDecryptor(key, new byte[12], aad, enc.getTag()).transformFinalBlock(ct, 0, 126));
			AuthenticatedCipherFactory g = new AuthenticatedCipherFactory();
			byte[] shortNonce = h("0102030405060708");
			AeadTransform enc8 = g.createEncryptor(key, shortNonce, null);
			byte[] ct8 = seal(enc8);
			assertArrayEquals(text, g.createDecryptor(key, shortNonce, null, enc8.getTag()).transformFinalBlock(ct8, 0, 114));
		}
	}

	static byte[] concat(byte[] a, byte[] b) {
		byte[] out = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, out, a.length, b.length);
		return out;
	}

	@Nested
	class Asn1 {
		AlgorithmIdentifier roundTrip(byte[] der) {
			AlgorithmIdentifier ai = new AlgorithmIdentifier();
			ai.decode(new DerDecoder(der));
			DerEncoder enc = new DerEncoder();
			ai.encode(enc);
			assertArrayEquals(der, enc.toByteArray());
			return ai;
		}

		byte[] bc(ASN1ObjectIdentifier oid, ASN1Encodable params) throws Exception {
			return new org.bouncycastle.asn1.x509.AlgorithmIdentifier(oid, params).getEncoded();
		}

		@Test
		void algorithmIdentifierNullAndAbsentParameters() {
			AlgorithmIdentifier ai = roundTrip(h("300D06092A864886F70D01010B0500"));
			assertEquals("1.2.840.113549.1.1.11", ai.algorithm);
			assertEquals(0, ai.parameters.length);
			assertNull(ai.parameterObject);
			assertNull(roundTrip(h("300A06082A8648CE3D040302")).parameters);
			assertThrows(IllegalArgumentException.class, () -> new AlgorithmIdentifier().decode(new DerDecoder(h("300D06092A864886F70D01010B05"))));
		}

		@Test
		void algorithmIdentifierParameterTypes() throws Exception {
			org.bouncycastle.asn1.x509.AlgorithmIdentifier sha256 = new org.bouncycastle.asn1.x509.AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256, DERNull.INSTANCE);
			PssParameters pss = (PssParameters) roundTrip(bc(PKCSObjectIdentifiers.id_RSASSA_PSS, new RSASSAPSSparams(sha256,
					new org.bouncycastle.asn1.x509.AlgorithmIdentifier(PKCSObjectIdentifiers.id_mgf1, sha256), new ASN1Integer(32), new ASN1Integer(1)))).parameterObject;
			assertEquals("2.16.840.1.101.3.4.2.1", pss.hashAlgorithm.algorithm);
			assertEquals(32, pss.saltLength);
			assertEquals(1, pss.trailerField);
			pss = (PssParameters) roundTrip(h("300D06092A864886F70D01010A3000")).parameterObject;
			assertEquals("1.3.14.3.2.26", pss.hashAlgorithm.algorithm);
			assertEquals(20, pss.saltLength);
			Pbes2Parameters pbes2 = (Pbes2Parameters) roundTrip(bc(PKCSObjectIdentifiers.id_PBES2, new PBES2Parameters(
					new KeyDerivationFunc(PKCSObjectIdentifiers.id_PBKDF2, new PBKDF2Params(new byte[8], 2048, 32, sha256)),
					new EncryptionScheme(NISTObjectIdentifiers.id_aes256_CBC, new DEROctetString(new byte[16]))))).parameterObject;
			assertEquals("2.16.840.1.101.3.4.1.42", pbes2.encryptionScheme.algorithm);
			Pbes1Parameters pbes1 = (Pbes1Parameters) roundTrip(bc(PKCSObjectIdentifiers.pbeWithSHAAnd3_KeyTripleDES_CBC,
					new PKCS12PBEParams(h("0102030405060708"), 2048))).parameterObject;
			assertEquals("0102030405060708", x(pbes1.salt));
			assertEquals(2048, pbes1.iterations);
			DsaParameters dh = (DsaParameters) roundTrip(h("301406072A8648CE3E0201300902011702010502010B")).parameterObject;
			assertEquals(Arrays.asList(BigInteger.valueOf(23), BigInteger.valueOf(5), BigInteger.valueOf(11)), Arrays.asList(dh.p, dh.g, dh.q));
		}

		@Test
		void ocspResponseStatusAndToken() throws Exception {
			TimestampResponse r = new TimestampResponse();
			r.parse(new DerDecoder(new OCSPResponse(new OCSPResponseStatus(2), null).getEncoded()));
			assertEquals(2, r.status);
			assertEquals("Internal error in issuer", r.getStatusText());
			r.parse(new DerDecoder(h("30030A0104")));
			assertEquals("Unknown response status: 4", r.getStatusText());
			r.parse(new DerDecoder(h("30160A0100A011300F06092B060105050730010104023000FFFF")));
			assertEquals("OK", r.getStatusText());
			assertEquals("1.3.6.1.5.5.7.48.1.1", r.token.responseType);
			assertEquals("3000", x(r.token.response));
			assertEquals(24, r.encoded.length);
			assertThrows(IllegalArgumentException.class, () -> new TimestampResponse().parse(new DerDecoder(h("3003020100"))));
		}

		@Test
		void accuracyTags() {
			TagFields t = new TagFields();
			t.readTags(new DerDecoder(h("300A020101800201F4810107")));
			assertArrayEquals(new int[] { 1, 500, 7 }, new int[] { t.seconds, t.millis, t.micros });
			t = new TagFields();
			t.readTags(new DerDecoder(h("3003810107")));
			assertArrayEquals(new int[] { 0, 0, 7 }, new int[] { t.seconds, t.millis, t.micros });
		}

		@Test
		void timestampRequestBuildsAndReads() {
			DerEncoder enc = new DerEncoder();
			new TimestampRequest("2.16.840.1.101.3.4.2.1", "abc").writeTo(enc);
			assertEquals("FD1006096086480165030402010C03616263", x(enc.toByteArray()));
			Asn1Node parsed = new Asn1Node();
			parsed.parse(enc.toByteArray(), 0);
			TimestampRequest r = TimestampRequest.fromAsn1(parsed);
			assertEquals("2.16.840.1.101.3.4.2.1", r.getHashAlgorithm());
			assertEquals("abc", r.getNonce());
			assertTrue(r.isCertReqRequested());
			assertFalse(r.hasExtensions());
			assertNull(TimestampRequest.fromAsn1(null));
			assertNull(TimestampRequest.fromAsn1(new Asn1Node()));
			Asn1Node ext = new Asn1Node();
			ext.parse(h("301630140609 2B0601050507300102 040A0408AABBCCDDEEFF0011".replace(" ", "")), 0);
			r.setElement(ext, 2);
			assertTrue(r.hasExtensions());
			assertEquals("0408AABBCCDDEEFF0011", x((byte[]) r.getExtensions().get("1.3.6.1.5.5.7.48.1.2")));
		}

		@Test
		void binaryValueNodeKeepsRawBody() {
			byte[] der = h("3006048103616263");
			BinaryValueNode node = new BinaryValueNode();
			assertEquals(8, node.parse(der, 0));
			DerEncoder enc = new DerEncoder();
			node.writeTo(enc);
			assertArrayEquals(der, enc.toByteArray());
			Asn1Node plain = new Asn1Node();
			plain.parse(der, 0);
			enc = new DerEncoder();
			plain.writeTo(enc);
			assertEquals("30050403616263", x(enc.toByteArray()));
		}
	}
}
