/*
 * Holds localized UI strings read from a text resource of key=value lines and returns them by key,
 * falling back to the key itself.
 */
package cz.zalvero.spatidistapplication.gui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class LanguageDictionary {

    private HashMap<String, String> map;

    public LanguageDictionary() {
        map = new HashMap<String, String>();
    }

    public void load(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                inputStream));
        try {
            String line = reader.readLine();
            int counter = 0;
            while (line != null) {
                // Empty lines and lines starting with '#' are skipped; keys and values are not
                // trimmed, so 'A = b' stores key 'A ' with value ' b'.
                if (line.length() > 0 && line.charAt(0) != '#') {
                    // The limit of 2 keeps any further '=' in the value, e.g. 'K=a=b' maps K to
                    // 'a=b'; a later duplicate key overwrites the earlier one.
                    String tokens[] = line.split("=", 2);
                    if (tokens.length == 2) {
                        map.put(tokens[0], tokens[1]);
                    } else {
                        // counter is zero-based, so counter + 1 is the line number.
                        System.out.println(LanguageDictionary.class.getSimpleName() + ":" + (counter + 1) + ":"
                                + "BadDictionaryTag");
                    }
                }
                line = reader.readLine();
                counter++;
            }
        } catch (IOException e) {
            throw e;
        } finally {
            reader.close();
            inputStream.close();
        }
    }

    public String get(String key) {
        if (map.containsKey(key)) {
            return map.get(key);
        } else {
            System.out.println(LanguageDictionary.class.getSimpleName() + ":"
                    + "Warning" + ":" + "UnknownKey" + ":" + ">" + key + "<");
            return key;
        }
    }
}
