/*
 * Persists one integer as text: read parses the file's first line, and write replaces the file's
 * whole contents with the number's decimal digits.
 */
package me.evtanex.cooldownfix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class FileUtils {
    public static int read(String path) {
        File file = new File(path);
        // A missing file, an empty file (readLine gives null) and an unparsable first line all
        // yield 0.
        if (!file.exists()) return 0;
        try (BufferedReader fileReader = new BufferedReader(new FileReader(file))) {
            return Integer.parseInt(fileReader.readLine());

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static void write(String path, int value) {
        try {
            FileWriter fileWriter = new FileWriter(path);
            fileWriter.write(String.valueOf(value));
            fileWriter.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
