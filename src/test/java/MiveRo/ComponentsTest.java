package MiveRo;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

class ComponentsTest {

	@Nested
	class S3 {
		private ClientConfig aws() {
			S3Client.clock = Clock.fixed(Instant.parse("2013-05-24T00:00:00Z"), ZoneOffset.UTC);
			ClientConfig c = new ClientConfig();
			c.setAccessKey("AKIAIOSFODNN7EXAMPLE");
			c.setSecretKey("wJalrXUtnFEMI/K7MDENG/bPxRfiCYEXAMPLEKEY");
			c.setBucket("examplebucket");
			return c;
		}

		@Test
		void presignedUrlMatchesAwsExample() {
			assertEquals("https://examplebucket.s3.amazonaws.com/test.txt?X-Amz-Algorithm=AWS4-HMAC-SHA256"
					+ "&X-Amz-Credential=AKIAIOSFODNN7EXAMPLE%2F20130524%2Fus-east-1%2Fs3%2Faws4_request&X-Amz-Date=20130524T000000Z"
					+ "&X-Amz-Expires=86400&X-Amz-SignedHeaders=host"
					+ "&X-Amz-Signature=aeeed9bbccd4d02ee5c0109b86d86835f995330da4c265957d157751f604d404", aws().getSignedUrl("test.txt"));
		}

		@Test
		void ipEndpointUsesPathStyle() {
			ClientConfig c = aws();
			c.setCustomEndpoint("http://127.0.0.1:9000/");
			assertEquals("http://127.0.0.1:9000", c.getEndpoint());
			String url = c.getSignedUrl("test.txt");
			assertTrue(url.startsWith("http://127.0.0.1:9000/examplebucket/test.txt?"), url);
			assertTrue(url.endsWith("Signature=f9ee76bb8b4229f2a3991e86ac2d201c9eef3c6bae24a7974c81c6006e4d22a4"), url);
		}

		@Test
		void endpointByTypeAndRegion() {
			ClientConfig c = new ClientConfig();
			assertEquals("https://s3.amazonaws.com", c.getEndpoint());
			c.setRegion("eu-west-1");
			assertEquals("https://s3.eu-west-1.amazonaws.com", c.getEndpoint());
			c.setEndpointType("WASABI");
			assertEquals("https://s3.eu-west-1.wasabisys.com", c.getEndpoint());
			c.setEndpointType("ORACLE");
			assertThrows(ComponentRuntimeException.class, c::getEndpoint);
		}

		@Test
		void errors() {
			ClientConfig c = new ClientConfig();
			Exception ex = assertThrows(ComponentRuntimeException.class, () -> c.setEndpointType("MOON"));
			assertEquals("The Enum string value 'MOON' is invalid.", ex.getMessage());
			assertThrows(ComponentRuntimeException.class, () -> c.setPathStyle(null));
			assertThrows(ComponentRuntimeException.class, () -> c.getSignedUrl("x"));
		}
	}
}
