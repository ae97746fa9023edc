/*
 * Converts JSON text into the model types Node, Config and Settings with Jackson, and a Node back
 * into JSON. Each instance owns one ObjectMapper, and the parse methods switch features on it
 * before reading. Those settings stay on the mapper, so UNWRAP_ROOT_VALUE, which only parseNodes
 * enables, also applies to later parseConfig or parseSettings calls on the same instance. Parse
 * failures are printed and become null or an empty result instead of an exception.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vellavan.mediahub.model.Config;
import com.vellavan.mediahub.model.Node;
import com.vellavan.mediahub.model.RootEntity;
import com.vellavan.mediahub.model.Settings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class JsonCodec {

    JsonFactory jsonFactory = new JsonFactory();
    ObjectMapper objectMapper = new ObjectMapper();

    /**
     * parse the nodes data from the given string
     *
     * @param value Node text as string
     * @return List of Node
     */
    public List<Node> parseNodes(String value) {
        List<Node> nodes;
        Node node = null;
        if (value != null && value.trim().length() != 0) {
            // UNWRAP_ROOT_VALUE makes Jackson expect one outer key naming the root, so the input
            // is wrapped: "{...}" becomes "{ \"RootEntity\": {...}}".
            String jsonToProcess = "{ \"RootEntity\": " + value + "}";

            long start = System.currentTimeMillis();

            RootEntity rootEntity = null;
            try {

                objectMapper.configure(DeserializationFeature.UNWRAP_ROOT_VALUE, true);
                // A lone object where an array is expected is read as a one-element array, so a
                // single node still fills the Node array.
                objectMapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
                // Empty strings for object fields become null, untyped JSON arrays become Object[]
                // instead of List, and enums are matched by their toString() text.
                objectMapper.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
                objectMapper.configure(DeserializationFeature.USE_JAVA_ARRAY_FOR_JSON_ARRAY, true);
                objectMapper.configure(DeserializationFeature.READ_ENUMS_USING_TO_STRING, true);

                JsonParser jp = jsonFactory.createJsonParser(jsonToProcess);

                rootEntity = objectMapper.readValue(jp, RootEntity.class);

                System.out.println("Total time taken for processing in parseJsonToNodes ms :" + (System.currentTimeMillis() - start));
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The result is the child list of the first node only. A parse failure, no nodes, or a
            // first node without children all give an empty list.
            Node[] nodeArray = rootEntity != null ? rootEntity.getNode() : null;
            nodes = new ArrayList<>();
            if (nodeArray != null && nodeArray.length > 0) {
                node = nodeArray[0];
            }
            if (node != null && node.getNodeList() != null && node.getNodeList().size() > 0) {
                nodes = node.getNodeList();
            }

        } else {
            nodes = new ArrayList<>();
        }
        return nodes;
    }

    /**
     * Convert the Node information to text, wrapped in a RootEntity
     *
     * @return Returns the string representation of the Node given
     */
    public String serializeNode(Node value) {

        long start = System.currentTimeMillis();

        RootEntity rootEntity = new RootEntity();
        // The node goes into a one-element array. WRAP_ROOT_VALUE is never enabled here, so the
        // output holds the RootEntity's fields without an outer "RootEntity" key.
        rootEntity.setNode(new Node[]{value});

        String json = null;

        try {
            json = objectMapper.writeValueAsString(rootEntity);

            System.out.println("Total time taken for processing in parseNodesToJson ms :" + (System.currentTimeMillis() - start));
        } catch (JsonProcessingException e) {
            System.out.println("Error while processing this node: :" + value.getId() + value.getTitle() + value.getChannelTitle());
            e.printStackTrace();
        }
        // Returns null when Jackson cannot serialize the node.
        return json;
    }

    /**
     * Parse the given string and returns the Config object
     *
     * @return Config object
     */
    public Config parseConfig(String value) {
        Config config;
        if (value != null && value.trim().length() != 0) {
            long start = System.currentTimeMillis();
            // Stays null if readValue throws, so the caller gets null for malformed text but an
            // empty Config for blank or null text.
            config = null;

            try {

                objectMapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
                objectMapper.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
                objectMapper.configure(DeserializationFeature.USE_JAVA_ARRAY_FOR_JSON_ARRAY, true);
                objectMapper.configure(DeserializationFeature.READ_ENUMS_USING_TO_STRING, true);

                JsonParser jp = jsonFactory.createJsonParser(value);

                config = objectMapper.readValue(jp, Config.class);

                System.out.println("Total time taken for processing in parseMasterRouteJson ms :" + (System.currentTimeMillis() - start));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            config = new Config();
        }
        return config;
    }

    /**
     * Returns the Settings deserialized using the given string
     *
     * @return Settings object
     */
    public Settings parseSettings(String value) {
        Settings settings;
        if (value != null && value.trim().length() != 0) {
            long start = System.currentTimeMillis();
            // As in parseConfig, malformed text gives null, while blank or null text gives a new
            // empty Settings.
            settings = null;
            try {
                objectMapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
                objectMapper.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
                objectMapper.configure(DeserializationFeature.USE_JAVA_ARRAY_FOR_JSON_ARRAY, true);
                objectMapper.configure(DeserializationFeature.READ_ENUMS_USING_TO_STRING, true);

                JsonParser jp = jsonFactory.createJsonParser(value);

                settings = objectMapper.readValue(jp, Settings.class);

                System.out.println("Total time taken for processing in parseSettingsJson ms :" + (System.currentTimeMillis() - start));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {

            settings = new Settings();
        }
        return settings;
    }
}
