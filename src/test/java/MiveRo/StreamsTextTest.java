package MiveRo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class StreamsTextTest {

	static byte[] hex(String s) {
		return HexFormat.of().parseHex(s.replace(" ", ""));
	}

	static String text(byte[] b) {
		return new String(b, StandardCharsets.ISO_8859_1);
	}

	static class Listener implements CompressionListener {
		final ByteArrayOutputStream encoded = new ByteArrayOutputStream();
		final ByteArrayOutputStream decoded = new ByteArrayOutputStream();
		final List<String> events = new ArrayList<>();

		public void onEncodedData(byte[] data) {
			encoded.writeBytes(data);
			events.add("enc" + data.length);
		}

		public void onDecodedData(byte[] data) {
			decoded.writeBytes(data);
		}

		public void onError(int code, String message) {
			events.add(code + ":" + message);
		}
	}

	static Listener encode(int mode, boolean flush, boolean last, String s) {
		Listener l = new Listener();
		CompressionStream cs = new CompressionStream(l, null);
		cs.setMode(mode);
		cs.setFlushEnabled(flush);
		cs.setInput(s.getBytes(StandardCharsets.ISO_8859_1));
		cs.writeEncoded(last);
		return l;
	}

	static String decode(int mode, byte[] data, int... cuts) {
		Listener l = new Listener();
		CompressionStream cs = new CompressionStream(l, null);
		cs.setMode(mode);
		int from = 0;
		for (int i = 0; i <= cuts.length; i++) {
			int to = i < cuts.length ? cuts[i] : data.length;
			cs.setInput(Arrays.copyOfRange(data, from, to));
			cs.processInput();
			from = to;
		}
		return text(l.decoded.toByteArray());
	}

	@Nested
	class Compression {
		@ParameterizedTest
		@CsvSource({ "0, 68656c6c6f", "1, 785ecb48cdc9c90700062c0215",
				"2, 1f8b08000000000000ffcb48cdc9c90700 86a6103605000000" })
		void encodesEachModeAndDecodesInTwoChunks(int mode, String expected) {
			Listener l = encode(mode, false, true, "hello");
			assertArrayEquals(hex(expected), l.encoded.toByteArray());
			assertEquals("hello", decode(mode, l.encoded.toByteArray(), 5));
		}

		@Test
		void flushedPartialChunkDecodesAlone() {
			Listener l = encode(CompressionStream.MODE_DEFLATE, true, false, "hello");
			assertEquals(List.of("enc13"), l.events);
			assertArrayEquals(hex("785eca48cdc9c90700 0000ffff"), l.encoded.toByteArray());
			assertEquals("hello", decode(CompressionStream.MODE_DEFLATE, l.encoded.toByteArray()));
		}

		@Test
		void gzipInteroperatesWithTheJdkAndSkipsTheFileName() throws Exception {
			byte[] ours = encode(CompressionStream.MODE_GZIP, false, true, "hello").encoded.toByteArray();
			assertEquals("hello", text(new GZIPInputStream(new ByteArrayInputStream(ours)).readAllBytes()));

			ByteArrayOutputStream jdk = new ByteArrayOutputStream();
			try (GZIPOutputStream out = new GZIPOutputStream(jdk)) {
				out.write("hi there".getBytes(StandardCharsets.ISO_8859_1));
			}
			byte[] plain = jdk.toByteArray();
			ByteArrayOutputStream named = new ByteArrayOutputStream();
			named.write(plain, 0, 10);
			named.writeBytes("a.txt\0".getBytes(StandardCharsets.ISO_8859_1));
			named.write(plain, 10, plain.length - 10);
			byte[] withName = named.toByteArray();
			withName[3] = 0x08; // FNAME
			assertEquals("hi there", decode(CompressionStream.MODE_GZIP, withName, 12, 17));
		}

		@Test
		void rawDeflateDecodes() throws Exception {
			Deflater d = new Deflater(6, true);
			d.setInput("raw data".getBytes(StandardCharsets.ISO_8859_1));
			d.finish();
			byte[] buf = new byte[64];
			int n = d.deflate(buf);
			assertEquals("raw data", decode(CompressionStream.MODE_DEFLATE, Arrays.copyOf(buf, n)));
			DeflateDecoderInputStream in = new DeflateDecoderInputStream(new ByteArrayInputStream(buf, 0, n), true);
			assertEquals('r', in.read());
			assertEquals(3, in.skip(3));
			assertEquals('d', in.read());
		}

		@ParameterizedTest
		@CsvSource({ "2, 706c61696e20746578742068657265, Not in GZIP format", "1, 7800, Invalid zlib header" })
		void badHeadersAreRejected(int mode, String data, String message) {
			ComponentException ex = assertThrows(ComponentException.class, () -> decode(mode, hex(data)));
			assertEquals(message, ex.getMessage());
		}

		@Test
		void errorsReachTheListener() {
			Listener l = new Listener();
			new CompressionStream(l, null).onError(5, "x");
			assertEquals(List.of("5:x"), l.events);
		}
	}

	@Nested
	class BlockCodec {
		final List<String> chunks = new ArrayList<>();

		EncodingOutputStream stream(boolean failing) {
			EncodingOutputStream s = new EncodingOutputStream(16);
			s.setListener((data, index, count) -> {
				chunks.add(text(Arrays.copyOfRange(data, index, index + count)));
				if (failing) {
					throw new Exception("listener failed");
				}
			});
			s.setOutput("0123456789abcdefXYZ".getBytes(StandardCharsets.ISO_8859_1), 0, 19);
			return s;
		}

		@Test
		void encodesWrittenDataOnFinish() {
			EncodingOutputStream s = stream(false);
			s.process(null, 0, 0);
			assertEquals(List.of(), chunks);
			s.markActive();
			s.process(null, 0, 0);
			assertEquals(List.of("0123456789abcdefXYZ"), chunks);
			assertEquals(19, s.totalBytes);
			assertTrue(s.isFinished());
			s.markDone();
			assertTrue(s.isFinished());
		}

		@Test
		void countSetsTheBufferSize() {
			EncodingOutputStream s = stream(false);
			s.process(new byte[0], 0, 16);
			s.markActive();
			s.process(null, 0, 0);
			assertEquals(List.of("0123456789abcdef", "XYZ"), chunks);
		}

		@Test
		void failingListenerStillCountsTheBytes() {
			EncodingOutputStream s = stream(true);
			s.process(null, 0, 0);
			s.markActive();
			s.process(null, 0, 0);
			assertEquals(19, s.totalBytes);
		}

		@Test
		void flushWritesAnEmptyStoredBlock() {
			EncodingOutputStream s = new EncodingOutputStream(16);
			s.engine.putBits(1, 1);
			assertEquals(-1, s.nextByte());
			byte[] buf = new byte[10];
			assertEquals(5, s.flushInput(buf, 0, 10));
			assertArrayEquals(hex("010000ffff"), Arrays.copyOf(buf, 5));
		}
	}

	@Test
	void byteQueueReadsCompactsAndEmpties() throws Exception {
		BufferedByteInputStream in = new BufferedByteInputStream();
		in.append(new byte[] { 1, 2, 3, 4 });
		assertEquals(1, in.read());
		assertEquals(2, in.read());
		in.compact();
		assertEquals(2, in.available());
		assertEquals(3, in.read());
		assertEquals(4, in.read());
		assertEquals(-1, in.read());
		assertEquals(0, in.available());
		in.appendRange(new byte[] { 0, 0, 7, 8, 9, 0 }, 2, 3);
		assertEquals(3, in.available());
	}

	@Nested
	class Dxs {
		final EdiDxsSyntax syntax = new EdiDxsSyntax();

		Segment parse(String s) {
			Segment seg = syntax.parseSegment(new EdiInput(), s);
			syntax.validateDxs(seg);
			syntax.checkControlNumber(seg);
			return seg;
		}

		@Test
		void parsesAndValidatesTheHeader() {
			Segment seg = parse("DXS*1234567890*DX*004010UCS*1*9876543210*P~");
			assertEquals("DXS", seg.getName());
			assertEquals(6, seg.size());
			assertEquals("9876543210", seg.getValue(4));
			assertEquals("00401", syntax.getVersionString());
			assertFalse(syntax.isVersionSupported());
			assertEquals("1", syntax.getSegmentTag(seg));
			assertEquals("1234567890", syntax.getSegmentName(seg));
			assertEquals("DX", syntax.getElementSeparator(seg));
			Delimiters d = syntax.getDelimiters();
			assertEquals("*~\0\0\0", "" + d.getElementSeparator() + d.getSegmentTerminator()
					+ d.getComponentSeparator() + d.getRepetitionSeparator() + d.getReleaseChar());
			syntax.reset();
			assertEquals("", syntax.getVersionString());
		}

		@Test
		void takesTheDelimitersFromTheSegment() {
			Segment seg = parse("DXS|A|DX|004020UCS|7|B|T\n");
			assertEquals("T", seg.getValue(5));
			assertEquals("00402", syntax.getVersionString());
			assertTrue(syntax.isVersionSupported());
			assertEquals('|', syntax.getDelimiters().getElementSeparator());
			assertEquals('\n', syntax.getDelimiters().getSegmentTerminator());
		}

		@ParameterizedTest
		@CsvSource(delimiter = ';', value = { "ISA*00~;1003;Did not find DXS segment",
				"DXS*1*DX*004010UCS*1*2~;1102;Invalid segment: Missing elements in DXS or DXS too short.",
				"DXS*12345678901*DX*004010UCS*1*2*P~;1099;Value for field DXS01 has length (11) outside of range [1,10].",
				"DXS*1*DY*004010UCS*1*2*P~;1106;DXS02 should be 'DX'.",
				"DXS*1*DX*004010UCS*1*2*X~;1107;DXS06 should be 'P' or 'T'.",
				"DXS*1*DX*004010UCS**2*P~;1101;Segment 1: missing required element 'Control Number'." })
		void rejectsBadHeaders(String s, int code, String message) {
			ComponentException ex = assertThrows(ComponentException.class, () -> parse(s));
			assertEquals(code, ex.getCode());
			assertEquals(message, ex.getMessage());
		}

		@Test
		void trailerNeedsItsControlNumber() {
			Segment dxe = new Segment();
			dxe.setName("DXE");
			dxe.setValue(0, "1");
			syntax.checkControlNumber(dxe);
			dxe.setValue(0, "");
			dxe.setValue(1, "2");
			assertEquals(1101, assertThrows(ComponentException.class, () -> syntax.checkControlNumber(dxe)).getCode());
		}

		@Test
		void fillsTheHeader() {
			Segment seg = new Segment();
			syntax.fillHeader(null, "894", seg);
			assertEquals("ST", seg.getName());
			assertEquals("894", seg.getValue(0));
			syntax.fillHeader(new HeaderInfo("XX"), "894", seg);
			assertEquals("XX", seg.getName());
		}
	}

	static class Records implements FieldCollector {
		final List<List<String>> records = new ArrayList<>();
		List<String> current = new ArrayList<>();

		public void addField(String value) {
			current.add(value);
		}

		public void endRecord() {
			records.add(current);
			current = new ArrayList<>();
		}
	}

	@ParameterizedTest
	@CsvSource(delimiter = ';', value = { "abcdefghi\\njklmnopqr\\n;[[abc, de, fghi], [jkl, mn, opqr]];ab",
			"abcdefghi;[[abc, de, fghi]];ab", "abcdef;[[abc, de, f]];ab",
			"abcdefghiXYZWV\\nab\\n;[[abc, de, fghi, XYZW, V], [ab]];ab", "a;[[a]];", "'ab,c\\n';[[ab,, c]];ab" })
	void readsFixedWidthFields(String input, String expected, String header) {
		RecordLayout layout = new RecordLayout();
		layout.addField("A", 3);
		layout.addField("B", 2);
		layout.addField("C", 4);
		LimitedTextWriter w = new LimitedTextWriter(layout);
		Records c = new Records();
		w.setCollector(c);
		w.write(input.replace("\\n", "\n"));
		w.finish();
		assertEquals(expected, c.records.toString());
		assertEquals(header, layout.getHeader());
	}

	@ParameterizedTest
	@CsvSource(delimiter = ';', value = { "2;5;01Alice\\n02Bob  \\n;[[01, Alice], [02, Bob  ]]", "1;3;YABC\\nNXYZ\\n;[[Y, ABC], [N, XYZ]]" })
	void firstFieldOfOneOrTwoCharacters(int first, int second, String input, String expected) {
		RecordLayout layout = new RecordLayout();
		layout.addField("A", first);
		layout.addField("B", second);
		LimitedTextWriter w = new LimitedTextWriter(layout);
		Records c = new Records();
		w.setCollector(c);
		w.write(input.replace("\\n", "\n"));
		w.finish();
		assertEquals(expected, c.records.toString());
	}

	@Nested
	class Collector {
		final List<String> events = new ArrayList<>();
		final CollectorListener listener = new CollectorListener() {
			public void onBlockEvent(int dataStatus, int protoCode, boolean[] statusList) {
				events.add("block " + dataStatus + " " + protoCode + " " + Arrays.toString(statusList));
			}

			public void onRecordEvent(int dataStatus, String table, String parent, long parentId, String tableId,
					String json, String uID) {
				events.add(dataStatus + " " + table + " " + parent + " " + parentId + " " + tableId + " " + json + " " + uID);
			}
		};

		CollectorInput invoice() {
			return new CollectorInput("Invoices", 7).put("invoice_number", "INV-1").put("total", 12.5).put("notes", null)
					.put("line_items", List.of(new CollectorInput("InvoiceLineItems", 1).put("name", "Pen").put("qty", 2)));
		}

		@Test
		void collectsIntoVectorsAndForwardsEvents() {
			RecordVectorCollector c = new RecordVectorCollector(listener, null);
			assertEquals(2, c.collect(invoice()));
			assertEquals(List.of("0 Invoices null -1 Invoices#7 {\"invoice_number\":\"INV-1\",\"total\":12.5} Invoices:7",
					"0 InvoiceLineItems Invoices 7 InvoiceLineItems#1 {\"name\":\"Pen\",\"qty\":2} InvoiceLineItems:1",
					"block 0 2 [false]"), events);
			assertEquals(1, c.getChildNodes().size());
			assertEquals(4, c.getLeafNodes().size());
			assertEquals(1, c.getExtraNodes().size());
		}

		@Test
		void otherParentsGetNoEvents() {
			assertEquals(2, new RecordVectorCollector("not a listener", null).collect(invoice()));
			assertEquals(List.of(), events);
		}
	}

	@Test
	void entryListFollowsTheEntryElements() {
		XmlElement feed = new XmlElement("feed");
		feed.addChild(new XmlElement("title"));
		feed.addChild(new XmlElement("id"));
		EntryList list = new EntryList(feed);
		XmlEntry[] e = new XmlEntry[4];
		for (int i = 0; i < 4; i++) {
			e[i] = new XmlEntry(new XmlElement("entry"));
		}
		list.add(e[1]);
		list.add(e[2]);
		list.add(0, e[0]);
		List<XmlElement> children = new ArrayList<>();
		for (int i = 0; i < feed.getChildCount(); i++) {
			children.add(feed.getChild(i));
		}
		assertEquals(Arrays.asList(feed.getChild(0), feed.getChild(1), e[0].getElement(), e[1].getElement(),
				e[2].getElement()), children);
		list.remove(1);
		list.set(1, e[3]);
		assertSame(e[3].getElement(), feed.getChild(3));
		list.remove(e[0]);
		assertEquals(3, feed.getChildCount());
		assertEquals(List.of(e[3]), list);
		list.clear();
		assertEquals(2, feed.getChildCount());
		assertEquals(0, list.size());
	}
}
