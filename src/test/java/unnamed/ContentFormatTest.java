/*
 * Checks the parsing helpers on normal, blank and broken input. JsonCodec reads nodes, config and
 * settings. CryptoUtils.decodeByFormat tells plain JSON from gzip+Base64. TagParser reads
 * comma-separated key:value tags from a node.
 */
package unnamed;

import com.vellavan.mediahub.model.Config;
import com.vellavan.mediahub.model.Node;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContentFormatTest {

    /** Serialized nodes read back as the first node's children, with their fields. */
    @Test
    public void jsonCodecRoundTripAndBlankOrBrokenInput() {
        Node child = new Node();
        child.setId("v1");
        child.setTitle("Song");
        child.setPlayedUntil(5000);
        Node parent = new Node();
        parent.setId("p");
        parent.setNode(new Node[]{child});
        JsonCodec codec = new JsonCodec();

        // parseNodes returns the children of the first top-level node, so serializing the parent
        // reads back as [child].
        List<Node> nodes = codec.parseNodes(codec.serializeNode(parent));
        assertEquals("v1", nodes.get(0).getId());
        assertEquals("Song", nodes.get(0).getTitle());
        assertEquals(5000, nodes.get(0).getPlayedUntil());

        assertTrue(codec.parseNodes(" ").isEmpty());
        // A node with no children yields an empty list.
        assertTrue(codec.parseNodes("{\"node\":[{\"id\":\"lonely\"}]}").isEmpty());
        // Malformed JSON gives null, but an empty string gives a Config whose fields are unset.
        assertNull(new JsonCodec().parseConfig("{broken"));
        assertNull(new JsonCodec().parseConfig("").version);
        // Null settings input still gives an object with defaults, here 0.
        assertEquals(0, new JsonCodec().parseSettings(null).getMinSupportedVersion());
        // The unknown "extra" field is ignored rather than failing the parse.
        Config config = new JsonCodec().parseConfig("{\"version\":\"7\",\"extra\":1}");
        assertEquals("7", config.version);
    }

    /** Plain JSON, blank and null pass through; gzip+Base64 is decoded; too short decodes to "". */
    @Test
    public void decodeByFormat() throws Exception {
        // Text starting with "{" or "[", even after whitespace, is returned unchanged, leading
        // space included.
        assertEquals(" {\"a\":1}", CryptoUtils.decodeByFormat(" {\"a\":1}"));
        assertEquals("[1]", CryptoUtils.decodeByFormat("[1]"));
        assertEquals(" ", CryptoUtils.decodeByFormat(" "));
        assertNull(CryptoUtils.decodeByFormat(null));
        assertEquals("{\"b\":2}", CryptoUtils.decodeByFormat(ContentCacheTest.gzipBase64("{\"b\":2}")));
        assertEquals("", CryptoUtils.decodeByFormat("AAAA"));
    }

    /** Tags are key:value pairs; a colour without '#', a side-menu row id, or null. */
    @Test
    public void tagParser() {
        Node node = new Node();
        assertNull(TagParser.getColorBackground(node));
        assertNull(TagParser.getColorBackground(null));
        // Values are trimmed, so " 4000002 " becomes "4000002", and the colour is kept without a
        // '#'.
        node.setTags("sideMenu: 4000002 ,colorBackground:3F51B5");
        assertEquals("3F51B5", TagParser.getColorBackground(node));
        assertEquals("4000002", TagParser.parseSideMenuNode(node).getId());
        // An empty value counts as absent, and "other" has no colon, so neither tag matches.
        node.setTags("colorBackground:,other");
        assertNull(TagParser.getColorBackground(node));
        assertNull(TagParser.parseSideMenuNode(node));
    }
}
