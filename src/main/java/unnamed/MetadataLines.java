package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.tika.metadata.Metadata;
import org.apache.tika.parser.external.ExternalParser;

/**
 * Reads an external parser's output into metadata, as ExternalParser's own metadata reader does.
 */
public final class MetadataLines {
    /**
     * Adds each match of the parser's patterns, line by line, to the metadata: under the
     * pattern's name with group 1 as value, or, for a pattern without a name, group 1 as the name
     * and group 2 as the value. Lines no pattern matches go to the parser's ignored-line consumer.
     * Both stream and reader are closed at the end; a read error ends the reading.
     */
    public static void read(ExternalParser parser, InputStream stream, Metadata metadata) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                boolean consumed = false;
                for (Map.Entry<Pattern, String> entry : parser.getMetadataExtractionPatterns().entrySet()) {
                    Matcher matcher = entry.getKey().matcher(line);
                    if (matcher.find()) {
                        consumed = true;
                        if (entry.getValue() != null && !entry.getValue().equals("")) {
                            metadata.add(entry.getValue(), matcher.group(1));
                        } else {
                            metadata.add(matcher.group(1), matcher.group(2));
                        }
                    }
                }
                if (!consumed) {
                    parser.getIgnoredLineConsumer().consume(line);
                }
            }
        } catch (IOException ignored) {
        } finally {
            try {
                // Closes the stream too.
                reader.close();
            } catch (IOException ignored) {
            }
        }
    }
}
