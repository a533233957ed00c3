/*
 * Static helpers that check or create directories and files, read a whole file into a string,
 * write a string or a byte stream to a file, and close resources while ignoring errors. Both write
 * methods first pass the file's absolute path through checkFile. When the file is absent,
 * checkFile calls checkDir on the parent and then creates an empty file, so writing to a new path
 * also creates missing directories. Reading decodes with a given charset name, UTF-8 by default.
 */
package ru.torteza.input.model.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Класс содержит только стартическую функцию для работы с файловой системой.
 * Утилита не имеет состояния и кэш
 *
 */
public final class FileUtil {
    /**
     * Проверка на наличие директории и в случае её отсутствия, попытка создания
     *
     * @param path путь
     * @return директорию
     * @throws IOException ошибка создания директории
     */
    public static File checkDir(String path) throws IOException {
        // A null or empty path is rejected with an unchecked exception before the filesystem is
        // touched.
        if (path == null || path.isEmpty())
            throw new IllegalArgumentException("Path not set or empty");

        File dir = new File(path);
        if (dir.exists()) {
            if (!dir.isDirectory())
                throw new IOException("Specified path is not a directory");
            // An existing directory passes only when it is executable, readable and writable all
            // at once.
            if (!dir.canExecute())
                throw new IOException("No permission for execution");
            if (!dir.canRead())
                throw new IOException("No permission for reading");
            if (!dir.canWrite())
                throw new IOException("No permission for writing");
        } else {
            // mkdirs also creates missing ancestors. Its false result is turned into an
            // IOException.
            if (!dir.mkdirs())
                throw new IOException("Directory has not been created");
        }

        return dir;
    }

    /**
     * Проверка на наличие файла
     *
     * @param path путь
     * @return файл
     * @throws IOException
     */
    public static File checkFile(String path) throws IOException {
        if (path == null)
            throw new IllegalArgumentException("Path not set or empty");

        File file = new File(path);

        // An existing path must be a regular file that is both readable and writable.
        if (file.exists()) {
            if (!file.isFile())
                throw new IOException("The specified path is not a directory");

            if (!file.canRead())
                throw new IOException("No permission for reading");

            if (!file.canWrite())
                throw new IOException("No permission for writing");
        } else {
            // For a missing file, the parent directory is checked or created first, and then an
            // empty file is created.
            checkDir(file.getParent());
            createFile(file);
        }

        return file;
    }

    private static void createFile(File file) throws IOException {
        // createNewFile returns false when the file already exists, for example if it appeared
        // after the exists() check, and that case is reported as an error.
        if (!file.createNewFile())
            throw new IOException("File has not been created");
    }

    public static String readFile(File file) throws IOException {
        return readFile(file, StandardCharsets.UTF_8.name());
    }

    public static String readFile(File file, String encoding) throws IOException {
        // try-with-resources closes the reader, and with it the file stream, on both normal and
        // exceptional exit.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), encoding))) {
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[1024];
            int len;
            // read returns -1 at end of stream. Only len chars are appended, so a final read of
            // 300 chars adds 300 rather than the whole 1024-char buffer.
            while ((len = br.read(buf)) > -1) {
                sb.append(buf, 0, len);
            }

            return sb.toString();
        }
    }

    public static void writeFile(File file, String content) throws IOException {
        // The file and its directories are ensured to exist before it is opened, and opening it
        // truncates any existing content.
        checkFile(file.getAbsolutePath());
        // The text is always encoded as UTF-8, whatever the platform default is.
        try (BufferedWriter br = new BufferedWriter(new FileWriter(file, StandardCharsets.UTF_8))) {
            br.write(content, 0, content.length());
            br.flush();
        }
    }

    /**
     * The caller hands over the input stream, because it is closed in the finally block even when
     * copying fails.
     */
    public static void writeFile(File file, InputStream from) throws IOException {
        checkFile(file.getAbsolutePath());

        try {
            try (FileOutputStream fos = new FileOutputStream(file)) {
                byte[] buf = new byte[1024];
                int len;
                // Bytes are copied unchanged, in chunks of at most 1024.
                while ((len = from.read(buf)) > -1) {
                    fos.write(buf, 0, len);
                }
            }
        } finally {
            close(from);
        }
    }

    /**
     * Рекурсивно создаёт родительские директории файла.
     */
    public static boolean mkParentDirs(File file) throws IOException {
        // Recursion climbs to the nearest existing ancestor, then creates each missing level with
        // mkdir on the way back. For a/b/c.txt with only a present, b is created.
        File parent = file.getParentFile();
        if (!parent.exists()) {
            // A failure at a deeper level becomes an exception, while a failure at this level is
            // returned as false.
            if (!mkParentDirs(parent)) {
                throw new IOException(String.format("Directory %s has not been created", parent.getAbsolutePath()));
            }
            return parent.mkdir();
        } else {
            return true;
        }
    }

    /**
     * Метод предназначен для безопасного закрытия любого Closeable
     */
    public static void close(Closeable... closes) {
        // A null array and null elements are skipped, and close errors are ignored so every
        // remaining resource is still closed.
        if (closes != null) {
            for (Closeable clse : closes) {
                try {
                    if (clse != null)
                        clse.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Фабрика создания {@link BufferedReader файлового ридера} с поддержкой
     * установки кодировки символов чтения.
     *
     * @param encoding кодировка для чтения.
     * @return открытый файловый читатель.
     * @throws IOException ошибка открытия потока файла.
     */
    public static final BufferedReader createReader(String path, String encoding) throws IOException {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            return new BufferedReader(new InputStreamReader(fis, encoding));
        } catch (IOException ex) {
            // If building the reader fails, for example on an unsupported encoding, the stream
            // that is already open is closed before the exception is rethrown. On success the
            // caller owns the reader.
            close(fis);
            throw ex;
        }
    }
}
