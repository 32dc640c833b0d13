// Build helper, run by Maven before compiling (see pom.xml): unpacks every AAR under target/aar (jetifying
// those whose POM names the old com.android.support library), puts their classes.jar and libs/*.jar into
// target/classes, rewrites the aapt2-only constructs of their res for Debian's aapt v1, runs aapt (the app's
// R.java and target/resources.ap_), writes an R.java for every AAR package from its R.txt with the app's ids,
// and writes Robolectric's test_config.properties. Skipped while resources.ap_ is newer than its inputs.
// Arguments: project base directory, AAR paths joined by the path separator.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;
import java.io.File;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * All the work runs in main as one pass from top to bottom, and packageOf and unzip are its only
 * helpers. Each step reads what the step before it wrote under target.
 */
public class Build {
    /**
     * Group 1 is a macro's word name and group 2 is its text up to the next '<'. The same pattern
     * both collects the values and strips the definitions from the files.
     */
    static final Pattern MACRO = Pattern.compile("<macro name=\"(\\w+)\">([^<]*)</macro>");

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = base.resolve("target"), appRes = base.resolve("src/main/res");
        Path manifest = base.resolve("src/main/AndroidManifest.xml"), ap = target.resolve("resources.ap_"), gen = target.resolve("generated-sources/r");
        // With no resources.ap_, built is 0, and no file's time is below 0, so the up-to-date
        // check fails and the build runs.
        long built = Files.exists(ap) ? Files.getLastModifiedTime(ap).toMillis() : 0;
        try (Stream<Path> in = Stream.concat(Stream.of(base.resolve("pom.xml"), base.resolve("build/Build.java"), manifest), Files.walk(appRes))) {
            if (in.allMatch(p -> p.toFile().lastModified() < built)) return;
        }
        List<String> res = new ArrayList<>();
        Map<String, Set<String>> symbols = new TreeMap<>();
        // Created at most once, and only when some AAR's POM names the old support group.
        Processor jetifier = null;
        for (String s : args[1].split(File.pathSeparator)) {
            // The folder is the AAR's file name with ".aar" removed, e.g. core-1.0.aar unpacks to
            // target/aar/core-1.0.
            Path aar = Paths.get(s), dir = target.resolve("aar").resolve(aar.getFileName().toString().replace(".aar", ""));
            // The POM is expected beside the AAR with the trailing "aar" swapped for "pom", e.g.
            // core-1.0.aar to core-1.0.pom. If it is missing, readString throws and the build
            // stops.
            if (Files.readString(Paths.get(s.replaceAll("aar$", "pom"))).contains("<groupId>com.android.support</groupId>")) {
                if (jetifier == null) jetifier = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                    false, false, true, false, false, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
                // The output lands next to the unpack folder, e.g.
                // target/aar/core-1.0-jetified.aar. createDirectories on dir also creates
                // target/aar, so the jetifier can write there.
                Path out = Paths.get(dir + "-jetified.aar");
                Files.createDirectories(dir);
                jetifier.transform2(Set.of(new FileMapping(aar.toFile(), out.toFile())), true, false);
                aar = out;
            }
            unzip(aar, dir);
            // List.of is immutable, so it is copied into an ArrayList before the libs jars are
            // added.
            List<Path> jars = new ArrayList<>(List.of(dir.resolve("classes.jar")));
            if (Files.isDirectory(dir.resolve("libs"))) try (Stream<Path> libs = Files.list(dir.resolve("libs"))) {
                libs.forEach(jars::add);
            }
            // Every jar is merged into one target/classes tree, and a later entry with the same
            // path overwrites an earlier one. A missing classes.jar is skipped.
            for (Path jar : jars) if (Files.exists(jar)) unzip(jar, target.resolve("classes"));
            Path rtxt = dir.resolve("R.txt");
            // An AAR whose R.txt is missing or empty gets no R class, and its res folder is not
            // passed to aapt.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                // Lines look like "int id foo 0x7f0b0001". The TreeSet merges duplicate lines when
                // two AARs share a package, and the TreeMap writes the packages in name order.
                symbols.computeIfAbsent(packageOf(dir.resolve("AndroidManifest.xml")), k -> new TreeSet<>()).addAll(Files.readAllLines(rtxt));
                if (Files.isDirectory(dir.resolve("res"))) res.add(dir.resolve("res").toString());
            }
        }
        Map<Path, String> xml = new LinkedHashMap<>();
        Map<String, String> macros = new HashMap<>();
        // Macros are gathered from all files before any file is rewritten, so an @macro reference
        // can use a definition from another file or another AAR. If a name is defined twice, the
        // later one wins.
        for (String r : res) {
            try (Stream<Path> files = Files.walk(Paths.get(r))) {
                for (Path f : files.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    String t = Files.readString(f);
                    Matcher m = MACRO.matcher(t);
                    while (m.find()) macros.put(m.group(1), m.group(2));
                    xml.put(f, t);
                }
            }
        }
        for (Map.Entry<Path, String> e : xml.entrySet()) {
            // Each rewrite turns an aapt2 form into one aapt v1 accepts. An <id> becomes an id
            // item, and the lStar attribute is renamed and its uses dropped. Framework attrs lose
            // their format, a percent dimen becomes a fraction item, system colours become one
            // grey, and @id references become @+id so the id is created.
            String t = e.getValue(), n = MACRO.matcher(t).replaceAll("")
                .replace("<id name=", "<item type=\"id\" name=")
                .replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>")
                .replaceAll(" android:lStar=\"[^\"]*\"", "")
                .replaceAll("<attr (format=\"\\w+\" )?name=\"(android:\\w+)\"[^>]*/>", "<attr name=\"$2\"/>")
                .replaceAll("<dimen name=\"(\\w+)\">([\\d.]+%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>")
                .replaceAll("@android:color/system_\\w+", "#FF808080")
                .replace("\"@id/", "\"@+id/");
            // An @macro name with no definition anywhere makes macros.get return null, and
            // quoteReplacement then throws.
            n = Pattern.compile("@macro/(\\w+)").matcher(n).replaceAll(r -> Matcher.quoteReplacement(macros.get(r.group(1))));
            // Only changed files are written back, in place under target/aar.
            if (!n.equals(t)) Files.writeString(e.getKey(), n);
        }
        // The app's res goes first, and aapt gives the earliest -S folder precedence when
        // resources clash.
        if (Files.isDirectory(appRes)) res.add(0, appRes.toString());
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest.toString(),
            "-I", "/usr/share/android-framework-res/framework-res.apk", "-J", gen.toString(), "-F", ap.toString(), "--output-text-symbols", target.toString()));
        for (String r : res) cmd.addAll(List.of("-S", r));
        Files.createDirectories(gen);
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) throw new RuntimeException("aapt failed");
        Map<String, String> ids = new HashMap<>();
        // The key is the type and name, e.g. "int id foo 0x7f0b0001" gives "id foo", and the value
        // is the app's full line.
        for (String l : Files.readAllLines(target.resolve("R.txt"))) ids.put(l.split(" ")[1] + " " + l.split(" ")[2], l);
        for (Map.Entry<String, Set<String>> p : symbols.entrySet()) {
            StringBuilder java = new StringBuilder("package " + p.getKey() + ";\n\npublic final class R {\n");
            String type = null;
            // Each library line is replaced by the app's line with the same type and name, so its
            // constants carry the app's ids. A line the app lacks is kept as it is. The sort is by
            // type only and is stable, so each type keeps its lines in the set's order.
            for (String l : p.getValue().stream().map(l -> ids.getOrDefault(l.split(" ")[1] + " " + l.split(" ")[2], l)).sorted(
                    Comparator.comparing(l -> l.split(" ")[1])).collect(Collectors.toList())) {
                // The limit of 4 keeps a value that contains spaces whole, such as a styleable
                // array in braces.
                String[] w = l.split(" ", 4);
                // A new nested class opens each time the type changes and the one before it is
                // closed. This relies on the lines being sorted by type.
                if (!w[1].equals(type)) java.append(type == null ? "" : "    }\n").append("    public static final class ").append(type = w[1]).append(" {\n");
                java.append("        public static final ").append(w[0]).append(' ').append(w[2]).append(" = ").append(w[3]).append(";\n");
            }
            // E.g. package androidx.core is written to generated-sources/r/androidx/core/R.java.
            Path out = gen.resolve(p.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            // The appended braces close the last type's class and the R class.
            Files.writeString(out, java.append("    }\n}\n"));
        }
        // Robolectric reads this file from the test classpath at
        // com/android/tools/test_config.properties.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + ap
            + "\nandroid_custom_package=" + packageOf(manifest) + "\n");
    }

    /**
     * Returns the first package="..." attribute in the text. If there is none, m.group throws
     * IllegalStateException.
     */
    static String packageOf(Path manifest) throws Exception {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        m.find();
        return m.group(1);
    }

    static void unzip(Path zip, Path dir) throws Exception {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Directory entries are skipped, and each file's parent folders are created as
                // needed.
                if (e.isDirectory()) continue;
                Path p = dir.resolve(e.getName());
                Files.createDirectories(p.getParent());
                // Files.copy reads only the current entry from the stream and replaces any file
                // already there.
                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
