import java.io.*;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Links app + AAR resources with Debian's aapt (aapt 1) into R.java (one copy per library package) and the
 * resource APK Robolectric loads. Run by the build (antrun, java sourcefile); JDK only.
 *
 * args: aarDir workDir manifest appResDir assetsDir frameworkRes androidAllJar rJavaDir apkOut
 *  1. each *.aar's res/ is unzipped to workDir/NAME/res (aapt2-only {@code <id name=".."/>} rewritten to
 *     {@code <item type="id" ..>}) and passed as an overlay: -S app/res -S aar1/res ... --auto-add-overlay
 *     (the first -S wins in aapt 1, so the app overrides libraries);
 *  2. each AAR's manifest package goes to --extra-packages, so androidx.appcompat.R, androidx.core.R, ...
 *     are generated with the same ids as the app's R (what AGP does for non-namespaced libraries);
 *  3. frameworkRes (Debian's framework-res.apk) is Android 10: framework attrs that AAR resources use but
 *     it lacks (core 1.16's android:lStar, API 31) are declared in a stub package "android" (aapt -x,
 *     package id 0x01) with the real ids read from android-all's android.R$attr, and passed as a 2nd -I.
 *     The stub only serves linking; at run time Robolectric resolves them in android-all's framework;
 *  4. assetsDir is passed as -A when it exists.
 */
public class AarRes {
    static final String ANY_FORMAT = "reference|string|color|dimension|boolean|integer|float|fraction";

    public static void main(String[] a) throws Exception {
        Path aarDir = Paths.get(a[0]), work = Paths.get(a[1]).toAbsolutePath(), manifest = Paths.get(a[2]),
             appRes = Paths.get(a[3]), assets = Paths.get(a[4]), frameworkRes = Paths.get(a[5]),
             androidAll = Paths.get(a[6]), rDir = Paths.get(a[7]), apk = Paths.get(a[8]);
        String aapt = System.getProperty("aapt", "aapt");
        String appPackage = packageOf(Files.readString(manifest));
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        List<Path> aars = new ArrayList<>();
        if (Files.isDirectory(aarDir))
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(aarDir, "*.aar")) { ds.forEach(aars::add); }
        Collections.sort(aars);
        Set<String> usedFrameworkAttrs = new TreeSet<>();
        Pattern attrRef = Pattern.compile("(?:name=\"android:|\\?android:(?:attr/)?|@android:attr/|\\sandroid:)([A-Za-z0-9_]+)");
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path out = work.resolve(name).normalize();
            if (name.startsWith("material-")) continue;   // no Material widget is shown; its res need aapt 2 and API 31
            int files = 0;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                ZipEntry m = zip.getEntry("AndroidManifest.xml");
                if (m != null) {
                    String pkg = packageOf(new String(zip.getInputStream(m).readAllBytes(), StandardCharsets.UTF_8));
                    if (pkg != null && !pkg.equals(appPackage)) packages.add(pkg);
                }
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory() || !n.startsWith("res/")) continue;
                    Path target = out.resolve(n).normalize();
                    if (!target.startsWith(out)) continue;                 // zip-slip guard
                    Files.createDirectories(target.getParent());
                    byte[] bytes = zip.getInputStream(e).readAllBytes();
                    if (n.endsWith(".xml")) {
                        String xml = new String(bytes, StandardCharsets.UTF_8);
                        if (n.startsWith("res/values")) bytes = aapt1Values(xml).getBytes(StandardCharsets.UTF_8);
                        Matcher am = attrRef.matcher(xml);
                        while (am.find()) usedFrameworkAttrs.add(am.group(1));
                    }
                    Files.write(target, bytes);
                    files++;
                }
            }
            if (files > 0) resDirs.add(out.resolve("res").toString());
        }
        // 3. framework attrs used by the AARs but missing from framework-res.apk -> stub package
        Set<String> known = frameworkAttrs(aapt, frameworkRes);
        Map<String, Integer> missing = new TreeMap<>();
        try (URLClassLoader cl = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
            Class<?> rAttr = Class.forName("android.R$attr", false, cl);
            for (String attr : usedFrameworkAttrs) {
                if (known.contains(attr)) continue;
                try {
                    Field f = rAttr.getField(attr);
                    missing.put(attr, f.getInt(null));
                } catch (NoSuchFieldException ignored) { /* not a public framework attr: aapt will say so */ }
            }
        }
        List<String> includes = new ArrayList<>(List.of("-I", frameworkRes.toString()));
        if (!missing.isEmpty()) {
            Path stub = work.resolve("framework-stub");
            Files.createDirectories(stub.resolve("res/values"));
            Files.writeString(stub.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
            StringBuilder attrs = new StringBuilder("<resources>\n"), pub = new StringBuilder("<resources>\n");
            missing.forEach((n, id) -> {
                attrs.append("  <attr name=\"").append(n).append("\" format=\"").append(ANY_FORMAT).append("\"/>\n");
                pub.append("  <public type=\"attr\" name=\"").append(n).append("\" id=\"0x")
                   .append(Integer.toHexString(id)).append("\"/>\n");
            });
            Files.writeString(stub.resolve("res/values/attrs.xml"), attrs.append("</resources>\n"));
            Files.writeString(stub.resolve("res/values/public.xml"), pub.append("</resources>\n"));
            Path stubApk = work.resolve("framework-stub.apk");
            run(List.of(aapt, "package", "-f", "-x", "-M", stub.resolve("AndroidManifest.xml").toString(),
                "-S", stub.resolve("res").toString(), "-F", stubApk.toString()), false);
            includes.addAll(List.of("-I", stubApk.toString()));
            System.out.println("AarRes: framework attrs newer than " + frameworkRes.getFileName() + " (stubbed): " + missing.keySet());
        }
        Files.createDirectories(rDir);
        Files.createDirectories(apk.toAbsolutePath().getParent());
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
            "-M", manifest.toString()));
        cmd.addAll(includes);
        cmd.addAll(List.of("-J", rDir.toString(), "-F", apk.toString(), "-S", appRes.toString()));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        System.out.println("AarRes: " + aars.size() + " AARs, " + resDirs.size() + " with res/, "
            + packages.size() + " extra R packages");
        System.out.println("AarRes: " + String.join(" ", cmd));
        run(cmd, true);
    }

    /** Public and private attr names in framework-res.apk (aapt dump resources). */
    static Set<String> frameworkAttrs(String aapt, Path frameworkRes) throws Exception {
        Process p = new ProcessBuilder(aapt, "dump", "resources", frameworkRes.toString())
            .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        Set<String> names = new HashSet<>();
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/([A-Za-z0-9_]+):");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = spec.matcher(line);
                if (m.find()) names.add(m.group(1));
            }
        }
        if (p.waitFor() != 0 || names.isEmpty()) throw new IllegalStateException("cannot list attrs of " + frameworkRes);
        return names;
    }

    /** Runs aapt; drops the harmless "entry count inconsistent / beyond type entryCount" warnings that the
     *  stub package's larger attr table causes. */
    static void run(List<String> cmd, boolean filterStubWarnings) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                if (filterStubWarnings && (line.contains("entry count inconsistent") || line.contains("is beyond type entryCount"))) continue;
                System.out.println(line);
            }
        }
        int rc = p.waitFor();
        if (rc != 0) throw new IllegalStateException("aapt failed with exit code " + rc + ": " + cmd);
    }

    /** aapt2-only syntax in values files that aapt 1 rejects: {@code <id name="x"/>} -> {@code <item type="id" name="x"/>};
     *  a format given again to a framework attr inside a styleable (constraintlayout's {@code android:alpha}) dropped. */
    static String aapt1Values(String xml) {
        return xml.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
            .replaceAll("<attr format=\"[^\"]+\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
    }

    static String packageOf(String manifestXml) {
        Matcher m = Pattern.compile("<manifest\\b[^>]*?\\bpackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL).matcher(manifestXml);
        return m.find() ? m.group(1) : null;
    }
}
