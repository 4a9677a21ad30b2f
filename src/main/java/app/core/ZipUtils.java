package app.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {
    public static void zipFiles(File[] files, String zipFileName) {
        try (ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFileName))) {
            for (File file : files) {
                // A path that does not exist is skipped quietly, and an I/O failure is only
                // printed, so the caller cannot tell whether the archive is complete.
                if (file.exists()) {  // Check if the file exists
                    addToZip(file, file.getName(), zipOutputStream);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void addToZip(File file, String fileName, ZipOutputStream zipOutputStream) throws IOException {
        // Hidden files and directories are skipped, along with everything inside a hidden
        // directory.
        if (file.isHidden()) {
            return;
        }

        if (file.isDirectory()) {
            // listFiles returns null when the directory cannot be read, and such a directory then
            // adds nothing.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Entry names build the path relative to the top item, joined with forward
                    // slashes, for example "logs/a/b.txt".
                    addToZip(child, fileName + "/" + child.getName(), zipOutputStream);
                }
            }
        } else {
            try (FileInputStream fileInputStream = new FileInputStream(file)) {
                ZipEntry zipEntry = new ZipEntry(fileName);
                zipOutputStream.putNextEntry(zipEntry);

                byte[] buffer = new byte[1024];
                int length;
                // The loop keeps going while read returns zero or more bytes and ends when read
                // returns minus one at end of file.
                while ((length = fileInputStream.read(buffer)) >= 0) {
                    zipOutputStream.write(buffer, 0, length);
                }

                zipOutputStream.closeEntry();
            }
        }
    }
}
