package MiveRo;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Applies an XSLT stylesheet (inline text or a file path) to XML text or a file.
 */
class TransformProcessor {
	private String sheet = "", outputProperties = "";
	private boolean preserveWhitespace, normalizeLineEndings;
	private String result = "";

	void configure(String type, String sheet, boolean preserveWhitespace, boolean normalizeLineEndings, String outputProperties) {
		this.sheet = sheet;
		this.preserveWhitespace = preserveWhitespace;
		this.normalizeLineEndings = normalizeLineEndings;
		this.outputProperties = outputProperties;
	}

	/** Transforms plain text, given to the sheet as {@code <text>...</text>}. */
	void transformText(String text) {
		transformSource("<text>" + text.replace("&", "&amp;").replace("<", "&lt;") + "</text>", true);
	}

	/** Transforms XML text ({@code inline}) or the XML file at that path. */
	void transformSource(String source, boolean inline) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			InputSource in = inline ? new InputSource(new StringReader(source)) : new InputSource(new File(source).toURI().toString());
			Node doc = factory.newDocumentBuilder().parse(in);
			if (!preserveWhitespace) {
				dropWhitespace(doc);
			}
			StreamSource xsl = sheet.trim().startsWith("<") ? new StreamSource(new StringReader(sheet)) : new StreamSource(new File(sheet));
			Transformer transformer = TransformerFactory.newInstance().newTransformer(xsl);
			for (String prop : StringUtil.split(outputProperties, ";")) {
				int eq = prop.indexOf('=');
				if (eq > 0) {
					transformer.setOutputProperty(prop.substring(0, eq).trim(), prop.substring(eq + 1).trim());
				}
			}
			StringWriter out = new StringWriter();
			transformer.transform(new DOMSource(doc), new StreamResult(out));
			result = normalizeLineEndings ? out.toString().replace("\r\n", "\n").replace('\r', '\n') : out.toString();
		} catch (Exception ex) {
			throw new ComponentException(ex);
		}
	}

	String getResult() {
		return result;
	}

	private static void dropWhitespace(Node node) {
		for (Node child = node.getFirstChild(); child != null;) {
			Node next = child.getNextSibling();
			if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().isBlank()) {
				node.removeChild(child);
			} else {
				dropWhitespace(child);
			}
			child = next;
		}
	}
}
