/*
 * Builds class files and an APK for Android libraries from one list of AARs. The first loop reads
 * every listed AAR, unpacking its jars into the class folder and collecting its strings into one
 * shared map and its R.txt lines under its manifest package. The merged strings are written out
 * and packaged by aapt, whose own R.txt then supplies the real string ids. A second loop turns
 * each package's lines into an R.java, handing out fresh ids from one counter shared by all
 * libraries. All R sources are compiled in one javac run at the end, so they appear only after
 * aapt has succeeded.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import javax.tools.ToolProvider;

/**
 * Build step: Maven resolves Android libraries (AARs) but puts none on a class path. This copies
 * the classes of each AAR listed in args[0] into the class folder args[1]; packages the manifest
 * args[2] with the libraries' strings into the APK args[4] with aapt, against the framework
 * args[3]; and compiles into args[1] the library R classes that the classes read at run time.
 * Strings take the ids aapt gave them; other ids (view tag keys and the like) are unique, non-zero
 * and in the app's 0x7f range.
 */
public class UnpackAars {
    /**
     * The step needs five arguments in the order the class comment gives; it reads them by
     * position and runs no check on them.
     */
    public static void main(String[] args) throws Exception {
        // The strings file, the R sources and aapt's R.java and R.txt all go into the parent of
        // the class folder, not into the class folder itself.
        Path classes = Path.of(args[1]), target = classes.getParent();
        // Both maps are TreeMaps, so packages and string names come out sorted and the generated
        // files don't depend on the order of the AARs. Two AARs with the same package add their
        // lines to one list.
        Map<String, List<String>> symbols = new TreeMap<>();
        Map<String, String> strings = new TreeMap<>();
        // Entries that don't end in .aar, such as plain jars, are skipped. An empty list file
        // splits to one empty entry, which is skipped the same way.
        for (String aar : Files.readString(Path.of(args[0])).trim().split(java.io.File.pathSeparator)) {
            if (!aar.endsWith(".aar")) continue;
            try (ZipFile zip = new ZipFile(aar)) {
                String rPackage = null;
                List<String> lines = List.of();
                for (ZipEntry entry : Collections.list(zip.entries())) {
                    String name = entry.getName();
                    if (name.equals("classes.jar") || name.matches("libs/.*\\.jar")) {
                        // Jars are copied over one another with REPLACE_EXISTING, so when two jars
                        // hold the same class file, the later one's copy is kept.
                        unzip(zip.getInputStream(entry), classes);
                    } else if (name.equals("AndroidManifest.xml")) {
                        // Only the first package attribute is used. An AAR without one still has
                        // its classes and strings taken, but its R.txt lines are dropped below.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(zip.getInputStream(entry)));
                        if (m.find()) rPackage = m.group(1);
                    } else if (name.equals("res/values/values.xml")) {
                        // DOTALL lets the lazy .*? cross line breaks, so a whole element such as
                        // <string name="a">Hi</string> is kept. putIfAbsent keeps the first AAR's
                        // text when two define the same name.
                        Matcher m = Pattern.compile("<string name=\"([^\"]+)\".*?(/>|</string>)", Pattern.DOTALL)
                                .matcher(read(zip.getInputStream(entry)));
                        while (m.find()) strings.putIfAbsent(m.group(1), m.group());
                    } else if (name.equals("R.txt")) {
                        lines = read(zip.getInputStream(entry)).lines().toList();
                    }
                }
                if (rPackage != null) symbols.computeIfAbsent(rPackage, p -> new ArrayList<>()).addAll(lines);
            }
        }

        Path res = target.resolve("library-res/values/strings.xml");
        Files.createDirectories(res.getParent());
        // The tools and xliff prefixes are declared because the copied string elements may use
        // them and would not parse without them.
        Files.writeString(res, "<resources xmlns:tools=\"http://schemas.android.com/tools\""
                + " xmlns:xliff=\"urn:oasis:names:tc:xliff:document:1.2\">\n"
                + String.join("\n", strings.values()) + "\n</resources>\n");
        // -S is given library-res, the grandparent of strings.xml, because aapt expects a res
        // folder holding values/. --output-text-symbols is what produces the R.txt read below.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", args[2], "-I", args[3],
                "-S", res.getParent().getParent().toString(), "-F", args[4],
                "-J", target.toString(), "--output-text-symbols", target.toString()).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");
        Map<String, String> stringIds = new TreeMap<>();
        // aapt's lines read "int string name 0x7f...", so parts[1] is the type, parts[2] the name
        // and parts[3] the id.
        for (String line : Files.readAllLines(target.resolve("R.txt"))) {
            String[] parts = line.split(" ");
            if (parts[1].equals("string")) stringIds.put(parts[2], parts[3]);
        }

        // Each field that is not an array, a styleable index or a string aapt knows takes the next
        // value: 0x7f400000, then 0x7f400001, and so on across all libraries. A value is used up
        // even when putIfAbsent then drops a duplicate, which still leaves the ids distinct.
        int nextId = 0x7f400000;
        List<String> javac = new ArrayList<>(List.of("-d", classes.toString(), "-nowarn"));
        for (Map.Entry<String, List<String>> library : symbols.entrySet()) {
            // R.txt lines read "int id name 0x0" or "int[] styleable name { 0x0101, 0x0 }".
            Map<String, String> fields = new TreeMap<>();
            for (String line : library.getValue()) {
                // The limit of 4 keeps an array such as "{ 0x0101, 0x0 }" whole in parts[3]. Blank
                // or short lines are skipped.
                String[] parts = line.split(" ", 4);
                if (parts.length < 4) continue;
                String value = parts[0].equals("int[]") ? "new int[] " + parts[3]
                        : parts[1].equals("styleable") ? parts[3]
                        : parts[1].equals("string") && stringIds.containsKey(parts[2]) ? stringIds.get(parts[2])
                        : String.format("0x%08x", nextId++);
                // The key is "type javaType name", for example "id int foo". Sorting by it puts
                // each resource type's fields next to each other, which the loop below relies on
                // to open one nested class per type.
                fields.putIfAbsent(parts[1] + " " + parts[0] + " " + parts[2], value);
            }
            StringBuilder java = new StringBuilder("package " + library.getKey() + ";\npublic final class R {\n");
            String type = null;
            for (Map.Entry<String, String> field : fields.entrySet()) {
                String[] key = field.getKey().split(" ");
                // On a change of type, the previous nested class is closed unless this is the
                // first field, and a new one is opened.
                if (!key[0].equals(type)) {
                    java.append(type == null ? "" : "}\n").append("public static final class ").append(key[0]).append(" {\n");
                    type = key[0];
                }
                java.append("public static final ").append(key[1]).append(' ').append(key[2])
                        .append(" = ").append(field.getValue()).append(";\n");
            }
            Path file = target.resolve("library-r/" + library.getKey().replace('.', '/') + "/R.java");
            Files.createDirectories(file.getParent());
            // A library without fields gets an empty R class. Otherwise the last nested class is
            // closed here.
            Files.writeString(file, java.append(type == null ? "" : "}\n").append("}\n"));
            javac.add(file.toString());
        }
        // The null arguments make javac use the process's standard streams. A non-zero result
        // means at least one R file failed to compile.
        if (ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(new String[0])) != 0) {
            throw new IllegalStateException("library R classes did not compile");
        }
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * Closing the ZipInputStream also closes the jar entry's stream. Files.copy reads only up to
     * the end of the current entry, and directory entries are skipped because their parents are
     * created per file.
     */
    private static void unzip(InputStream jar, Path into) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(jar)) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (entry.isDirectory()) continue;
                Path file = into.resolve(entry.getName());
                Files.createDirectories(file.getParent());
                Files.copy(zip, file, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
