/*
 * Reads a config file line by line and turns each line that starts with "&" into a ConfigEntry,
 * split at "=". Construct the reader, call read() once, then take the list from getEntries(). The
 * constructor opens the file, and read() closes it in its finally block whether the loop ends
 * normally or with an IOException.
 */
package com.lorvevel.d.config;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ConfigReader {
    private FileReader reader;
    private List<ConfigEntry> entries;
    private static String prefix = "&";
    private static String separator = "=";

    public ConfigReader(String filePath) {
        try {
            this.reader = new FileReader(filePath);
        } catch (FileNotFoundException e) {
            // A missing file leaves reader and entries null: read() reads nothing and getEntries()
            // gives null, for which the callers queue no write.
            e.printStackTrace();
            return;
        }
        this.entries = new ArrayList<>();
    }

    public void read() {
        if (this.reader == null) {
            return;
        }
        BufferedReader bufferedReader = new BufferedReader(this.reader);
        try {
            String line;
            while((line = bufferedReader.readLine() )!= null) {
                if (line.startsWith(prefix)) {
                    String[] values = line.split(separator);
                    // The key is trimmed and then loses its first three characters, and any text
                    // after a second "=" is dropped, so "&ab1A = 0102" gives key "1A" and value
                    // "0102". A prefixed line with no "=" throws ArrayIndexOutOfBoundsException
                    // out of read().
                    String key = values[0].trim().substring(3);
                    String val = values[1].trim();
                    this.entries.add(new ConfigEntry(key, val));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bufferedReader.close();
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public List<ConfigEntry> getEntries() {
        return entries;
    }

}
